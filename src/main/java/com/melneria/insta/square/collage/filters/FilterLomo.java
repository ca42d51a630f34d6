/*
 * Applies strong saturation, strong contrast and a tight black vignette as one GPUImage group, in
 * that order.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Toy camera: strong colour and contrast, heavy dark corners.
 */
public class FilterLomo extends GPUImageFilterGroup {
    public FilterLomo(Context context) {
        // Saturation 1.5 and contrast 1.4 act first; the black vignette, centred at (0.5, 0.5),
        // starts darkening 0.2 from the centre and is fully black from 0.6 out.
        super(Arrays.<GPUImageFilter>asList(new GPUImageSaturationFilter(1.5f),
                new GPUImageContrastFilter(1.4f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {0.0f, 0.0f, 0.0f}, 0.2f, 0.6f)));
    }
}
