/*
 * Chains brightness, saturation and vignette filters into one GPUImage group, applied in that
 * order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Bright and saturated with dark corners.
 */
public class FilterAmaro extends GPUImageFilterGroup {
    public FilterAmaro(Context context) {
        // Brightness adds 0.1 to each channel and saturation 1.2 pushes colours 20% further from
        // grey; the vignette keeps its default centre, black colour and fade distances.
        super(Arrays.<GPUImageFilter>asList(new GPUImageBrightnessFilter(0.1f),
                new GPUImageSaturationFilter(1.2f),
                new GPUImageVignetteFilter()));
    }
}
