// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** The id handed to the last initialize call, so that a run can see it. */
    public static String initializedWith;

    public static void initialize(Context context, String applicationCode) {
        // Only records the string, while the real initialize starts the SDK; each call overwrites
        // the last value.
        initializedWith = applicationCode;
    }
}
