// Stand-in for Google Mobile Ads (an ad service is not rebuilt here): no ad ever loads, so none
// is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Fixed false; the real isLoaded turns true after a successful load.
        return false;
    }

    public void show() {
    }
}
