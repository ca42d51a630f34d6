/*
 * Supplies ViewPager pages from a list of AppItem entries and exposes each page's CardView to
 * CardPageListener through CardProvider. addItem grows items and cardViews together.
 * instantiateItem inflates a card, binds its icon, text and install button, and records the
 * CardView at the same index, and destroyItem clears that slot again. The base elevation is taken
 * from the first card inflated, so getElevation returns 0.0f until a page has been instantiated.
 */
package com.melneria.insta.square.collage;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppPagerAdapter extends PagerAdapter implements CardProvider {
    /**
     * Runs parallel to items: it holds the CardView of each page that is currently instantiated,
     * and null for pages not yet created or already destroyed.
     */
    private List<CardView> cardViews = new ArrayList<>();
    private Context context;
    private float elevation;
    private List<AppItem> items = new ArrayList<>();

    public AppPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The position also indexes CollageSettings.appPackages, so that array must follow the addItem
     * order.
     */
    private void bindItem(AppItem appItem, View view, final int position) {
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView textView = (TextView) view.findViewById(R.id.contentTextView);
        // The bitmap is decoded synchronously on the calling thread each time a page is bound.
        imageView.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), appItem.getImageResId()));
        textView.setText(appItem.getTextResId());
        ((Button) view.findViewById(R.id.install)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The install button sends a VIEW intent for the store details page whose id
                // parameter is the package at this page's position.
                AppPagerAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + CollageSettings.appPackages[position])));
            }
        });
    }

    @Override
    public float getElevation() {
        return this.elevation;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item, viewGroup, false);
        viewGroup.addView(inflate);
        bindItem(this.items.get(position), inflate, position);
        CardView cardView = (CardView) inflate.findViewById(R.id.cardView);
        if (this.elevation == 0.0f) {
            this.elevation = cardView.getCardElevation();
        }
        // Max elevation is 8x the base so that the peak of base + 7x base set by CardPageListener
        // stays within it; a base of 2 allows up to 16.
        cardView.setMaxCardElevation(this.elevation * 8.0f);
        this.cardViews.set(position, cardView);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
        // Clearing the slot makes getCardView return null for this page, and CardPageListener
        // checks for that before it touches a card.
        this.cardViews.set(position, null);
    }

    public void addItem(AppItem appItem) {
        // A slot is added in step with each item, so the set in instantiateItem stays in range.
        this.cardViews.add(null);
        this.items.add(appItem);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough here.
        return view == obj;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public CardView getCardView(int position) {
        return this.cardViews.get(position);
    }
}
