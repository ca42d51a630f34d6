/*
 * Chains contrast, saturation and brightness into one GPUImage group, applied in list order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * Faded: less contrast and colour, a little more light.
 */
public class FilterSierra extends GPUImageFilterGroup {
    public FilterSierra(Context context) {
        // Contrast 0.85 moves tones 15% towards mid grey, e.g. 0.9 becomes 0.84; saturation 0.8
        // then removes 20% of the colour, and 0.05 is added to every channel.
        super(Arrays.<GPUImageFilter>asList(new GPUImageContrastFilter(0.85f),
                new GPUImageSaturationFilter(0.8f),
                new GPUImageBrightnessFilter(0.05f)));
    }
}
