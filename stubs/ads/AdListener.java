// Stands in for the ad SDK's banner listener (Google Mobile Ads), which can't be had here.
// No ad is ever served, so only onAdFailedToLoad is ever called.
package ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
