/*
 * Static bridge between the LayaAir JavaScript layer and the Android activity, reached through the
 * shared mMainActivity reference, which must be set before most methods run. Ad, analytics and
 * engine-command requests arrive as JSON strings; their fields are pulled out and passed to
 * MainActivity methods, often posted through m_Handler to the main looper. Ad callbacks toggle the
 * static MainActivity.finishInit flag, clearing it on a click and setting it on a close. Results
 * for reward videos and interstitials go back to script via ExportJavaFunction.CallBackToJS, each
 * under a fixed callback name.
 */
package demo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qmwan.merge.InterstitialCallback;
import com.qmwan.merge.MessageCallback;
import com.qmwan.merge.RewardVideoCallback;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whichever
     * thread calls the bridge method.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    @SuppressLint("StaticFieldLeak")
    public static MainActivity mMainActivity = null;

    /**
     * Empty bodies: these calls from script are accepted and have no effect.
     */
    public static void bgColor(String backgroundColor) {
    }

    public static void setTips(JSONArray tips) {
    }

    public static void setFontColor(String fontColor) {
    }

    public static void loading(double progress) {
    }

    public static void showTextInfo(boolean isShowText) {

    }


    public static void hideSplash() {
        m_Handler.post(() -> MainActivity.mSplashDialog.dismissSplash());
    }

    /**
     * Opens ExitActivity on top of the main activity; the exit or cancel choice is handled there.
     */
    public static void exitGame() {
        Intent intent = new Intent(mMainActivity, ExitActivity.class);
        mMainActivity.startActivity(intent);
    }

    /**
     * Fields are read by position, not by key name: the first key in names() order gives the scene
     * id as a string, and the second gives the level as an int. For "{interstitial:
     * exit_game,level:-99}" read in that order, sceneId becomes "exit_game" and mainLevel becomes
     * -99. Keys past the second are ignored.
     */
    public static void showInterstitial(String jsonData) {
        Log.i("MainActivity", "--showInterstitial--|" + jsonData);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int jsonSize = jsonObject.names().length();
        String sceneId = "";
        int mainLevel = 0;
        for (int i = 0; i < jsonSize; i++) {
            try {
                // A bad value at either position is caught separately, so that field keeps its
                // default ("" or 0) while the loop goes on.
                if (i == 0) {
                    sceneId = jsonObject.getString("" + jsonObject.names().get(i));
                } else if (i == 1) {
                    mainLevel = jsonObject.getInt("" + jsonObject.names().get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A level of exactly 1000000 is passed on as -100; every other level is passed unchanged.
        if (mainLevel == 1000000) {
            mainLevel = -100;
        }
        mMainActivity.showInterstitial(mainLevel, sceneId, new InterstitialCallback() {
            @Override
            public void onAdShow(double ecpm) {
                Log.i("MainActivity", "showInterstitial onAdShow");
            }

            @Override
            public void onAdClicked() {
                Log.i("MainActivity", "showInterstitial onAdClicked");
                // A click clears MainActivity.finishInit and a close sets it again, so it stays
                // false while the user is away in the ad.
                MainActivity.finishInit = false;
            }

            @Override
            public void onAdClosed() {
                Log.i("MainActivity", "showInterstitial onAdClosed");
                MainActivity.finishInit = true;
            }

            @Override
            public void onFail(String msg) {
                Log.e("MainActivity", "showInterstitial onFail");
            }
        });
    }

    /**
     * Wraps the value as {"value": ...} and sends it to script under the callback name
     * "playVideoAD", on the main thread.
     */
    public static void interstitialCallBack(final String value) {
        m_Handler.post(() -> {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("value", "" + value);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ExportJavaFunction.CallBackToJS(JSBridge.class, "playVideoAD", jsonObj.toString());
        });
    }

    public static void hideBanner() {
        m_Handler.post(() -> MainActivity.hideBanner());
    }


    public static void showBanner() {
        mMainActivity.showBanner("banner");
    }

    /**
     * The JSON string is passed unparsed, together with the trailing 0, to showMessageAdWithDP;
     * this callback toggles finishInit the same way the interstitial callback does.
     */
    public static void showMessage(String jsonData) {
        mMainActivity.showMessageAdWithDP(jsonData, new MessageCallback() {
            @Override
            public void onAdShow() {
                Log.i("MainActivity", "showMessage onAdShow");
            }

            @Override
            public void onAdClicked() {
                Log.i("MainActivity", "showMessage onAdClicked");
                MainActivity.finishInit = false;
            }

            @Override
            public void onAdClosed() {
                Log.i("MainActivity", "showMessage onAdClosed");
                MainActivity.finishInit = true;
            }

            @Override
            public void onFail(String msg) {
                Log.e("MainActivity", "showMessage onFail");
            }
        }, 0);

    }

    public static void hideMessage() {
        m_Handler.post(() -> mMainActivity.hideMessageAd());
    }

    //播放激励视频
    public static void showRewardVideo(String jsonData) {
        // The whole request is posted to the main thread. Each ad event except onAdClose is
        // reported back to script through videoCallBack with its event name; onAdClose only sets
        // finishInit.
        m_Handler.post(() -> mMainActivity.showRewardVideo(jsonData, new RewardVideoCallback() {
            @Override
            public void onAdShow(double ecpm) {
                Log.i("MainActivity", "showRewardVideo onAdShow");
                videoCallBack("onAdShow");
            }

            @Override
            public void onAdClose() {
                Log.i("MainActivity", "showRewardVideo onAdClose");
                MainActivity.finishInit = true;
            }

            @Override
            public void onVideoComplete() {
                Log.i("MainActivity", "showRewardVideo onVideoComplete");
                videoCallBack("onVideoComplete");
            }

            @Override
            public void onVideoError(int error, String msg) {
                Log.e("MainActivity", "onVideoError，code：" + error + " msg: " + msg);
                videoCallBack("onVideoError");
            }

            @Override
            public void onReward(String rewardName, String rewardAmount, double rewardValue) {
                Log.i("MainActivity", "showRewardVideo onReward");
                videoCallBack("onReward");
            }

            @Override
            public void onAdClick() {
                Log.i("MainActivity", "showRewardVideo onAdClick");
                videoCallBack("onAdClick");
                MainActivity.finishInit = false;
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e("MainActivity", "showRewardVideo onFail");
                videoCallBack("onFail");
            }
        }));
    }

    /**
     * Reward-video events reach script as {"value": eventName} under the callback name
     * "showRewardVideo".
     */
    public static void videoCallBack(final String value) {
        m_Handler.post(() -> {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("value", "" + value);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ExportJavaFunction.CallBackToJS(JSBridge.class, "showRewardVideo", jsonObj.toString());
        });
    }

    public static void onWorkerMessage(String jsonData) {

        parseDiffJson(jsonData);

    }

    /**
     * Engine commands are decoded by key position. The first value names the command. The second
     * is the FEN-style string for "initEngine" and "changeChess", and an int depth for any other
     * command. The third and fourth are vlMax and sleepTime. For example, the values "aiMove", 4,
     * 100, 0 in that order call searchAiMove("aiMove", 4, 100, 0).
     */
    public static void parseDiffJson(String jsonData) {
        try {

            JSONObject jobj = new JSONObject(jsonData);
            int jsonSize = jobj.names().length();
            int searchType = 0;
            Log.i(SearchMgr.TAG, "----|" + jsonData);
            String strType = "";
            String aiFenStr = "";
            int searchDepth = 0;
            int vlMax = 0;
            int sleepTime = 0;
            for (int i = 0; i < jsonSize; i++) {
                if (i == 0) {
                    strType = jobj.getString("" + jobj.names().get(i));
                } else if (i == 1) {
                    if (strType.equals("initEngine")) {
                        aiFenStr = jobj.getString("" + jobj.names().get(i));
                    } else if (strType.equals("changeChess")) {
                        aiFenStr = jobj.getString("" + jobj.names().get(i));
                    } else {
                        searchDepth = jobj.getInt("" + jobj.names().get(i));
                    }
                } else if (i == 2) {
                    vlMax = jobj.getInt("" + jobj.names().get(i));
                } else if (i == 3) {
                    sleepTime = jobj.getInt("" + jobj.names().get(i));
                }
            }

            // An unknown command name maps to -1, which matches no branch below, so the message is
            // silently dropped.
            switch (strType) {
                case "initEngine":
                    searchType = 0;
                    break;
                case "aiMove":
                    searchType = 1;
                    break;
                case "addMove":
                    searchType = 2;
                    break;
                case "unMove":
                    searchType = 3;
                    break;
                case "changeChess":
                    searchType = 4;
                    break;
                case "jieQiRecord":
                    searchType = 5;
                    break;
                default:
                    searchType = -1;
                    break;
            }

            if (searchType == 0) {
                mMainActivity.searchMgrInit(strType, aiFenStr, vlMax, sleepTime);
            } else if (searchType == 1) {
                mMainActivity.searchAiMove(strType, searchDepth, vlMax, sleepTime);
            } else if (searchType == 2) {
                mMainActivity.searchAddMove(strType, searchDepth, vlMax, sleepTime);
            } else if (searchType == 3) {
                // unMove forwards only the depth, and jieQiRecord forwards depth and vlMax; any
                // later values they carry are parsed but unused.
                mMainActivity.searchUnMove(strType, searchDepth);
            } else if (searchType == 4) {
                mMainActivity.searchChangeChess(strType, aiFenStr, vlMax, sleepTime);
            } else if (searchType == 5) {
                mMainActivity.searchJieQiRecord(strType, searchDepth, vlMax);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // jsb接口
    public static void um_onEvent(String json) {
        String eventId = "";
        String label = "";
        try {
            JSONObject jsonObj = new JSONObject(json);
            eventId = jsonObj.getString("eventId");
            label = jsonObj.getString("label");
        } catch (JSONException e) {
            Log.e("JSON Error: ", e.toString());
        }
        mMainActivity.um_onEvent(eventId, label);
    }

    // jsb接口
    public static void um_onEventObject_int(String json) {
        String eventId = "";
        String key = "";
        int value = 0;
        try {
            JSONObject jsonObj = new JSONObject(json);
            eventId = jsonObj.getString("eventId");
            key = jsonObj.getString("key");
            value = jsonObj.getInt("value");
        } catch (JSONException e) {
            Log.e("JSON Error: ", e.toString());
            value = 0;
        }
        mMainActivity.um_onEventObject_int(eventId, key, value);
    }

    // jsb接口
    public static void reyun_setEvent(String json) {
        mMainActivity.reyun_setEvent(json);
    }

    /**
     * Reyun setup is posted to the main thread and is started by the first click reported from
     * script.
     */
    public static void firstClickTrigger() {
        m_Handler.post(() -> mMainActivity.initReyun());
    }

    // Marks initialization as finished after a 3 second delay
    public static void finishInit() {
        // The 3 second wait runs on a new background thread so the caller is not blocked; the flag
        // is set from that thread once the sleep ends.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    MainActivity.finishInit = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
