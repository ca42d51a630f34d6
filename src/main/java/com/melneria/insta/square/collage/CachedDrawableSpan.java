/*
 * Draws an image span from a drawable resource and keeps the loaded drawable only through a weak
 * reference. The drawable is reused while it is still reachable and reloaded through getDrawable
 * after it has been collected. getSize reports the drawable's width but copies the paint's own
 * font metrics, so the span does not change the line height. draw shifts the image vertically
 * relative to the text.
 */
package com.melneria.insta.square.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CachedDrawableSpan extends ImageSpan {
    private WeakReference<Drawable> cachedDrawable;

    public CachedDrawableSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    private Drawable loadDrawable() {
        Drawable drawable;
        if (this.cachedDrawable != null) {
            drawable = this.cachedDrawable.get();
        } else {
            drawable = null;
        }
        if (drawable == null) {
            drawable = getDrawable();
            this.cachedDrawable = new WeakReference<>(drawable);
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = loadDrawable();
        // save and restore keep this translation from leaking into later drawing on the same
        // canvas.
        canvas.save();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int ascent = paint.getFontMetricsInt().ascent;
        int descent = paint.getFontMetricsInt().descent;
        // The vertical offset is bottom minus the drawable's bottom bound, plus half of (intrinsic
        // height minus text height), using integer division. For example, bottom 100, bounds
        // bottom 40, height 40, ascent -30 and descent 8 give 100 - 40 + (40 - 8 - 30) / 2 = 61.
        canvas.translate(x, bottom - drawable.getBounds().bottom + (intrinsicHeight - descent + ascent) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Rect bounds = loadDrawable().getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            fontMetricsInt.ascent = paintMetrics.ascent;
            fontMetricsInt.descent = paintMetrics.descent;
            fontMetricsInt.top = paintMetrics.top;
            fontMetricsInt.bottom = paintMetrics.bottom;
        }
        return bounds.right;
    }
}
