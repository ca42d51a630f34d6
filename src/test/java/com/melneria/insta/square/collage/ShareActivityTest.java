/*
 * Opens the share screen on a saved JPEG's file Uri and checks the square preview, the three-page
 * pager and the intent each share button sends. Every button goes through a chooser that wraps an
 * image SEND intent carrying the same Uri. The three app buttons also pin a target package, and
 * the back button finishes the screen.
 */
package com.melneria.insta.square.collage;

import static com.melneria.insta.square.collage.TestSupport.app;
import static com.melneria.insta.square.collage.TestSupport.bitmapOf;
import static com.melneria.insta.square.collage.TestSupport.nextStarted;
import static com.melneria.insta.square.collage.TestSupport.photo;
import static com.melneria.insta.square.collage.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Pops the next started intent, checks that it is a chooser with this title and returns the
     * SEND intent inside it. A chooser with no inner intent fails on the getAction call on null.
     */
    private static Intent chosen(String title) {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        return send;
    }

    @Test
    public void previewSharesAndBack() throws Exception {
        Uri uri = Uri.fromFile(new File(photo("saved.jpg", 300, 200, Color.BLUE)));
        ShareActivity activity = start(ShareActivity.class,
                new Intent(app(), ShareActivity.class).putExtra("ImageUri", uri.toString()));
        float density = app().getResources().getDisplayMetrics().density;
        // The preview side is the screen width less 100 dp converted to pixels: at 480 px wide and
        // density 1.5, that is 480 - 150 = 330.
        int side = (int) (app().getResources().getDisplayMetrics().widthPixels - 100 * density);
        Bitmap preview = bitmapOf((ImageView) activity.findViewById(R.id.shareImage));
        assertEquals(side, preview.getWidth());
        assertEquals(side, preview.getHeight());
        assertEquals(side, activity.findViewById(R.id.centerLayout).getLayoutParams().height);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.moreappviewPager)).getAdapter().getCount());

        int[] buttons = {R.id.share_facebook, R.id.share_instagram, R.id.share_whatup};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent send = chosen("Your Awesome Text and Pic...");
            assertEquals(packages[i], send.getPackage());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
            // Only the third button is expected to add a default text; the other two send the
            // image alone.
            assertEquals(i == 2 ? "Your text here" : null, send.getStringExtra(Intent.EXTRA_TEXT));
        }
        activity.findViewById(R.id.share_other).performClick();
        Intent send = chosen("Share image using");
        assertNull(send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
