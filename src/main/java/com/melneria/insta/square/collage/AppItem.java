/*
 * Holds the drawable and string resource IDs for one card in the more-apps pager, and
 * AppPagerAdapter reads both when it binds that card.
 */
package com.melneria.insta.square.collage;

public class AppItem {
    private int imageResId;
    private int textResId;

    public AppItem(int imageResId, int textResId) {
        this.imageResId = imageResId;
        this.textResId = textResId;
    }

    public int getTextResId() {
        return this.textResId;
    }

    public int getImageResId() {
        return this.imageResId;
    }
}
