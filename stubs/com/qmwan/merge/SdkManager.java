// Stand-in for the ad platform's SDK: logs each call. No ad server is here, so no ad ever fills:
// the ready checks answer false and each show call with a callback gets onFail. getExtraParams is
// the platform's remote setting, here the system property of that name.
package com.qmwan.merge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class SdkManager {
    private static final String TAG = "SdkManager";
    private static final String NO_FILL = "no ad server";

    private static void log(String call) {
        Log.i(TAG, call);
    }

    public static void init(Activity activity, String appId, String channel) {
        log("init " + appId + " " + channel);
    }

    public static void initAliyunSecurity(String key) {
        log("initAliyunSecurity " + key);
    }

    public static void initUM(Context context, String key, String channel) {
        log("initUM " + key + " " + channel);
    }

    public static void initToutiao(Context context, String appId, String channel) {
        log("initToutiao " + appId + " " + channel);
    }

    public static void initReyun(Context context, String key, String channel) {
        log("initReyun " + key + " " + channel);
    }

    public static void showSplash(String adType) {
        log("showSplash " + adType);
    }

    public static void showBanner(String adType, ViewGroup container) {
        log("showBanner " + adType + " " + container.getClass().getSimpleName());
    }

    public static void hideBanner() {
        log("hideBanner");
    }

    public static boolean isInterstitialReady() {
        log("isInterstitialReady");
        return false;
    }

    public static void showInterstitial(String adType, InterstitialCallback callback) {
        log("showInterstitial " + adType);
        callback.onFail(NO_FILL);
    }

    public static boolean isRewardVideoReady() {
        log("isRewardVideoReady");
        return false;
    }

    public static void showRewardVideo(String adType, RewardVideoCallback callback) {
        log("showRewardVideo " + adType);
        callback.onFail(-1, NO_FILL);
    }

    public static String getExtraParams(String key) {
        String value = System.getProperty(key);
        log("getExtraParams " + key + " " + value);
        return value;
    }

    public static void showMessageAdWithDP(String adType, MessageCallback callback, int alignCenterY, int addY) {
        log("showMessageAdWithDP " + adType + " " + alignCenterY + " " + addY);
        callback.onFail(NO_FILL);
    }

    public static void showMessageAdWithDPOnTop(String adType, MessageCallback callback) {
        log("showMessageAdWithDPOnTop " + adType);
        callback.onFail(NO_FILL);
    }

    public static void showMessageAdWithDPOnBottom(String adType, MessageCallback callback) {
        log("showMessageAdWithDPOnBottom " + adType);
        callback.onFail(NO_FILL);
    }

    public static void showMessageAd(String adType, MessageCallback callback, int x, int y) {
        log("showMessageAd " + adType + " " + x + " " + y);
        callback.onFail(NO_FILL);
    }

    public static void hideMessageAd() {
        log("hideMessageAd");
    }

    public static void addHBAmount(int value) {
        log("addHBAmount " + value);
    }

    public static boolean getCanShowHb() {
        log("getCanShowHb");
        return false;
    }
}
