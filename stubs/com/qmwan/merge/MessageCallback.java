// Stand-in for the ad platform's message (native) ad callback.
package com.qmwan.merge;

public interface MessageCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String msg);
}
