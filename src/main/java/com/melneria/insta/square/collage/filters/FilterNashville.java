/*
 * Combines channel scaling, contrast and brightness into one GPUImage group, run in order.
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
 * Warm pastel: red lifted, blue lowered, softer and brighter.
 */
public class FilterNashville extends GPUImageFilterGroup {
    public FilterNashville(Context context) {
        // Channels are scaled red x1.1, green x0.95, blue x0.85; contrast 0.9 pulls tones 10%
        // towards mid grey, and brightness then adds 0.1 to every channel.
        super(Arrays.<GPUImageFilter>asList(new GPUImageRGBFilter(1.1f, 0.95f, 0.85f),
                new GPUImageContrastFilter(0.9f),
                new GPUImageBrightnessFilter(0.1f)));
    }
}
