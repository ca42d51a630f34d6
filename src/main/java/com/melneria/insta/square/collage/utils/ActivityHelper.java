/*
 * Wraps one interstitial ad per activity: loading starts in the constructor, handleLeave shows the
 * ad only if loading has finished, and handleResume starts another load when none is ready.
 */
package com.melneria.insta.square.collage.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The activity's interstitial ad: loaded when the helper is made, shown when the activity is left
 * if one has loaded, and loaded again on resume while none has.
 */
public class ActivityHelper {
    private InterstitialAd interstitialAd;

    public ActivityHelper(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Called after starting another screen or before finishing. */
    public void handleLeave() {
        // An ad that has not loaded yet is skipped rather than waited for, so leaving never
        // blocks.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** Called from the activity's onResume. */
    public void handleResume() {
        // Skipped while an ad is ready, so resuming does not request a second one.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
