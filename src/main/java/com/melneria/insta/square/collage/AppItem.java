package com.melneria.insta.square.collage;

/**
 * One promoted-app card: an image resource and a text resource.
 */
public class AppItem {
    private int imageResId;
    private int textResId;

    public AppItem(int i, int i2) {
        this.imageResId = i;
        this.textResId = i2;
    }

    public int getTextResId() {
        return this.textResId;
    }

    public int getImageResId() {
        return this.imageResId;
    }
}
