/*
 * Drives WelcomeActivity under Robolectric through its two entry buttons, the storage-permission
 * flow and the more-apps pager. TestSupport helpers start the activity, grant storage, advance the
 * clock and pop the next started intent, so each assertion reads what the activity launched last.
 * Results land either in started intents or in the static fields of CollageSettings that the
 * clicks set. Without a grant, a click first yields the system permission request, and the gallery
 * opens only once onRequestPermissionsResult reports both entries granted.
 */
package com.melneria.insta.square.collage;

import static com.melneria.insta.square.collage.TestSupport.app;
import static com.melneria.insta.square.collage.TestSupport.grantStorage;
import static com.melneria.insta.square.collage.TestSupport.idle;
import static com.melneria.insta.square.collage.TestSupport.nextStarted;
import static com.melneria.insta.square.collage.TestSupport.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melneria.insta.square.collage.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Order matters: assertArrayEquals compares by index, and the grant arrays passed to
     * onRequestPermissionsResult pair with these positions, so {0, -1} refuses only the read
     * permission.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Action of the intent that requestPermissions starts, which Robolectric records like any
     * other started activity.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Launches a fresh WelcomeActivity with an explicit intent, so each test starts from the
     * options screen.
     */
    private WelcomeActivity welcome() {
        return start(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
    }

    /**
     * Consumes the next started intent; checking only the component class and action lets it serve
     * both the single-pick and multi-pick paths.
     */
    private static void assertGalleryOpened(String action) {
        Intent intent = nextStarted();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
    }

    @Test
    public void squareOpensGalleryForOnePhoto() {
        // With storage already granted, the click skips the permission request and goes straight
        // to the gallery.
        grantStorage();
        welcome().findViewById(R.id.btn_square).performClick();
        assertTrue(CollageSettings.squareMode);
        assertGalleryOpened("luminous.ACTION_PICK");
    }

    @Test
    public void collageSlidesLayoutGridInAndBackSlidesOptionsBack() {
        grantStorage();
        WelcomeActivity activity = welcome();
        View options = activity.findViewById(R.id.buttonOptions);
        View grid = activity.findViewById(R.id.layoutgridLayout);
        activity.findViewById(R.id.btn_collage).performClick();
        // Advances the clock 700 ms so the slide has finished before visibility is read.
        idle(700);
        assertFalse(CollageSettings.squareMode);
        assertEquals(View.GONE, options.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        RecyclerView layouts = activity.findViewById(R.id.layoutGridView);
        // The layout list offers 24 collage layouts.
        assertEquals(24, layouts.getAdapter().getItemCount());
        // Choosing collage starts nothing; the gallery waits for a layout tap.
        assertNull(nextStarted());

        activity.findViewById(R.id.btn_back).performClick();
        idle(700);
        assertEquals(View.VISIBLE, options.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void layoutTapSetsCollageLayoutAndOpensGalleryForSeveralPhotos() {
        grantStorage();
        WelcomeActivity activity = welcome();
        activity.findViewById(R.id.btn_collage).performClick();
        idle(700);
        // Position 10 is stored as gridType 10 unchanged, then the multi-photo pick opens.
        TestSupport.tapItem((RecyclerView) activity.findViewById(R.id.layoutGridView), 10);
        assertEquals(10, CollageSettings.gridType);
        assertGalleryOpened("luminous.ACTION_MULTIPLE_PICK");
    }

    @Test
    public void withoutPermissionsTheSystemIsAskedAndAGrantGoesOn() {
        WelcomeActivity activity = welcome();
        activity.findViewById(R.id.btn_square).performClick();
        // Without a grant, the click first starts the system permission request.
        assertEquals(REQUEST, nextStarted().getAction());
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // 0 is PERMISSION_GRANTED for both entries, so the pending square action resumes and opens
        // the gallery.
        activity.onRequestPermissionsResult(112, STORAGE, new int[] {0, 0});
        assertGalleryOpened("luminous.ACTION_PICK");
    }

    @Test
    public void refusedPermissionShowsDialogWhoseSettingsOpensAppDetails() {
        WelcomeActivity activity = welcome();
        activity.findViewById(R.id.btn_collage).performClick();
        assertEquals(REQUEST, nextStarted().getAction());
        // -1 is PERMISSION_DENIED; one refused entry is enough to show the dialog instead of going
        // on.
        activity.onRequestPermissionsResult(112, STORAGE, new int[] {0, -1});
        idle(700);
        // The refusal leaves the options in view, so the layout grid never slid in.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonOptions).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and starts nothing.
        dialog.findViewById(R.id.btn_permission_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());

        // Refused before: the dialog shows straight away, without asking the system.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.findViewById(R.id.btn_square).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The settings button closes the dialog and opens this app's details page in system
        // settings.
        dialog.findViewById(R.id.btn_permission_dialog_setting).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:" + app().getPackageName()), settings.getData());
        // Masking tests only the NEW_TASK bit, so other flags on the intent don't break the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void moreAppsInstallOpensStorePageAndSwipeMovesElevation() {
        WelcomeActivity activity = welcome();
        ViewPager pager = activity.findViewById(R.id.moreappviewPager);
        AppPagerAdapter cards = (AppPagerAdapter) pager.getAdapter();
        assertEquals(3, cards.getCount());
        // Install on card 2 opens the Play Store page for the package at the same index in
        // appPackages.
        cards.getCardView(2).findViewById(R.id.install).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + CollageSettings.appPackages[2],
                store.getDataString());

        // Resting elevation; during a swipe the two cards involved are raised above it.
        float base = cards.getElevation();
        pager.beginFakeDrag();
        // Dragging left by a quarter width brings card 1 in; for f = 0.25 the formula below gives
        // arriving 2.75 base and leaving 6.25 base, hence leaving > arriving.
        pager.fakeDragBy(-pager.getWidth() / 4f);
        float arriving = cards.getCardView(1).getCardElevation();
        float leaving = cards.getCardView(0).getCardElevation();
        assertTrue(arriving > base && leaving > arriving);
        // base + 7 base f and base + 7 base (1 - f) always add up to 9 base.
        assertEquals(9 * base, arriving + leaving, 0.01f);
        // Ends the fake drag opened above so the pager leaves its dragging state.
        pager.endFakeDrag();
    }
}
