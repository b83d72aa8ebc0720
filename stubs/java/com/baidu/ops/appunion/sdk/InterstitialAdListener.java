package com.baidu.ops.appunion.sdk;

/**
 * Stand-in for the ad SDK's interstitial callbacks.
 */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(String error);

    void onAdDismissed();

    void onAdPresent();
}
