/*
 * Stacks sepia, exposure and vignette into one GPUImage group that runs in list order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Old print: sepia, a little more exposure, dark corners.
 */
public class FilterEarlyBird extends GPUImageFilterGroup {
    public FilterEarlyBird(Context context) {
        // Sepia blends in 40% of its tone; exposure 0.1 is a tenth of a stop, about x1.07 on each
        // channel; the vignette keeps its defaults.
        super(Arrays.<GPUImageFilter>asList(new GPUImageSepiaFilter(0.4f),
                new GPUImageExposureFilter(0.1f),
                new GPUImageVignetteFilter()));
    }
}
