// Stands in for the ad SDK's interstitial load callback (Google Mobile Ads), which can't be had
// here.
package app.ads.task;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback {
}
