// Stand-in for ByteDance's AppLog analytics: logs the lifecycle calls.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static void onPause(Context context) {
        Log.i("AppLog", "onPause");
    }

    public static void onResume(Context context) {
        Log.i("AppLog", "onResume");
    }
}
