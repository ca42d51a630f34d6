/*
 * Exercises the collage editor end to end on Robolectric. Each test writes one-colour JPEGs,
 * starts the editor with them and waits for the blurred background. It then taps buttons and
 * strips and reads back bitmaps, view layout and started intents. Colour checks compare centre
 * pixels within a tolerance, so JPEG rounding and blurring of a flat colour still pass, while
 * assertSame tells whether a slot's bitmap was replaced at all. CollageSettings statics and the
 * default shared preferences carry state between activities within one test.
 */
package com.melneria.insta.square.collage;

import static com.melneria.insta.square.collage.TestSupport.app;
import static com.melneria.insta.square.collage.TestSupport.bitmapOf;
import static com.melneria.insta.square.collage.TestSupport.centre;
import static com.melneria.insta.square.collage.TestSupport.idle;
import static com.melneria.insta.square.collage.TestSupport.near;
import static com.melneria.insta.square.collage.TestSupport.nextStarted;
import static com.melneria.insta.square.collage.TestSupport.photo;
import static com.melneria.insta.square.collage.TestSupport.resourceColor;
import static com.melneria.insta.square.collage.TestSupport.startCollage;
import static com.melneria.insta.square.collage.TestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melneria.insta.square.collage.filters.FilterLomo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance, and clearing it after each test stops one test's
        // loaders and caches from reaching the next.
        Glide.tearDown();
    }

    /**
     * Photo i is (120 + 40i) by (160 - 20i) in COLORS[i], so every photo has its own size and
     * shape: photo 0 is 120x160 red, photo 1 is 160x140 green and photo 3 is 240x100 yellow.
     * waitFor gives up silently after about 300 rounds, so a background that never arrives shows
     * up in the caller's assertions.
     */
    private static MasterActivity collage(int layout, int photos) throws Exception {
        String[] paths = new String[photos];
        for (int i = 0; i < photos; i++) {
            paths[i] = photo("p" + i + ".jpg", 120 + 40 * i, 160 - 20 * i, COLORS[i]);
        }
        MasterActivity activity = startCollage(layout, paths);
        View collage = activity.findViewById(R.id.mLayout);
        TestSupport.waitFor(() -> collage.getBackground() instanceof BitmapDrawable);
        return activity;
    }

    /**
     * The tests pass slot numbers 1 to n straight in as view ids, so this finds a view only while
     * the layout's image slots carry those numbers as ids.
     */
    private static ImageView slot(MasterActivity activity, int slot) {
        return activity.findViewById(slot);
    }

    /** The filter the editor last handed its GPUImage. */
    private static Object filterOf(MasterActivity activity) {
        // Both fields are looked up by name at run time, so renaming either one fails here rather
        // than at compile time.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "gpuImage"), "mFilter");
    }

    private static int background(MasterActivity activity) {
        return centre(bitmapOf(activity.findViewById(R.id.mLayout).getBackground()));
    }

    @Test
    public void layoutShowsPhotosInSlotsOverBlurredFirstPhoto() throws Exception {
        // Each pair is a layout number and how many photos it takes: layout 4 with two photos,
        // layout 22 with four.
        for (int[] layoutAndPhotos : new int[][] {{4, 2}, {22, 4}}) {
            MasterActivity activity = collage(layoutAndPhotos[0], layoutAndPhotos[1]);
            int width = app().getResources().getDisplayMetrics().widthPixels;
            View collage = activity.findViewById(R.id.mLayout);
            assertEquals(width, collage.getWidth());
            assertEquals(width, collage.getHeight());
            for (int i = 0; i < layoutAndPhotos[1]; i++) {
                assertTrue(near(centre(bitmapOf(slot(activity, i + 1))), COLORS[i]));
            }
            Bitmap blurred = bitmapOf(collage.getBackground());
            assertEquals(width, blurred.getWidth());
            assertTrue(near(centre(blurred), COLORS[0]));
        }
    }

    @Test
    public void backgroundStripSetsPatternOrBlur() throws Exception {
        MasterActivity activity = collage(0, 2);
        activity.findViewById(R.id.backgroundBtn).performClick();
        RecyclerView strip = activity.findViewById(R.id.commonGallery);
        // The strip holds 24 entries. The pattern check compares against the decoded resource's
        // own centre, so it must match exactly, while the blur only needs to be near red.
        assertEquals(24, strip.getAdapter().getItemCount());
        tapItem(strip, 3);
        assertEquals(resourceColor(R.drawable.pattern_bg3), background(activity));
        tapItem(strip, 0);
        assertTrue(near(background(activity), COLORS[0]));
    }

    @Test
    public void filterStripFiltersTheLastTappedPhotoOnly() throws Exception {
        MasterActivity activity = collage(9, 3);
        // Keeps the exact bitmap objects so that assertSame can later tell an untouched slot from
        // a re-rendered one.
        Bitmap[] before = {bitmapOf(slot(activity, 1)), bitmapOf(slot(activity, 2)), bitmapOf(slot(activity, 3))};
        activity.findViewById(R.id.filterBtn).performClick();
        RecyclerView strip = activity.findViewById(R.id.commonGallery);
        assertEquals(21, strip.getAdapter().getItemCount());
        // No photo tapped yet: no photo changes.
        tapItem(strip, 7);
        for (int i = 0; i < 3; i++) {
            assertSame(before[i], bitmapOf(slot(activity, i + 1)));
        }

        // Tapping a slot selects it as the filter target, and the selection is recorded in the
        // activity's imageSlot field.
        slot(activity, 2).performClick();
        assertEquals(2, activity.imageSlot);
        tapItem(strip, 7);
        assertTrue(filterOf(activity) instanceof FilterLomo);
        Bitmap filtered = bitmapOf(slot(activity, 2));
        assertNotSame(before[1], filtered);
        assertTrue(near(centre(filtered), COLORS[1]));
        assertSame(before[0], bitmapOf(slot(activity, 1)));
        assertSame(before[2], bitmapOf(slot(activity, 3)));

        // The last two strip positions are expected to switch GPUImage to a tone-curve filter and
        // a lookup filter, rather than to one of the app's own filter classes.
        tapItem(strip, 19);
        assertTrue(filterOf(activity) instanceof GPUImageToneCurveFilter);
        tapItem(strip, 20);
        assertTrue(filterOf(activity) instanceof GPUImageLookupFilter);
    }

    @Test
    public void adjustSeekBarPadsPhotoFrame() throws Exception {
        MasterActivity activity = collage(0, 2);
        activity.findViewById(R.id.adjustBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adjustLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.commonGallery).getVisibility());
        ((SeekBar) activity.findViewById(R.id.spaceSeekbar)).setProgress(55);
        View frame = activity.findViewById(R.id.newLayout);
        assertEquals(5, frame.getPaddingLeft());
        assertEquals(5, frame.getPaddingTop());
        assertEquals(5, frame.getPaddingRight());
        assertEquals(5, frame.getPaddingBottom());
    }

    /**
     * Sends down, move and up, all at x = 10, so only the vertical offset matters. Coordinates are
     * in the view's own frame because the events go straight to it, and idle(0) then runs whatever
     * the touch handling posted.
     */
    private static void drag(View view, int fromY, int toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 10, toY, 0));
        idle(0);
    }

    @Test
    public void textOpensCaptionEditorAndCaptionDragsInsideCollage() throws Exception {
        MasterActivity activity = collage(0, 2);
        // Cleared first, so that the assertion below proves the text button itself switches the
        // caption target to the collage editor.
        CollageSettings.isMasterMode = false;
        activity.findViewById(R.id.snapTextBtn).performClick();
        assertTrue(CollageSettings.isMasterMode);
        Intent intent = nextStarted();
        assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is replayed into a real TextActivity, whose Done button writes into
        // the collage editor started above.
        TextActivity text = TestSupport.start(TextActivity.class, intent);
        ((android.widget.EditText) text.findViewById(R.id.tm)).setText("Hello");
        text.findViewById(R.id.btn_done).performClick();
        idle(0);
        assertEquals(View.VISIBLE, activity.previewContainer.getVisibility());
        assertEquals("Hello", activity.previewText.getText().toString());

        View caption = activity.previewContainer;
        // bottom is the largest top margin that keeps the caption inside the collage: collage
        // height minus caption height, for example 480 - 80 = 400. A far overshoot in either
        // direction must clamp to 0 or to this value.
        int bottom = activity.findViewById(R.id.mLayout).getHeight() - caption.getHeight();
        drag(caption, 0, 40);
        assertEquals(40, ((RelativeLayout.LayoutParams) caption.getLayoutParams()).topMargin);
        drag(caption, 40, 100000);
        assertEquals(bottom, ((RelativeLayout.LayoutParams) caption.getLayoutParams()).topMargin);
        drag(caption, bottom, -100000);
        assertEquals(0, ((RelativeLayout.LayoutParams) caption.getLayoutParams()).topMargin);
    }

    @Test
    public void saveWritesNumberedJpegAndOpensShareScreen() throws Exception {
        // Two editors run in turn, so the second save must find the counter at 1 and write file
        // number 2.
        for (int n = 1; n <= 2; n++) {
            MasterActivity activity = collage(0, 2);
            activity.findViewById(R.id.saveBtn).performClick();
            File saved = TestSupport.saved(n);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(saved.getPath(), options);
            assertEquals("image/jpeg", options.outMimeType);
            assertEquals(activity.findViewById(R.id.mLayout).getWidth(), options.outWidth);
            assertEquals(n, PreferenceManager.getDefaultSharedPreferences(app()).getInt("count", 0));
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
            Intent intent = nextStarted();
            assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Uri.fromFile(saved).toString(), intent.getStringExtra("ImageUri"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void failedSaveStaysInTheEditor() throws Exception {
        MasterActivity activity = collage(0, 2);
        // A directory standing at the target path makes writing the JPEG fail, so the editor must
        // neither open the share screen nor finish.
        TestSupport.saved(1).mkdirs();
        activity.findViewById(R.id.saveBtn).performClick();
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }
}
