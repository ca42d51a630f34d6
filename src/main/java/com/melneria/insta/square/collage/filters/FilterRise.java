/*
 * Runs exposure, white balance and saturation as one GPUImage group, in that order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Soft glow: more exposure, a warmer white balance, less colour.
 */
public class FilterRise extends GPUImageFilterGroup {
    public FilterRise(Context context) {
        // Exposure 0.2 multiplies each channel by 2^0.2, about 1.15; temperature 5500 is just
        // above the neutral 5000, so only slightly warmer; saturation 0.9 removes 10% of the
        // colour.
        super(Arrays.<GPUImageFilter>asList(new GPUImageExposureFilter(0.2f),
                new GPUImageWhiteBalanceFilter(5500.0f, 0.0f),
                new GPUImageSaturationFilter(0.9f)));
    }
}
