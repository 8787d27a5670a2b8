// Stand-in for the ad platform's message ad size settings: logs each size it is given.
package com.qmwan.merge.util;

import android.content.Context;
import android.util.Log;

public class SdkInfo {
    private static final String TAG = "SdkInfo";

    public static void setMessageAdSizeDP(int width, int height) {
        Log.i(TAG, "setMessageAdSizeDP " + width + " " + height);
    }

    public static void setMessageAdSizePX(Context context, int width, int height) {
        Log.i(TAG, "setMessageAdSizePX " + width + " " + height);
    }

    public static void setMessageAdSizeWidthPercent(Context context, float width) {
        Log.i(TAG, "setMessageAdSizeWidthPercent " + width);
    }

    public static void setMessageAdSizeHeightPercent(Context context, float height) {
        Log.i(TAG, "setMessageAdSizeHeightPercent " + height);
    }
}
