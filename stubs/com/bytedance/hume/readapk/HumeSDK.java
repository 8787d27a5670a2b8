// Stand-in for HumeSDK, which reads the channel string from the installed package: here the
// system property "hume.channel", null when unset.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    public static String getChannel(Context context) {
        String channel = System.getProperty("hume.channel");
        Log.i("HumeSDK", "getChannel " + channel);
        return channel;
    }
}
