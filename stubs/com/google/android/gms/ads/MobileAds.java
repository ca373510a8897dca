// Stands in for the ad SDK's initialisation (Google Mobile Ads), which can't be had here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Initialises the SDK. No ad is ever served, so there is nothing to set up.
     */
    public static void initialize(Context context) {
    }
}
