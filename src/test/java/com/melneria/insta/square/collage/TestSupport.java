/*
 * Provides what every test relies on: the Robolectric application, stepping of the paused main
 * looper's clock, popping of started intents, a faked phone's storage and GPU, one-colour JPEGs
 * and colours read back from bitmaps. Taps are built as raw MotionEvents, and each touch helper
 * ends with idle(0), so work the touch posted has run before the caller asserts. The start helpers
 * set up the phone, build an activity through its whole launch and drain the looper.
 */
package com.melneria.insta.square.collage;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** What the tests share: the phone's state, photo files, taps and waits. */
final class TestSupport {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then. idle(0) runs
     * only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while background work (Glide, AsyncTask) goes on. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds of a 10 ms sleep, about three seconds in all. The sleep gives
        // background threads time, and idle() then delivers their results on the main thread. On
        // timeout it returns without failing.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent nextStarted() {
        // Each call removes the intent it returns, and null means nothing further was started.
        return shadowOf(app()).getNextStartedActivity();
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** External storage mounted and OpenGL ES 2.0 reported, as a phone has them. */
    static void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /** A JPEG of one colour. */
    static String photo(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    /** The n-th photo the editors save: <external storage>/<app_name>/DCIM/PHOTO_COLLAGE_<n>.JPEG. */
    static File saved(int n) {
        return new File(Environment.getExternalStorageDirectory(),
                app().getString(R.string.app_name) + "/DCIM/PHOTO_COLLAGE_" + n + ".JPEG");
    }

    static Bitmap bitmapOf(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    static Bitmap bitmapOf(ImageView view) {
        return bitmapOf(view.getDrawable());
    }

    /** True when the colours differ by at most a JPEG's rounding in each channel. */
    static boolean near(int color, int expected) {
        // Each channel may differ by at most 11, and alpha is ignored: red 255 matches 244 but not
        // 243.
        return Math.abs(Color.red(color) - Color.red(expected)) < 12
                && Math.abs(Color.green(color) - Color.green(expected)) < 12
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 12;
    }

    static int centre(Bitmap bitmap) {
        // Integer halves pick the middle pixel, so a 200x100 bitmap is read at (100, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int resourceColor(int resId) {
        return centre(android.graphics.BitmapFactory.decodeResource(app().getResources(), resId));
    }

    /** A finger's tap at (x, y) of the view, down then up. */
    static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** Taps the row at this adapter position, laying the list out first. */
    static void tapItem(RecyclerView list, int position) {
        idle(0);
        // findViewByPosition returns null for a row that is not laid out, so the idle after
        // scrolling has to let the layout run before the lookup.
        list.scrollToPosition(position);
        idle(0);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's x and y are relative to the list, the same frame that dispatchTouchEvent uses,
        // so the tap lands on the row's centre.
        tap(list, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
    }

    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    static MasterActivity startCollage(int layout, String... paths) {
        phone();
        // The layout number is a static setting rather than an intent extra, so it is set before
        // the activity is built.
        CollageSettings.gridType = layout;
        Intent intent = new Intent(app(), MasterActivity.class).putExtra("all_path", paths);
        return start(MasterActivity.class, intent);
    }

    static SquareActivity startSquare(String path) {
        phone();
        Intent intent = new Intent(app(), SquareActivity.class).putExtra("all_path", new String[] { path });
        return start(SquareActivity.class, intent);
    }
}
