/*
 * Checks three helpers from the utils package on real Bitmap and view objects under Robolectric:
 * aspect-fit resizing in BitmapResizer, FastBlur's mixing and its copy-or-reuse choice, and
 * RecyclerClickListener's mapping of touch points to list rows. The blur test builds a half-black,
 * half-white image so the mixing shows only near the seam. The touch test lays out a two-row list
 * by hand so row bounds are known exactly.
 */
package com.melneria.insta.square.collage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void fitKeepsAspectRatioInsideTheBox() {
        // FIT scales by the smaller ratio: min(200/400, 200/100) = 0.5 turns 400x100 into 200x50.
        Bitmap wide = BitmapResizer.resize(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888), 200, 200,
                BitmapResizer.ResizeMode.FIT);
        assertEquals(200, wide.getWidth());
        assertEquals(50, wide.getHeight());
        // min(200/30, 100/60) = 1.67 scales 30x60 up to 50x100, so FIT also enlarges.
        Bitmap tall = BitmapResizer.resize(Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888), 200, 100,
                BitmapResizer.ResizeMode.FIT);
        assertEquals(50, tall.getWidth());
        assertEquals(100, tall.getHeight());
    }

    @Test
    public void blurMixesNeighboursKeepsSizeAndReusesOnlyWhenAllowed() {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        // Columns 10 to 19 turn white, leaving a black/white seam between x = 9 and x = 10.
        for (int y = 0; y < 10; y++) {
            for (int x = 10; x < 20; x++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        // With false, the blur writes into a new bitmap and the source keeps its pixels.
        Bitmap copy = FastBlur.blur(bitmap, 3, false);
        assertNotSame(bitmap, copy);
        assertEquals(Color.WHITE, bitmap.getPixel(10, 5));
        assertEquals(20, copy.getWidth());
        assertEquals(10, copy.getHeight());
        // With radius 3, the seam pixel mixes both sides, so its red channel lands between the
        // pure values 0 and 255.
        int edge = Color.red(copy.getPixel(10, 5));
        assertTrue(edge > 100 && edge < 200);
        // Column 0 and column 19 lie more than the radius from the seam, so they keep their
        // original colours.
        assertEquals(Color.BLACK, copy.getPixel(0, 5));
        assertEquals(Color.WHITE, copy.getPixel(19, 0));
        // With true, the source itself is blurred and returned, giving the same pixels as the
        // copy.
        assertSame(bitmap, FastBlur.blur(bitmap, 3, true));
        assertEquals(copy.getPixel(10, 5), bitmap.getPixel(10, 5));
    }

    @Test
    public void tapsOnRowsReachListenerAndTapsOutsideDoNot() {
        List<String> calls = new ArrayList<>();
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                // Fixed 30 px rows, so row 0 spans y 0–30 and row 1 spans 30–60 inside the 200 px
                // list.
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 30));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        list.addOnItemTouchListener(new RecyclerClickListener(RuntimeEnvironment.getApplication(),
                new RecyclerClickListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        calls.add("click " + position + " " + view.getTop());
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        calls.add("long " + position);
                    }
                }));
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Manual measure and layout place the rows without a window, so touch coordinates hit
        // known children.
        list.layout(0, 0, 100, 200);

        long time = SystemClock.uptimeMillis();
        // y = 45 falls in row 1; y = 150 is below both rows, where no child exists.
        for (float y : new float[] {45, 150}) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, y, 0));
            // The release comes 50 ms after the press, and the expected calls hold no long press.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 50, y, 0));
        }
        // Only row 1 is reported, and its top of 30 shows that the tapped row view itself reached
        // the listener.
        assertEquals(List.of("click 1 30"), calls);
    }
}
