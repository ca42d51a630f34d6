/*
 * Drives the splash screen on Robolectric's paused main looper, whose clock moves only when a test
 * idles it. One test pins the hand-over to the welcome screen at exactly 3800 ms. The other checks
 * that a stopped splash opens nothing and still hands over once it is restarted.
 */
package com.melneria.insta.square.collage;

import static com.melneria.insta.square.collage.TestSupport.idle;
import static com.melneria.insta.square.collage.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    @Test
    public void splashOpensWelcomeAndFinishesAfter3800ms() {
        long start = SystemClock.uptimeMillis();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Building and setting up the activity may already advance the clock, so the elapsed part
        // is subtracted to stop exactly 1 ms short of 3800. If setup took 0 ms, this idles 3799
        // ms.
        idle(3799 - (SystemClock.uptimeMillis() - start));
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());

        idle(1);
        Intent intent = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheSplashHoldsTheWelcomeScreenUntilItIsBack() {
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        splash.pause().stop();
        idle(3800);
        assertNull(nextStarted());
        splash.restart();
        idle(3800);
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
