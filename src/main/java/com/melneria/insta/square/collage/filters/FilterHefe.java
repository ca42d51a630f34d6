/*
 * Runs contrast, saturation and a vignette as one GPUImage group, in that order.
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
 * Rich: more contrast and colour, dark corners.
 */
public class FilterHefe extends GPUImageFilterGroup {
    public FilterHefe(Context context) {
        // Contrast and saturation are both 1.3, where 1.0 is unchanged, so tones and colours each
        // move 30% further from grey before the default vignette darkens the edges.
        super(Arrays.<GPUImageFilter>asList(new GPUImageContrastFilter(1.3f),
                new GPUImageSaturationFilter(1.3f),
                new GPUImageVignetteFilter()));
    }
}
