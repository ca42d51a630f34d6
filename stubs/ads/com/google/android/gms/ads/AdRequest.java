// Stand-in for Google Mobile Ads (an ad service is not rebuilt here): a request that is never sent.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
