// Stands in for the ad SDK's error reporter (Google Mobile Ads), which can't be had here.
// It writes the error to the log under the tag.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class nf0 {

    public static nf0 c(Context context) {
        return new nf0();
    }

    public void a(Throwable throwable, String tag) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
