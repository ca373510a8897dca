// Stands in for the ad SDK's banner view (Google Mobile Ads), which can't be had here.
// It shows as a plain grey placeholder of a standard banner's size (320 x 50 dp); no ad is ever served,
// so a load reports its failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ads.AdListener;
import ads.AdRequestFactory;
import ads.LoadAdError;

public class AdView extends View {
    private AdListener adListener;

    // Posted, like the SDK's own answer, so a listener set right after the load still hears it.
    private final Runnable reportNoFill = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError("No fill: no ad is served here"));
            }
        }
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFCFD8DC);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A placeholder has nothing running to pause.
     */
    public void pause() {
    }

    /**
     * Loads an ad for the request.
     */
    public void loadAd(AdRequestFactory request) {
        post(reportNoFill);
    }

    /**
     * A placeholder has nothing running to resume.
     */
    public void resume() {
    }

    /**
     * Drops the current load: a pending answer no longer reaches the listener.
     */
    public void destroy() {
        removeCallbacks(reportNoFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
                resolveSize((int) (50 * density), heightMeasureSpec));
    }
}
