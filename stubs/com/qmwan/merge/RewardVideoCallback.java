// Stand-in for the ad platform's reward video callback.
package com.qmwan.merge;

public interface RewardVideoCallback {
    void onAdShow(double ecpm);

    void onAdClose();

    void onVideoComplete();

    void onVideoError(int error, String msg);

    void onReward(String rewardName, String rewardAmount, double rewardValue);

    void onAdClick();

    void onFail(int code, String msg);
}
