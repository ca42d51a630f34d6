/*
 * Combines contrast, sepia and saturation into one GPUImage group, run in the order listed.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * Hard and metallic: high contrast, a touch of sepia, less colour.
 */
public class FilterBrannan extends GPUImageFilterGroup {
    public FilterBrannan(Context context) {
        // Contrast 1.4 first spreads tones away from mid grey, then sepia 0.3 blends in 30% of the
        // sepia tone, then saturation 0.8 pulls colour 20% towards grey.
        super(Arrays.<GPUImageFilter>asList(new GPUImageContrastFilter(1.4f),
                new GPUImageSepiaFilter(0.3f),
                new GPUImageSaturationFilter(0.8f)));
    }
}
