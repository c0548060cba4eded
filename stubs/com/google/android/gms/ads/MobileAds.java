// Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves: it only logs
// that the SDK was started, and loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    /**
     * Returns after logging; the real call initializes the SDK and adapters.
     */
    public static void initialize(Context context) {
        Log.i("MobileAds", "initialize: " + context.getPackageName());
    }
}
