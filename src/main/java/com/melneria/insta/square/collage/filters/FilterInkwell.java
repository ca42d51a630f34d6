/*
 * Turns the image grey, then raises its contrast, as one two-step GPUImage group.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

/**
 * Black and white with more contrast.
 */
public class FilterInkwell extends GPUImageFilterGroup {
    public FilterInkwell(Context context) {
        // Contrast 1.2 stretches the grey tones 20% further from mid grey, e.g. 0.6 becomes 0.62.
        super(Arrays.<GPUImageFilter>asList(new GPUImageGrayscaleFilter(),
                new GPUImageContrastFilter(1.2f)));
    }
}
