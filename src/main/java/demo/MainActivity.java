/*
 * Hosts the game engine view and connects it to the ad, analytics and chess-search services.
 * onCreate stores the activity in MainActivity.Instance and JSBridge.mMainActivity, initialises
 * SdkManager, builds the engine view, shows a splash dialog and loads the opening book. After any
 * needed runtime permissions it calls initSdk, which starts the remaining SDKs, a splash ad, the
 * delayed load of interstitial pacing settings and the banner container. Most public methods post
 * their work to the UI thread, so they can be called from other threads. The static keys, appid
 * and channel are read by the SDK init calls, and parserChannel may overwrite appid and channel
 * first.
 */
package demo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.hume.readapk.HumeSDK;
import com.qmwan.merge.InterstitialCallback;
import com.qmwan.merge.MessageCallback;
import com.qmwan.merge.RewardVideoCallback;
import com.qmwan.merge.SdkManager;
import com.qmwan.merge.agent.topon.CacheTopOnUtil;
import com.qmwan.merge.util.SdkInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;

public class MainActivity extends Activity {
    /**
     * Set in onCreate to the activity being created and never cleared here.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainActivity Instance;
    /**
     * Set true right after SdkManager.init in onCreate, before initAliyunSecurity and the engine
     * setup.
     */
    public static boolean sdkFinishInit = false;
    /**
     * Gates the interstitial shown in onResume; that interstitial's callback clears the flag on ad
     * click and sets it on ad close.
     */
    public static boolean finishInit = false;
    public static String umengKey = "YOUR_UMENG_APP_KEY";
    public static String channel = "dy";
    public static String aliyunKey="YOUR_ALIYUN_KEY"; //安全
    public static String reyunKey = "YOUR_REYUN_KEY"; //热云
    public static String toutiaoAppId = "YOUR_TOUTIAO_APP_ID";
    /**
     * parserChannel may overwrite appid and channel from the channel string during application
     * start-up, before SdkManager.init reads them here.
     */
    public static String appid = "YOUR_APP_ID";//链接中心id

    /**
     * Created and shown in initEngine, right after the engine view becomes the content view.
     */
    public static SplashDialog mSplashDialog;

    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Becomes true once initEngine has set the engine view; the lifecycle callbacks forward to
     * mPlugin only after that.
     */
    boolean isLoad = false;
    public boolean isShowInterstitial = false;
    /**
     * Re-hides the navigation bar every 3 s from onCreate on; onDestroy cancels it so the task
     * stops posting to a finished activity.
     */
    private final Timer navigationTimer = new Timer();

    //插屏广告展示配置（起始关卡#间隔）
    private int winShow = 1;
    /**
     * Each start/interval pair decides on which levels showInterstitial allows its ad type. The
     * defaults of 1 and 1 allow every level from 1 on, and initShowLevel overwrites them from
     * SdkManager's extra params.
     */
    private int winShowInterval = 1;
    private int loseShow = 1;
    private int loseShowInterval = 1;
    private int exitShow = 1;
    private int exitShowInterval = 1;

    public static String mobdnaAppkey = "YOUR_MOBDNA_APP_KEY";//易氪
    public static String mobdnaOid="YOUR_MOBDNA_OID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window flags are set before initEngine calls setContentView.
        Util.setWindowFullScreen(getWindow());
        MainActivity.Instance = this;
        JSBridge.mMainActivity = this;

        // SdkManager.init comes before initAliyunSecurity and before the other SdkManager calls
        // made later in initSdk.
        SdkManager.init(this, appid, channel);
        sdkFinishInit=true;
        SdkManager.initAliyunSecurity(aliyunKey);
        initEngine();

        //设置沉浸式导航
        navigationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the window change is posted to the
                // UI thread.
                MainActivity.this.runOnUiThread(() -> {
                    Util.hideNavigation(MainActivity.this.getWindow());
                });
            }
        }, 0L, 3000L);
    }


    public void initEngine() {

        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        // The proxy and options must be given before game_plugin_init, and the view passed to
        // setContentView is taken only after init.
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);

        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;

        //显示闪屏
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        //加载棋谱库
        loadBook();

        //Android 6.0权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install, so the SDKs start at once;
            // otherwise initSdk waits for checkAndRequestPermission or the permission result.
            checkAndRequestPermission();

        } else {
            initSdk();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so session time is counted.
        MobclickAgent.onPause(this);    //统计时长
        if (this.isLoad) {
            this.mPlugin.game_plugin_onPause();
        }
        AppLog.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.isLoad) {
            this.mPlugin.game_plugin_onResume();
        }

        if (MainActivity.finishInit) {
            // Level -999 fails the pacing check and is then forced to the plain "tupian" type, so
            // this resume ad ignores the level settings.
            this.runOnUiThread(() -> showInterstitial(-999, "tupian", new InterstitialCallback() {

                @Override
                public void onAdShow(double price) {
                    Log.i("MainActivity", "showInterstitial onAdShow");
                }

                @Override
                public void onAdClicked() {
                    Log.i("MainActivity", "showInterstitial onAdClicked");
                    // Clearing the flag keeps the resume that follows an ad click from showing
                    // another interstitial; onAdClosed sets it again.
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
            }));
        }

        MobclickAgent.onResume(this);

        AppLog.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the navigation timer before the engine is torn down.
        navigationTimer.cancel();
        if (this.isLoad) {
            this.mPlugin.game_plugin_onDestory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 搜索算法初始化
     */
    public void searchMgrInit(final String chessType, final String fen, final int side, final int depth) {
        // Posted from the caller's thread, so init runs on the UI thread in the order of the calls.
        MainActivity.this.runOnUiThread(() -> {
            SearchMgr.instance.init(chessType, fen, side, depth);
        });
    }

    /**
     * 搜索算法引擎获取Ai走法
     */
    public void searchAiMove(final String chessType, final int millis, final int level, final int depth) {
        // Posted in the same way as searchMgrInit, so an aiMove requested after an init from the
        // same thread runs after it.
        MainActivity.this.runOnUiThread(() -> {
            SearchMgr.instance.aiMove(chessType, millis, level, depth);
        });
    }

    /**
     * 搜索算法把玩家下法记录到搜索引擎中
     */
    public void searchAddMove(final String chessType, final int src, final int dst, final int last) {
        MainActivity.this.runOnUiThread(() -> SearchMgr.instance.addMove(chessType, src, dst, last));
    }

    /**
     * 搜索算法引擎吃子还原
     */
    public void searchUnMove(final String chessType, final int index) {
        MainActivity.this.runOnUiThread(() -> SearchMgr.instance.unMove(chessType, index));
    }

    /**
     * 搜索算法引擎更换棋子
     */
    public void searchChangeChess(final String chessType, final String fen, final int side, final int mode) {
        MainActivity.this.runOnUiThread(() -> SearchMgr.instance.changeChess(chessType, fen, side, mode));
    }

    /**
     * 搜索算法引擎揭棋记录
     */
    public void searchJieQiRecord(final String chessType, final int square, final int flag) {
        MainActivity.this.runOnUiThread(() -> SearchMgr.instance.jieQiRecord(chessType, square, flag));
    }

    //加载棋谱库
    public void loadBook() {
        // If BOOK.DAT cannot be opened, the stack trace is printed and the stream stays null, so
        // the read below is skipped and the book stays empty.
        final AssetManager mgr = getAssets();
        InputStream in = null;
        try {
            in = mgr.open("BOOK.DAT");

        } catch (IOException e) {
            e.printStackTrace();
        }
        final InputStream finalIn = in;

        new Thread() {
            public void run() {
                // The new thread only posts the read loop, so the whole book is read on the UI
                // thread into the static Position arrays.
                MainActivity.this.runOnUiThread(() -> {
                    if (finalIn != null) {
                        // Reads entries until Position.bookSize reaches 12074; each entry is an
                        // int from Util.readInt followed by two 16-bit values from Util.readShort,
                        // in that order.
                        while (Position.bookSize < 12074) {
                            try {
                                // The unsigned shift clears the top bit, so the stored lock is
                                // never negative; e.g. 0xFFFFFFFF becomes 0x7FFFFFFF.
                                Position.bookLock[Position.bookSize] = Util.readInt(finalIn) >>> 1;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                Position.bookMove[Position.bookSize] = (short) Util.readShort(finalIn);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                Position.bookValue[Position.bookSize] = (short) Util.readShort(finalIn);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // bookSize advances even when a read threw, so the loop always ends
                            // after the remaining passes up to 12074.
                            Position.bookSize++;
                        }
                        try {
                            // Closing errors are ignored; the book arrays are already filled at
                            // this point.
                            finalIn.close();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }.start();

    }


    public void gameExit() {
        MainActivity.this.finish();
    }


    /**
     * ---------------权限---------------
     */

    @TargetApi(23)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Each permission that is not granted is collected so that a single request covers all of
        // them.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            initSdk();
        } else {
            // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks.
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denied permission, takes the else branch.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initSdk();
        } else {
            // 请求的权限中含有不允许的权限
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();

            // 跳转到系统设置权限页面
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);

            // initSdk runs in both branches, so the SDKs start even without the permissions, while
            // the app's settings page is opened for the user to grant them.
            initSdk();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * ---------------初始化SDK---------------
     */

    public void initSdk() {
        // 友盟初始化
        MyApplication.Instance.initUM();

        // 穿山甲
        CacheTopOnUtil.setCSJAppIdPlacementId("YOUR_CSJ_APP_ID", "YOUR_CSJ_PLACEMENT_ID");
        SdkManager.initToutiao(this, toutiaoAppId, channel);

        // 热云
        initReyun();

        // 展示开屏广告
        new Thread() {
            // The thread only calls showSplash, which posts the SdkManager call to the UI thread
            // itself.
            public void run() {
                super.run();
                MainActivity.this.showSplash("splash");
            }
        }.start();


        //加载广告配置
        initShowLevel();

        //加载Banner
        bannerFrame = new FrameLayout(this);
        // bannerFrame fills the window over the engine view; showBanner(String) hands this frame
        // to SdkManager, so it relies on initSdk having run first.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(bannerFrame, params);

    }

    private void initShowLevel() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Sleeps 3 s on this background thread, then reads the params on the UI
                    // thread; an interrupt skips the read and the defaults stay.
                    Thread.sleep(3000L);
                    MainActivity.this.runOnUiThread(() -> {
                        try {
                            String winStr = getExtraParams("game_win");
                            if (winStr != null && !winStr.equals("")) {
                                // Each value has the form start#interval; e.g. "2#3" sets winShow
                                // 2 and winShowInterval 3, so wins at levels 2, 5 and 8 allow the
                                // ad. A value without '#' or with non-numbers throws into the
                                // single catch below, leaving the fields not yet set at their
                                // previous values.
                                String[] offs = winStr.split("#");
                                winShow = Integer.parseInt(offs[0]);
                                winShowInterval = Integer.parseInt(offs[1]);
                            }
                            String loseStr = getExtraParams("game_fail");
                            if (loseStr != null && !loseStr.equals("")) {
                                String[] offs = loseStr.split("#");
                                loseShow = Integer.parseInt(offs[0]);
                                loseShowInterval = Integer.parseInt(offs[1]);
                            }
                            String outStr = getExtraParams("game_tuichu");
                            if (outStr != null && !outStr.equals("")) {
                                String[] offs = outStr.split("#");
                                exitShow = Integer.parseInt(offs[0]);
                                exitShowInterval = Integer.parseInt(offs[1]);
                            }
                            Log.e("MainActivity", "winShow：" + winShow + "\nwinShowInterval：" + winShowInterval);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (InterruptedException e) {
                }
            }
        }.start();
    }


    /**
     * ---------------广告采用的方法---------------
     */

    //开屏广告
    public void showSplash(String adType) {
        // Posted to the UI thread, so callers such as the thread in initSdk may call it from
        // anywhere.
        runOnUiThread(() -> SdkManager.showSplash(adType));
    }

    //Banner广告
    private FrameLayout bannerFrame;

    public void showBanner(String adType) {
        runOnUiThread(() -> SdkManager.showBanner(adType, bannerFrame));
    }
    /**
     * Unlike the instance overload, this calls SdkManager on the caller's thread with the caller's
     * layout.
     */
    public static void showBanner(String adType, RelativeLayout containerLayout) {
        SdkManager.showBanner(adType, containerLayout);
    }
    public static void hideBanner(){SdkManager.hideBanner();}

    //插屏广告
    public static boolean isInterstitialReady() {
        return SdkManager.isInterstitialReady();
    }

    /**
     * Decides whether the level-paced ad type applies, falls back to "tupian" otherwise, reports
     * the final type to MobclickAgent and shows it on the UI thread. Levels of 0 or below never
     * pass the pacing check.
     */
    public void showInterstitial(int level, String adType, InterstitialCallback callback) {
        boolean adShow = false;
        if (level <= 0) {
            adShow = false;
        } else {
            if (adType.equals("game_win")) {    //游戏赢
                if (winShow > level) {
                    adShow = false;
                } else {
                    if (winShowInterval <= 0) {
                        adShow = false;
                    } else {
                        // Allowed on the start level and then every interval levels after it; e.g.
                        // winShow 3 and winShowInterval 2 allow 3, 5 and 7, while level 4 gives
                        // (4-3)%2 = 1 and is refused. An interval of 1 allows every level from the
                        // start on.
                        adShow = winShow == level || winShowInterval == 1 || (level - winShow) % winShowInterval == 0;
                    }
                }
            } else if (adType.equals("game_fail")) {    //游戏输
                if (loseShow > level) {
                    adShow = false;
                } else {
                    if (loseShowInterval <= 0) {
                        adShow = false;
                    } else {
                        adShow = loseShow == level || loseShowInterval == 1 || (level - loseShow) % loseShowInterval == 0;
                    }
                }
            } else {    //默认退出游戏
                // Every type other than game_win and game_fail, including game_tuichu, is paced by
                // the exit settings.
                if (exitShow > level) {
                    adShow = false;
                } else {
                    if (exitShowInterval <= 0) {
                        adShow = false;
                    } else {
                        adShow = exitShow == level || exitShowInterval == 1 || (level - exitShow) % exitShowInterval == 0;
                    }
                }
            }
        }
        // A refused type becomes "tupian", except "tupian2", which is kept whether or not it
        // passed.
        if (!adShow && !adType.equals("tupian2")) {
            adType = "tupian";
        }
        // The special levels override the type after pacing: -99 always shows "exit_game" and
        // -999, used by onResume, "tupian".
        if (level == -99) { //退出游戏
            adType = "exit_game";
        }
        if (level == -999) { //onResume
            adType = "tupian";
        }
        // One event per final type; "exit_game", "tupian2" and any other type report nothing.
        switch (adType) {
            case "game_win":
                um_onEventObject_int("canshu73", "", 0);
                break;
            case "game_fail":
                um_onEventObject_int("canshu75", "", 0);
                break;
            case "game_tuichu":
                um_onEventObject_int("canshu74", "", 0);
                break;
            case "tupian":
                um_onEventObject_int("canshu76", "", 0);
                break;
            case "game_awaken":
                um_onEventObject_int("canshu67", "", 0);
                break;
        }
        // The lambda needs an effectively final copy because adType is reassigned above.
        String finalAdType = adType;
        runOnUiThread(() -> SdkManager.showInterstitial(finalAdType, callback));
    }


    //激励视频广告
    public static boolean isRewardVideoReady() {
        return SdkManager.isRewardVideoReady();
    }

    public void showRewardVideo(String adType, RewardVideoCallback callback) {
        // Unlike showInterstitial, this calls SdkManager on the caller's thread.
        SdkManager.showRewardVideo(adType, callback);
    }


    //参数
    public static String getExtraParams(String key) {
        // Returns SdkManager's value for the key; initShowLevel parses the pacing settings from
        // the values it returns.
        return SdkManager.getExtraParams(key);
    }


    //图文原生
    public void showMessageAdWithDP(String adType, MessageCallback callback, int alignCenterY) {
        JSBridge.mMainActivity.um_onEventObject_int("canshu77", "", 0);
        // The vertical offset passed to SdkManager is -300, or -350 when Util.isAllScreenDevice
        // reports a full-screen device.
        int addY = -300;
        if (Util.isAllScreenDevice(this)) {
            addY = -350;
        }
        int finalAddY = addY;
        runOnUiThread(() -> {
            // The size is reset to 380 x 10 dp before each show, replacing any size set earlier
            // through the setMessageAdSize methods.
            MainActivity.setMessageAdSizeDP(380, 10);
            SdkManager.showMessageAdWithDP(adType, callback, alignCenterY, finalAddY);
        });
    }


    public static void showMessageAdWithDPOnTop(String adType, MessageCallback callback) {
        SdkManager.showMessageAdWithDPOnTop(adType, callback);
    }

    public void showMessageAdWithDPOnBottom(String adType, MessageCallback callback) {
        runOnUiThread(() -> SdkManager.showMessageAdWithDPOnBottom(adType, callback));
    }



    public static void showMessageAd(String adType, MessageCallback callback, int x, int y) {
        SdkManager.showMessageAd(adType, callback, x, y);
    }



    //图文原生 设置尺寸
    public static void setMessageAdSizeDP(int width, int height) {
        SdkInfo.setMessageAdSizeDP(width, height);
    }

    public void setMessageAdSizePX(Context ctx, int width, int height) {
        SdkInfo.setMessageAdSizePX(MainActivity.this, width, height);
    }

    public static void setMessageAdSizeWidthPercent(Context ctx, float width) {
        SdkInfo.setMessageAdSizeWidthPercent(ctx, width);
    }

    public static void setMessageAdSizeHeightPercent(Context ctx, float height) {
        SdkInfo.setMessageAdSizeHeightPercent(ctx, height);
    }

    //图文原生 隐藏
    public void hideMessageAd() {
        SdkManager.hideMessageAd();
    }

    //虚拟红包
    public static void addHbAmount(int hbValue) {
        SdkManager.addHBAmount(hbValue);
    }

    public static boolean getCanShowHb() {
        return SdkManager.getCanShowHb();
    }


    /**
     * ---------------友盟统计上报  统计设置见MyApplication---------------
     */
    public void um_onEvent(String eventId, String label) {
        runOnUiThread(() -> {
            Log.i("um_onEvent", eventId + " " + label);
            // A label equal to the string "undefined" sends the event without a label.
            if (label.equals("undefined")) {
                MobclickAgent.onEvent(this, eventId);// 数量统计
            } else {
                MobclickAgent.onEvent(this, eventId, label);// 数量统计
            }
        });
    }

    public void um_onEventObject_int(String eventId, String key, int value) {
        runOnUiThread(() -> {
            Log.i("um_onEventObject_int", eventId + " " + key + " " + value);
            Map<String, Object> params = new HashMap<>();
            // The map holds a single entry; the calls in showInterstitial and showMessageAdWithDP
            // pass an empty key with value 0.
            params.put(key, value);
            MobclickAgent.onEventObject(this, eventId, params);
        });

    }


    /**
     * ---------------HumeSDK渠道解析（appid_channel）---------------
     */
    public static void parserChannel(Context context) {
        // Runs from MyApplication.onCreate, before any SdkManager init reads appid and channel.
        String str = HumeSDK.getChannel(context);
        System.out.println("hm:" + str);
        if (!TextUtils.isEmpty(str)){
            // The string is split on '_' into appid and channel; e.g. "123_dy" sets appid "123"
            // and channel "dy". An empty result keeps the built-in values.
            String[] strs=str.split("_");
            appid=strs[0];
            channel=strs[1];
            System.out.println("hu appid:"+appid+" channel:"+channel);
        }
    }

    /**
     * ---------------热云---------------
     */
    public void reyun_setEvent(String eventId) {
        // Only logs the event id, on the UI thread.
        runOnUiThread(() -> {
            Log.i("reyun_setEvent", eventId);
        });
    }

    public void initReyun() {
        // Reads channel as it stands after parserChannel.
        SdkManager.initReyun(this, reyunKey, channel);
    }


}
