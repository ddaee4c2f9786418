// Stand-in for Google Mobile Ads (AdMob): an ad service is not rebuilt here. It only lets onlinemain run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, while the real call starts the Mobile Ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
