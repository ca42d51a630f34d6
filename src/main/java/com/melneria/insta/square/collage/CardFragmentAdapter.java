/*
 * A fragment-based CardProvider that holds five CardFragment pages with a fixed base elevation
 * given at construction. instantiateItem swaps each list entry for the fragment the pager actually
 * attached, so getCardView reads the card of the live fragment.
 */
package com.melneria.insta.square.collage;

import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter implements CardProvider {
    private float elevation;
    private List<CardFragment> fragments = new ArrayList<>();

    public CardFragmentAdapter(FragmentManager fragmentManager, float elevation) {
        super(fragmentManager);
        this.elevation = elevation;
        for (int i = 0; i < 5; i++) {
            addFragment(new CardFragment());
        }
    }

    @Override
    public float getElevation() {
        return this.elevation;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Object item = super.instantiateItem(viewGroup, position);
        // FragmentPagerAdapter may hand back a fragment restored by the FragmentManager instead of
        // calling getItem, so the list is updated to that instance. The cast assumes every page is
        // a CardFragment.
        this.fragments.set(position, (CardFragment) item);
        return item;
    }

    public void addFragment(CardFragment cardFragment) {
        this.fragments.add(cardFragment);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CardView getCardView(int position) {
        // Yields null while the fragment's view has not been created yet.
        return this.fragments.get(position).getCardView();
    }
}
