/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: no network, no real ad. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

/** Keeps what the app gives it and shows nothing. */
public final class MobileAds {
    private static boolean initialized;
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        // Only sets a flag; the SDK starts up here.
        initialized = true;
    }

    /** The version of this stand-in. */
    public static String getVersion() {
        return "stand-in";
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** There is no debug menu to open. */
    public static void openDebugMenu(Activity activity, String adUnitId) {
    }
}
