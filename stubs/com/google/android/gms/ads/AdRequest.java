// Stand-in for Google Mobile Ads (AdMob): an ad request that carries nothing; no ad service is called.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Builds an empty request, while the real builder can also carry targeting options.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
