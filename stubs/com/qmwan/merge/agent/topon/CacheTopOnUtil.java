// Stand-in for the ad platform's TopOn helper: logs the CSJ ids it is given.
package com.qmwan.merge.agent.topon;

import android.util.Log;

public class CacheTopOnUtil {
    public static void setCSJAppIdPlacementId(String appId, String placementId) {
        Log.i("CacheTopOnUtil", "setCSJAppIdPlacementId " + appId + " " + placementId);
    }
}
