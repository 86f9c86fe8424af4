// Stand-in for the ads service's start-up call: the ads SDK is not served here. It does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
