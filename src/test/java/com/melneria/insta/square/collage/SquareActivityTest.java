/*
 * Runs the single-photo square editor from a wide red JPEG through caption and save to the share
 * screen, and checks that a failed save leaves it open. The square is one screen width on each
 * side, and the photo is scaled to fit that width. The strip the photo leaves above and below must
 * show the photo-derived background.
 */
package com.melneria.insta.square.collage;

import static com.melneria.insta.square.collage.TestSupport.app;
import static com.melneria.insta.square.collage.TestSupport.bitmapOf;
import static com.melneria.insta.square.collage.TestSupport.centre;
import static com.melneria.insta.square.collage.TestSupport.near;
import static com.melneria.insta.square.collage.TestSupport.nextStarted;
import static com.melneria.insta.square.collage.TestSupport.photo;
import static com.melneria.insta.square.collage.TestSupport.startSquare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {
    @Test
    public void squarePhotoCaptionAndSaveToShareScreen() throws Exception {
        SquareActivity activity = startSquare(photo("wide.jpg", 200, 100, Color.RED));
        int width = app().getResources().getDisplayMetrics().widthPixels;
        View square = activity.findViewById(R.id.mLayout);
        assertEquals(width, square.getWidth());
        assertEquals(width, square.getHeight());
        Bitmap fitted = bitmapOf((ImageView) activity.findViewById(R.id.image1));
        assertEquals(width, fitted.getWidth());
        // A 200x100 photo keeps its 2:1 ratio when scaled to the width, so on a 480 px screen it
        // is 480x240 and leaves 120 px free above and below.
        assertEquals(width / 2, fitted.getHeight());
        Bitmap background = bitmapOf(square.getBackground());
        assertEquals(width, background.getHeight());
        // Row 2 lies in the free strip above the photo, so this pixel comes from the background,
        // which must still be near red.
        assertTrue(near(background.getPixel(width / 2, 2), Color.RED));

        activity.findViewById(R.id.snapTextBtn).performClick();
        // Unlike the collage editor, the square editor's text button is expected to leave the
        // caption target on the square editor.
        assertFalse(CollageSettings.isMasterMode);
        Intent text = nextStarted();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        TextActivity editor = TestSupport.start(TextActivity.class, text);
        ((EditText) editor.findViewById(R.id.tm)).setText("Hi");
        editor.findViewById(R.id.btn_done).performClick();
        assertEquals(View.VISIBLE, activity.previewContainer.getVisibility());
        assertEquals("Hi", activity.previewText.getText().toString());

        activity.findViewById(R.id.saveBtn).performClick();
        // The save counter lives in the default shared preferences. One save in a fresh test gives
        // 1, and the saved file is numbered after it.
        int n = android.preference.PreferenceManager.getDefaultSharedPreferences(app()).getInt("count", 0);
        assertEquals(1, n);
        File saved = TestSupport.saved(1);
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(width, jpeg.getWidth());
        assertTrue(near(centre(jpeg), Color.RED));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved).toString(), share.getStringExtra("ImageUri"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveStaysInTheEditor() throws Exception {
        SquareActivity activity = startSquare(photo("p.jpg", 20, 20, Color.RED));
        // A directory standing where PHOTO_COLLAGE_1.JPEG would go makes the save fail.
        TestSupport.saved(1).mkdirs();
        activity.findViewById(R.id.saveBtn).performClick();
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }
}
