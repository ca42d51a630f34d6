/*
 * Applies saturation, contrast and a default vignette as one GPUImage group, in that order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Dark and muted: little colour, more contrast, dark corners.
 */
public class FilterSutro extends GPUImageFilterGroup {
    public FilterSutro(Context context) {
        // Saturation 0.6 keeps 60% of the colour before contrast 1.2 spreads tones away from mid
        // grey; the vignette then darkens the edges towards black.
        super(Arrays.<GPUImageFilter>asList(new GPUImageSaturationFilter(0.6f),
                new GPUImageContrastFilter(1.2f),
                new GPUImageVignetteFilter()));
    }
}
