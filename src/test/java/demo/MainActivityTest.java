/*
 * Robolectric tests covering start-up, permission answers, ad and analytics calls from the script
 * bridge, the splash and exit screens, and the chess engine driven by worker messages. Each test
 * gets a freshly set-up MainActivity. Results are checked mostly through ShadowLog messages under
 * fixed tags, so the order and text of log lines is what is asserted. Static state shared across
 * tests, such as finishInit, appid and the system properties read as extra parameters, is reset
 * before or after each test.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mlqf.game.zgxq.R;
import com.qmwan.merge.MessageCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Messages logged under the tag, in the order they were written.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Before
    public void start() throws Exception {
        // finishInit is static, and resumeShowsInterstitialOnceInitFinished sets it true, so it is
        // cleared before each new activity.
        MainActivity.finishInit = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Launch.settle();
    }

    @After
    public void clearSettings() {
        // These properties are read as extra parameters, and hume.channel changes the static
        // appid, so both are undone for the next test.
        for (String key : new String[]{"game_win", "game_fail", "game_tuichu", "hume.channel"}) {
            System.clearProperty(key);
        }
        MainActivity.appid = "YOUR_APP_ID";
    }

    private void answerPermissions(int result) throws Exception {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks for the two permissions listed in the first test, so one result is
        // passed for each.
        assertEquals(1024, request.requestCode);
        activity.onRequestPermissionsResult(1024, request.requestedPermissions, new int[]{result, result});
        Launch.settle();
    }

    private static void workerMessage(String json) throws Exception {
        // The bridge answers through work it hands off, so settle runs before any log is read.
        JSBridge.onWorkerMessage(json);
        Launch.settle();
    }

    @Test
    public void startsEngineSplashBookAndPermissionCheck() {
        assertTrue(logs("SdkManager").contains("initUM YOUR_UMENG_APP_KEY dy"));
        assertTrue(logs("SdkManager").contains("init YOUR_APP_ID dy"));
        // The proxy's toString differs from run to run, so everything from " demo.RuntimeProxy"
        // onward is stripped before comparing.
        assertEquals(List.of("game_plugin_set_runtime_proxy", "game_plugin_set_option localize true",
                "game_plugin_set_option gameUrl http://stand.alone.version/index.js"),
                logs("GameEngine").subList(0, 3).stream().map(s -> s.replaceAll(" demo.RuntimeProxy.*", "")).collect(Collectors.toList()));
        // Only the start of the fourth engine line is fixed by this test.
        assertTrue(logs("GameEngine").get(3).startsWith("game_plugin_init 3 "));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before permissions are answered the content view holds one child; a grant adds a second,
        // which the next test checks.
        assertEquals(1, content.getChildCount());
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // The book is read at start-up, before any permission answer.
        assertEquals(12074, Position.bookSize);
        assertEquals(List.of("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertFalse(logs("UMConfigure").contains("setProcessEvent true"));
    }

    @Test
    public void grantedPermissionsInitSdkAndBannerFrame() throws Exception {
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertTrue(logs("UMConfigure").contains("init YOUR_UMENG_APP_KEY dy 1 null"));
        assertTrue(logs("CacheTopOnUtil").contains("setCSJAppIdPlacementId YOUR_CSJ_APP_ID YOUR_CSJ_PLACEMENT_ID"));
        assertTrue(logs("SdkManager").containsAll(List.of("initToutiao YOUR_TOUTIAO_APP_ID dy",
                "initReyun YOUR_REYUN_KEY dy", "showSplash splash")));
        assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionToastsOpensSettingsAndStillInitsSdk() throws Exception {
        // Cleared first so that the settings intent is the next started activity read below.
        shadowOf(activity).clearNextStartedActivities();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.mlqf.game.zgxq", settings.getDataString());
        // A denial still produces the same init line that a grant does.
        assertTrue(logs("UMConfigure").contains("init YOUR_UMENG_APP_KEY dy 1 null"));
    }

    @Test
    public void adScheduleFromExtraParamsStopsAtABadValue() throws Exception {
        // Values are N#M strings. With 3#2 for game_win, levels 4 and 2 fall back to tupian and
        // level 5 shows game_win. After the bad x#1, game_fail and game_tuichu both show their own
        // type at level 2, game_tuichu despite its 5#5.
        System.setProperty("game_win", "3#2");
        System.setProperty("game_fail", "x#1");
        System.setProperty("game_tuichu", "5#5");
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // Gives the work started by the grant 3.2 s of real time before the interstitials are
        // asked for.
        Thread.sleep(3200);
        Launch.settle();
        for (String json : new String[]{"{s:game_win,l:4}", "{s:game_win,l:5}", "{s:game_win,l:2}",
                "{s:game_fail,l:2}", "{s:game_tuichu,l:2}"}) {
            JSBridge.showInterstitial(json);
        }
        Launch.settle();
        assertEquals(List.of("showInterstitial tupian", "showInterstitial game_win", "showInterstitial tupian",
                "showInterstitial game_fail", "showInterstitial game_tuichu"),
                logs("SdkManager").stream().filter(s -> s.startsWith("showInterstitial")).collect(Collectors.toList()));
    }

    @Test
    public void interstitialTypeAndUmengEventFollowLevel() throws Exception {
        // Keys may be quoted or bare, and interstitial/level are read like s/l. Level 1000000 and
        // level x both give tupian, while exit_game at -99, tupian2 at 0 and game_awaken at 1 keep
        // their own type.
        for (String json : new String[]{"{\"s\":\"game_win\",\"l\":1}", "{s:game_fail,l:1000000}",
                "{interstitial: exit_game,level:-99}", "{s:tupian2,l:0}", "{s:game_awaken,l:1}", "{s:game_win,l:x}"}) {
            JSBridge.showInterstitial(json);
        }
        Launch.settle();
        // subList(3, 9) starts past the lines written during set-up.
        assertEquals(List.of("showInterstitial game_win", "showInterstitial tupian", "showInterstitial exit_game",
                "showInterstitial tupian2", "showInterstitial game_awaken", "showInterstitial tupian"), logs("SdkManager").subList(3, 9));
        // One event for each game_win, tupian and exit_game shown (canshu73, canshu76, canshu67);
        // tupian2 and game_awaken send none. The list starts at 1 to skip the onResume entry from
        // set-up, seen in the lifecycle test.
        assertEquals(List.of("onEventObject canshu73 {=0}", "onEventObject canshu76 {=0}", "onEventObject canshu67 {=0}",
                "onEventObject canshu76 {=0}"), logs("MobclickAgent").subList(1, 5));
        // No ad loads under test, so each of the six calls fails once.
        assertEquals(6, logs("MainActivity").stream().filter("showInterstitial onFail"::equals).count());
    }

    @Test
    public void resumeShowsInterstitialOnceInitFinished() throws Exception {
        // Before finishInit, resuming shows no interstitial.
        controller.pause().resume();
        Launch.settle();
        assertFalse(logs("SdkManager").contains("showInterstitial tupian"));
        JSBridge.finishInit();
        // finishInit takes effect only after a delay, so 3.2 s of real time passes before the flag
        // is read.
        Thread.sleep(3200);
        assertTrue(MainActivity.finishInit);
        controller.pause().resume();
        Launch.settle();
        assertTrue(logs("SdkManager").contains("showInterstitial tupian"));
        assertTrue(logs("MobclickAgent").contains("onEventObject canshu76 {=0}"));
    }

    @Test
    public void bannerShowsInTheFrameAndHides() throws Exception {
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        JSBridge.showBanner();
        JSBridge.hideBanner();
        Launch.settle();
        // The banner goes into a FrameLayout, the second content child added on grant.
        assertTrue(logs("SdkManager").containsAll(List.of("showBanner banner FrameLayout", "hideBanner")));
    }

    @Test
    public void messageAdSizeAndOffsetFollowTheScreen() throws Exception {
        JSBridge.showMessage("msg");
        Launch.settle();
        // The second call runs on a 360x780 dp screen, whose ratio of about 2.17 passes the 1.97
        // of Util.isAllScreenDevice. The ad size stays 380x10, but its offset moves from -300 to
        // -350.
        RuntimeEnvironment.setQualifiers("w360dp-h780dp");
        JSBridge.showMessage("msg");
        JSBridge.hideMessage();
        Launch.settle();
        assertEquals(List.of("onEventObject canshu77 {=0}", "onEventObject canshu77 {=0}"), logs("MobclickAgent").subList(1, 3));
        assertEquals(List.of("setMessageAdSizeDP 380 10", "setMessageAdSizeDP 380 10"), logs("SdkInfo"));
        assertTrue(logs("SdkManager").containsAll(List.of("showMessageAdWithDP msg 0 -300", "showMessageAdWithDP msg 0 -350", "hideMessageAd")));
    }

    @Test
    public void rewardVideoEventsAndInterstitialCallbackReachTheScript() throws Exception {
        JSBridge.showRewardVideo("video");
        JSBridge.interstitialCallBack("1");
        Launch.settle();
        assertTrue(logs("SdkManager").contains("showRewardVideo video"));
        // The direct callback from interstitialCallBack is logged before the reward video's
        // failure, although showRewardVideo was called first.
        assertEquals(List.of("CallBackToJS JSBridge playVideoAD {\"value\":\"1\"}",
                "CallBackToJS JSBridge showRewardVideo {\"value\":\"onFail\"}"), logs("ExportJavaFunction"));
    }

    @Test
    public void analyticsFromTheScript() throws Exception {
        JSBridge.um_onEvent("{\"eventId\":\"e1\",\"label\":\"undefined\"}");
        JSBridge.um_onEvent("{\"eventId\":\"e2\",\"label\":\"l\"}");
        JSBridge.um_onEvent("{\"eventId\":\"e5\"}");
        JSBridge.um_onEventObject_int("{\"eventId\":\"e3\",\"key\":\"k\",\"value\":5}");
        JSBridge.um_onEventObject_int("{\"eventId\":\"e4\",\"key\":\"k\",\"value\":\"x\"}");
        JSBridge.reyun_setEvent("r1");
        JSBridge.firstClickTrigger();
        Launch.settle();
        // A label of "undefined" is dropped, and a missing label becomes an empty one, hence the
        // trailing space in "onEvent e5 ". A non-number value becomes 0.
        assertEquals(List.of("onEvent e1", "onEvent e2 l", "onEvent e5 ", "onEventObject e3 {k=5}", "onEventObject e4 {k=0}"),
                logs("MobclickAgent").subList(1, 6));
        assertEquals(List.of("r1"), logs("reyun_setEvent"));
        // firstClickTrigger is observed through the SdkManager init line it leads to.
        assertTrue(logs("SdkManager").contains("initReyun YOUR_REYUN_KEY dy"));
    }

    @Test
    public void splashClosesNoSoonerThanTenSecondsAndIgnoresBack() throws Exception {
        SplashDialog splash = MainActivity.mSplashDialog;
        JSBridge.hideSplash();
        Launch.settle();
        // This advances looper time only. After 9 s the Back key is consumed and the dialog stays;
        // one more second closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(splash.isShowing());
    }

    @Test
    public void exitScreenCancelsOrExits() throws Exception {
        shadowOf(activity).clearNextStartedActivities();
        // Each round opens the exit screen through JSBridge.exitGame and builds it from the
        // started intent. btn_chanelExit closes only that screen, while btn_exitGame also finishes
        // MainActivity.
        for (int button : new int[]{R.id.btn_chanelExit, R.id.btn_exitGame}) {
            JSBridge.exitGame();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            Activity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
            Launch.settle();
            exit.findViewById(button).performClick();
            assertTrue(exit.isFinishing());
            assertEquals(button == R.id.btn_exitGame, activity.isFinishing());
        }
        // Each exitGame call shows one exit_game interstitial and sends one canshu68 event.
        assertEquals(2, logs("SdkManager").stream().filter("showInterstitial exit_game"::equals).count());
        assertEquals(2, logs("MobclickAgent").stream().filter("onEvent canshu68"::equals).count());
    }

    @Test
    public void humeChannelSetsAppIdAndChannel() throws Exception {
        // "777_dy" yields app id 777 and channel dy; a second activity is set up so that init runs
        // with them.
        System.setProperty("hume.channel", "777_dy");
        MainActivity.parserChannel(activity);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(logs("SdkManager").contains("init 777 dy"));
    }

    @Test
    public void lifecycleReachesEngineUmengAndAppLog() {
        controller.pause().stop().destroy();
        // The engine's destroy is logged as game_plugin_onDestory. Stop and destroy add nothing to
        // the other two logs, which must equal their whole lists.
        assertTrue(logs("GameEngine").containsAll(List.of("game_plugin_onResume", "game_plugin_onPause", "game_plugin_onDestory")));
        assertEquals(List.of("onResume", "onPause"), logs("MobclickAgent"));
        assertEquals(List.of("onResume", "onPause"), logs("AppLog"));
    }

    @Test
    public void sdkPassThroughs() throws Exception {
        // getExtraParams returns the system property of the same name.
        System.setProperty("game_win", "2#3");
        MessageCallback callback = new MessageCallback() {
            public void onAdShow() {
            }

            public void onAdClicked() {
            }

            public void onAdClosed() {
            }

            public void onFail(String msg) {
                android.util.Log.e("callback", msg);
            }
        };
        // Nothing reports ready under test.
        assertFalse(MainActivity.isInterstitialReady() || MainActivity.isRewardVideoReady() || MainActivity.getCanShowHb());
        assertEquals("2#3", MainActivity.getExtraParams("game_win"));
        MainActivity.showMessageAdWithDPOnTop("top", callback);
        activity.showMessageAdWithDPOnBottom("bottom", callback);
        MainActivity.showMessageAd("ad", callback, 1, 2);
        MainActivity.setMessageAdSizeDP(1, 2);
        activity.setMessageAdSizePX(activity, 3, 4);
        MainActivity.setMessageAdSizeWidthPercent(activity, 0.5f);
        MainActivity.setMessageAdSizeHeightPercent(activity, 0.25f);
        MainActivity.addHbAmount(5);
        MainActivity.showBanner("b", new RelativeLayout(activity));
        activity.hideMessageAd();
        Launch.settle();
        // Each of the three calls given the callback fails once, and onFail logs under "callback".
        assertEquals(3, logs("callback").size());
        assertTrue(logs("SdkManager").containsAll(List.of("showMessageAdWithDPOnTop top", "showMessageAdWithDPOnBottom bottom",
                "showMessageAd ad 1 2", "addHBAmount 5", "showBanner b RelativeLayout", "hideMessageAd")));
        assertEquals(List.of("setMessageAdSizeDP 1 2", "setMessageAdSizePX 3 4", "setMessageAdSizeWidthPercent 0.5",
                "setMessageAdSizeHeightPercent 0.25"), logs("SdkInfo"));
    }

    @Test
    public void bookGivesTheFirstMoveFromTheStart() throws Exception {
        assertEquals(12074, Position.bookSize);
        assertEquals(0x7FFFFFFF, Position.bookLock[12073]);
        // The standard start with red to move; the book answers even though the depth is 1.
        workerMessage("{\"t\":\"initEngine\",\"f\":\"rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w\",\"a\":0,\"b\":3}");
        workerMessage("{\"t\":\"aiMove\",\"a\":0,\"b\":0,\"d\":1}");
        // 170 is row 10, col 10, the right-hand red cannon, and 167 is col 7 of the same row, the
        // centre file.
        assertTrue(logs("ExportJavaFunction").contains("CallBackToJS JSBridge onWorkerMessage {\"value\":\"onAiMoveComplete|"
                + Position.MOVE(170, 167) + "\"}"));
    }

    @Test
    public void workerMessagesDriveTheBoard() throws Exception {
        // Black king on 54 (row 3, col 6), black rook on 179 (row 11, col 3), red rook on 195 (row
        // 12, col 3) and red king on 199.
        workerMessage("{\"t\":\"initEngine\",\"f\":\"3k5/9/9/9/9/9/9/9/r8/R3K4 w\",\"a\":0,\"b\":3}");
        // The same Position object stays in use across later initEngine messages, as the last
        // assertion shows.
        Position board = SearchMgr.instance.chessBoardPos;
        // At depth 2, red's rook takes the black rook from 195 to 179, leaving 8 + ROOK = 12
        // there.
        workerMessage("{\"t\":\"aiMove\",\"a\":0,\"b\":0,\"d\":2}");
        assertEquals(8 + Position.ROOK, board.squares[179]);
        // a and b are the from and to squares: the black king steps from 54 down one row to 70,
        // and unMove then takes it back.
        workerMessage("{\"t\":\"addMove\",\"a\":54,\"b\":70,\"c\":0}");
        assertEquals(16 + Position.KING, board.squares[70]);
        workerMessage("{\"t\":\"unMove\",\"a\":0}");
        assertEquals(16 + Position.KING, board.squares[54]);
        // b sets the side to move (1 is black); the king in "4k4" stands on col 7, square 55.
        workerMessage("{\"t\":\"changeChess\",\"f\":\"4k4/9/9/9/9/9/9/9/9/3K5 w\",\"a\":1,\"b\":1}");
        assertEquals(1, board.sdPlayer);
        assertEquals(16 + Position.KING, board.squares[55]);
        workerMessage("{\"t\":\"jieQiRecord\",\"a\":60,\"b\":1}");
        assertFalse(SearchMgr.instance.jieQiRecordArr[60]);
        // Each of the six valid messages gets one completion line; the unreadable a and the
        // unknown t get none.
        workerMessage("{\"t\":\"aiMove\",\"a\":\"x\",\"b\":0,\"d\":2}");
        workerMessage("{\"t\":\"noSuchCommand\",\"a\":0}");
        // The regex keeps only the text of the value field.
        assertEquals(List.of("AIEngineLog|0", "onInitEngineComplete|0", "onAiMoveComplete|" + Position.MOVE(195, 179),
                "onAddMoveComplete|" + Position.MOVE(54, 70), "onUnMoveComplete|0", "onChangeChessComplete|0",
                "onJieQiRecordComplete|0"), logs("ExportJavaFunction").stream()
                .map(s -> s.replaceAll(".*\\{\"value\":\"(.*)\"}", "$1")).collect(Collectors.toList()));
        // Messages sent from another thread still reach the same board: after join and settle, the
        // re-initialised position shows the red rook moved onto 179.
        Thread game = new Thread(() -> {
            JSBridge.onWorkerMessage("{\"t\":\"initEngine\",\"f\":\"3k5/9/9/9/9/9/9/9/r8/R3K4 w\",\"a\":0,\"b\":3}");
            JSBridge.onWorkerMessage("{\"t\":\"addMove\",\"a\":195,\"b\":179,\"c\":0}");
        });
        game.start();
        game.join();
        Launch.settle();
        assertEquals(8 + Position.ROOK, board.squares[179]);
    }
}
