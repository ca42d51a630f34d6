/*
 * Combines sepia, exposure and contrast into one GPUImage group, run in list order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * Warm and faded: a touch of sepia, more exposure, softer contrast.
 */
public class FilterValencia extends GPUImageFilterGroup {
    public FilterValencia(Context context) {
        // Sepia 0.2 mixes in a fifth of the sepia tone, exposure 0.1 multiplies channels by about
        // 1.07, and contrast 0.95 pulls tones 5% towards mid grey.
        super(Arrays.<GPUImageFilter>asList(new GPUImageSepiaFilter(0.2f),
                new GPUImageExposureFilter(0.1f),
                new GPUImageContrastFilter(0.95f)));
    }
}
