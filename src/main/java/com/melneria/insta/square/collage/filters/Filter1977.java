/*
 * Groups three GPUImage filters into one that runs them in list order, each taking the output of
 * the one before.
 */
package com.melneria.insta.square.collage.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/**
 * Pink, bright and a little harder: red lifted, more light and contrast.
 */
public class Filter1977 extends GPUImageFilterGroup {
    public Filter1977(Context context) {
        // Scales red by 1.1, green by 0.95 and blue by 1.05, then adds 0.05 to every channel, then
        // applies contrast 1.1, where 1.0 would leave the image unchanged.
        super(Arrays.<GPUImageFilter>asList(new GPUImageRGBFilter(1.1f, 0.95f, 1.05f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageContrastFilter(1.1f)));
    }
}
