/*
 * Listens to a ViewPager's scrolling and raises the elevation of the two cards the pager is moving
 * between, taking the base elevation and the cards from a CardProvider. The constructor registers
 * the listener on the pager itself, so creating one is enough for scroll callbacks to arrive.
 */
package com.melneria.insta.square.collage;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class CardPageListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private CardProvider cardProvider;
    /**
     * Holds the positionOffset of the last accepted callback; comparing the new offset with it
     * gives the scroll direction.
     */
    private float lastOffset;
    private ViewPager pager;
    private boolean scaleCards;

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void transformPage(View view, float position) {
    }

    public CardPageListener(ViewPager viewPager, CardProvider provider) {
        this.pager = viewPager;
        this.pager.addOnPageChangeListener(this);
        this.cardProvider = provider;
    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        // Card i always gets base + 7x base x (1 - positionOffset) and card i+1 gets base + 7x base
        // x positionOffset. Example: base 2, positionOffset 0.25 gives 12.5 and 5.5.
        float elevation = this.cardProvider.getElevation();
        int fromIndex;
        float offset;
        // The scroll direction decides which of the two neighbouring cards is leaving
        if (this.lastOffset > positionOffset) {
            // A shrinking offset means the pager is moving back toward page i, so i + 1 is the
            // leaving card and the offset is flipped to 1 - positionOffset.
            fromIndex = i + 1;
            offset = 1.0f - positionOffset;
        } else {
            offset = positionOffset;
            fromIndex = i;
            i++;
        }
        // Both indices must name real pages. On the last page i + 1 equals getCount(), so nothing
        // changes and lastOffset is not updated.
        if (i <= this.cardProvider.getCount() - 1 && fromIndex <= this.cardProvider.getCount() - 1) {
            CardView fromCardView = this.cardProvider.getCardView(fromIndex);
            // A provider returns null for cards that are not currently created, so each card is
            // checked separately.
            if (fromCardView != null) {
                if (this.scaleCards) {
                    float scale = (float) ((((double) (1.0f - offset)) * 0.1d) + 1.0d);
                    fromCardView.setScaleX(scale);
                    fromCardView.setScaleY(scale);
                }
                fromCardView.setCardElevation(elevation * 7.0f * (1.0f - offset) + elevation);
            }
            CardView toCardView = this.cardProvider.getCardView(i);
            if (toCardView != null) {
                if (this.scaleCards) {
                    float scale = (float) ((((double) offset) * 0.1d) + 1.0d);
                    toCardView.setScaleX(scale);
                    toCardView.setScaleY(scale);
                }
                toCardView.setCardElevation(elevation + ((7.0f * elevation) * offset));
            }
            this.lastOffset = positionOffset;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
