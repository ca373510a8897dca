/*
 * Runnable that builds an a80 from the stored context and ad unit ID, then calls its f with
 * requestFactory.a() and the stored callback. All four fields are final and are set only by the
 * constructor.
 */
package app.ads.task;

import android.content.Context;

import com.google.android.gms.internal.ads.a80;
import com.google.android.gms.internal.ads.nf0;

import ads.AdRequestFactory;

/**
 * Carrega um anúncio intersticial com o contexto, o ID do bloco e o callback informados
 */
public final class InterstitialLoadTask implements Runnable {
    public final String adUnitId;
    public final Context context;
    public final AdRequestFactory requestFactory;
    public final AdLoadCallback callback;

    public InterstitialLoadTask(Context context, String adUnitId, AdRequestFactory requestFactory, AdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = requestFactory;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new a80(context, adUnitId).f(requestFactory.a(), callback);
        } catch (IllegalStateException illegalStateException) {
            // An IllegalStateException from that call is passed to nf0.c(context).a with the tag
            // "InterstitialAd.load" instead of escaping run. Any other exception propagates.
            nf0.c(context).a(illegalStateException, "InterstitialAd.load");
        }
    }

}
