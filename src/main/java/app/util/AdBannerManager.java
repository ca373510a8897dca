/*
 * Controls one activity's banner ad. The constructor looks up the banner at once and shows and
 * loads it only for a free build with Play services available, recording the outcome in
 * adsEnabled. pause, resume and destroy reach the banner only while ads are enabled, so the host
 * can call them from its lifecycle without checking first. Interstitial loading is wired but gated
 * by isInterstitialEnabled, which returns false.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import br.com.dranotia.android.rastreiocorreios.AndroidApplication;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;

import app.ads.task.InterstitialAd;
import app.ads.task.InterstitialAdLoadCallback;
import res.ViewIds;
import ads.AdListener;
import ads.AdRequestFactory;
import ads.LoadAdError;

public class AdBannerManager {
    private final int refreshIntervalMs = 180000; // 3 minutos
    private AdView adView;
    private boolean adsEnabled = false;
    private Activity activity;
    private InterstitialAd interstitialAd;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    public AdBannerManager(Activity activity) {
        this.activity = activity;
        // initAds needs the banner to be in the activity's layout already. If it is called before
        // setContentView, the lookup finds null and ads stay disabled.
        initAds();
    }

    private boolean isInterstitialEnabled() {
        return false;
    }

    /**
     * The load is asynchronous. The callback stores the ad in interstitialAd on success and clears
     * it on failure, so that field stays null until a load succeeds.
     */
    private void loadInterstitial(Context context) {
        if (!isInterstitialEnabled()) {
            return;
        }

        String adUnitId = "YOUR_ADMOB_APP_ID";
        AdRequestFactory adRequest = new AdRequestFactory.Builder().build();

        InterstitialAd.load(context, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onLoaded(Object ad) {
                        onAdLoaded((InterstitialAd) ad);
                    }

                    @Override
                    public void onFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AdUtilsDelegate", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("AdUtilsDelegate", "onAdLoaded");
                    }
                });
    }

    public static boolean isFreeVersion() {
        // Only a package name ending in "pro" counts as the paid build. Every other package id is
        // treated as free.
        return !AndroidApplication.getInstance().getApplicationContext().getPackageName().endsWith("pro");
    }

    public void initAds() {
        adView = activity.findViewById(ViewIds.adView);
        if (adView != null) {
            if (isFreeVersion()) {
                MobileAds.initialize(activity.getApplicationContext());
                adView.setVisibility(View.VISIBLE);
                // Without usable Play services the banner stays visible, but no request is made
                // and adsEnabled stays false.
                if (TrackingUtils.checkPlayServices(activity)) {
                    adsEnabled = true;
                    loadInterstitial(activity);
                    adView.loadAd(new AdRequestFactory.Builder().build());
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                } else {
                    adsEnabled = false;
                }
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void pause() {
        if (isAdsEnabled() && adView != null) {
            adView.pause();
        }
    }

    public void resume() {
        if (isAdsEnabled() && adView != null) {
            adView.resume();
        }
    }

    public void destroy() {
        if (isAdsEnabled() && adView != null) {
            adView.destroy();
        }
    }

    public void refreshAd() {
        if (adView == null) {
            // If no banner was found earlier, the lookup and setup are retried. When a banner
            // exists and ads are enabled, it is destroyed instead.
            initAds();
        } else {
            if (isAdsEnabled() && adView != null) {
                adView.destroy();
            }
        }
    }
}
