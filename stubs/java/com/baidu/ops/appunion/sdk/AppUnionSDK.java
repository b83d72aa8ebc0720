package com.baidu.ops.appunion.sdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK, which can't be had here: no ad network is asked. Loading an
 * interstitial makes it ready at once and reports onAdReady; showing it presents nothing and
 * uses it up.
 */
public class AppUnionSDK {
    private static AppUnionSDK instance;
    private boolean interstitialReady;

    public static AppUnionSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AppUnionSDK();
        }
        return instance;
    }

    public void initSdk() {
    }

    public boolean isInterstitialAdReady() {
        return interstitialReady;
    }

    public void loadInterstitialAd(Context context, InterstitialAdListener listener, boolean isVideo) {
        interstitialReady = true;
        listener.onAdReady();
    }

    public void showInterstitialAd() {
        interstitialReady = false;
    }

    public void quitSdk() {
    }
}
