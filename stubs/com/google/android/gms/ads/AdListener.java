/*
 * Stand-in for Google Mobile Ads' ad listener: the callbacks that the interstitial stand-in
 * reports.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
