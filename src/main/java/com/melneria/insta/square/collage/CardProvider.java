/*
 * Lets CardPageListener read the base elevation, the page count and the card of each page.
 */
package com.melneria.insta.square.collage;

import androidx.cardview.widget.CardView;

public interface CardProvider {
    float getElevation();

    int getCount();

    CardView getCardView(int position);
}
