/*
 * Warms the image and boosts its colour with a two-filter GPUImage group.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Hot: a much warmer white balance and more colour.
 */
public class FilterLordKelvin extends GPUImageFilterGroup {
    public FilterLordKelvin(Context context) {
        // Temperature 8000 is well above the 5000 that leaves colours alone, so the image shifts
        // towards orange; saturation 1.2 then adds 20% more colour.
        super(Arrays.<GPUImageFilter>asList(new GPUImageWhiteBalanceFilter(8000.0f, 0.0f),
                new GPUImageSaturationFilter(1.2f)));
    }
}
