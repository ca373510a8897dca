// Stands in for the ad SDK's load callback (Google Mobile Ads), which can't be had here.
// No ad is ever served, so only onFailedToLoad is ever called.
package app.ads.task;

import ads.LoadAdError;

public abstract class AdLoadCallback {
    public abstract void onLoaded(Object ad);

    public abstract void onFailedToLoad(LoadAdError loadAdError);
}
