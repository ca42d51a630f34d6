/*
 * Chains four GPUImage filters, contrast, saturation, channel scaling and a vignette, into one
 * group that applies them in that order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Cross-processed: strong contrast and colour, green lifted, blue lowered, dark corners.
 */
public class FilterXProII extends GPUImageFilterGroup {
    public FilterXProII(Context context) {
        // Contrast 1.5 and saturation 1.3 act first; then green is scaled x1.05 and blue x0.9, so
        // a green and blue pair of (0.8, 0.8) becomes (0.84, 0.72); the vignette keeps its
        // defaults.
        super(Arrays.<GPUImageFilter>asList(new GPUImageContrastFilter(1.5f),
                new GPUImageSaturationFilter(1.3f),
                new GPUImageRGBFilter(1.0f, 1.05f, 0.9f),
                new GPUImageVignetteFilter()));
    }
}
