package com.melneria.insta.square.collage;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * During a swipe, moves elevation between the two visible neighbour cards, and optionally their
 * scale.
 */
public class CardPageListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private CardProvider cardProvider;
    private float lastOffset;
    private ViewPager pager;
    private boolean scaleCards;

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void transformPage(View view, float f) {
    }

    public CardPageListener(ViewPager viewPager, CardProvider provider) {
        this.pager = viewPager;
        this.pager.addOnPageChangeListener(this);
        this.cardProvider = provider;
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        // Card i always gets base + 7x base x (1 - f) and card i+1 gets base + 7x base x f.
        // Example: base 2, f 0.25 gives 12.5 and 5.5.
        float elevation = this.cardProvider.getElevation();
        int fromIndex;
        float offset;
        // The scroll direction decides which of the two neighbouring cards is leaving
        if (this.lastOffset > f) {
            fromIndex = i + 1;
            offset = 1.0f - f;
        } else {
            offset = f;
            fromIndex = i;
            i++;
        }
        // On the last page there is no right neighbour, so nothing changes, and lastOffset stays
        // as it was.
        if (i <= this.cardProvider.getCount() - 1 && fromIndex <= this.cardProvider.getCount() - 1) {
            CardView cardView = this.cardProvider.getCardView(fromIndex);
            if (cardView != null) {
                // Scale ranges from 1.0 to 1.1. It is applied only when scaleCards is true.
                if (this.scaleCards) {
                    float scale = (float) ((((double) (1.0f - offset)) * 0.1d) + 1.0d);
                    cardView.setScaleX(scale);
                    cardView.setScaleY(scale);
                }
                cardView.setCardElevation(elevation * 7.0f * (1.0f - offset) + elevation);
            }
            CardView cardView2 = this.cardProvider.getCardView(i);
            if (cardView2 != null) {
                if (this.scaleCards) {
                    float scale = (float) ((((double) offset) * 0.1d) + 1.0d);
                    cardView2.setScaleX(scale);
                    cardView2.setScaleY(scale);
                }
                cardView2.setCardElevation(elevation + ((7.0f * elevation) * offset));
            }
            this.lastOffset = f;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
