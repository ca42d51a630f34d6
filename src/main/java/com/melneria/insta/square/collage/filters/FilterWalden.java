/*
 * Applies channel scaling, brightness and saturation as one GPUImage group, in that order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * Washed-out yellow: blue lowered, more light, less colour.
 */
public class FilterWalden extends GPUImageFilterGroup {
    public FilterWalden(Context context) {
        // Red and green stay at x1.0 while blue drops to x0.8, so white turns yellowish;
        // brightness then adds 0.1 and saturation 0.85 removes 15% of the colour.
        super(Arrays.<GPUImageFilter>asList(new GPUImageRGBFilter(1.0f, 1.0f, 0.8f),
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageSaturationFilter(0.85f)));
    }
}
