/*
 * Applies white balance, brightness and vignette as one GPUImage group, in that order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Cold: a cooler white balance, more light, dark corners.
 */
public class FilterHudson extends GPUImageFilterGroup {
    public FilterHudson(Context context) {
        // Temperature 4000 is below the 5000 that leaves colours unchanged, so the image turns
        // bluer; tint 0 adds neither green nor magenta, and brightness then adds 0.05.
        super(Arrays.<GPUImageFilter>asList(new GPUImageWhiteBalanceFilter(4000.0f, 0.0f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageVignetteFilter()));
    }
}
