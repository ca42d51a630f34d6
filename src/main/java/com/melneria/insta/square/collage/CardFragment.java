/*
 * A fragment page that inflates the same card layout AppPagerAdapter uses and sets the card's max
 * elevation to 8x its own elevation, which is the peak CardPageListener can reach.
 */
package com.melneria.insta.square.collage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

public class CardFragment extends Fragment {
    private CardView cardView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.adapter_item, viewGroup, false);
        this.cardView = (CardView) view.findViewById(R.id.cardView);
        this.cardView.setMaxCardElevation(this.cardView.getCardElevation() * 8.0f);
        return view;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public CardView getCardView() {
        return this.cardView;
    }
}
