// Stand-in for the ads service's ad listener: the ads SDK is not served here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
