/*
 * Runs white balance, contrast and vignette as one GPUImage group, in that order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Burnt: a warm white balance, more contrast, dark corners.
 */
public class FilterToaster extends GPUImageFilterGroup {
    public FilterToaster(Context context) {
        // Temperature 7500 lies above the neutral 5000, so colours move towards orange; tint 0
        // leaves green and magenta alone, contrast rises by 20%, and the default vignette follows.
        super(Arrays.<GPUImageFilter>asList(new GPUImageWhiteBalanceFilter(7500.0f, 0.0f),
                new GPUImageContrastFilter(1.2f),
                new GPUImageVignetteFilter()));
    }
}
