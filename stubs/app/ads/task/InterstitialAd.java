// Stands in for the ad SDK's interstitial ad (Google Mobile Ads), which can't be had here.
// No ad is ever served: a load reports its failure to the callback.
package app.ads.task;

import android.content.Context;

import ads.AdRequestFactory;

public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequestFactory request, InterstitialAdLoadCallback callback) {
        new InterstitialLoadTask(context, adUnitId, request, callback).run();
    }
}
