// Stand-in for the GPU renderer (no JVM here has EGL/OpenGL): a Robolectric shadow of
// GPUImage.getBitmapWithFilterApplied(Bitmap) that hands back a copy of the bitmap, unfiltered.
// Registered for the tests in src/test/resources/robolectric.properties.
package com.melneria.insta.square.collage.shadows;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@Implements(GPUImage.class)
public class ShadowGPUImage {
    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // Unfiltered mutable copy; the real method renders the set filter.
        return bitmap.copy(bitmap.getConfig(), true);
    }
}
