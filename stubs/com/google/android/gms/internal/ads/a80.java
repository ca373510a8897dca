// Stands in for the ad SDK's interstitial loader (Google Mobile Ads), which can't be had here.
// No ad is ever served: a load reports its failure to the callback.
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.AdRequestFactory;
import ads.LoadAdError;
import app.ads.task.AdLoadCallback;

public class a80 {
    private final String adUnitId;

    public a80(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads an interstitial for the request.
     */
    public void f(AdRequestFactory request, AdLoadCallback callback) {
        callback.onFailedToLoad(new LoadAdError("No fill for " + adUnitId + ": no ad is served here"));
    }
}
