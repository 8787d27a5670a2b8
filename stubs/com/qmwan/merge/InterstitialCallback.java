// Stand-in for the ad platform's interstitial callback.
package com.qmwan.merge;

public interface InterstitialCallback {
    void onAdShow(double ecpm);

    void onAdClicked();

    void onAdClosed();

    void onFail(String msg);
}
