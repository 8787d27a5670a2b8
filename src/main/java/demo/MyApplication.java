/*
 * Starts the process: registers crash reporting, sets appid and channel through
 * MainActivity.parserChannel, then pre-initialises analytics through SdkManager. initUM, called
 * later from MainActivity.initSdk, completes the analytics setup.
 */
package demo;

import android.app.Application;

import com.qmwan.merge.SdkManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application{
    public static MyApplication Instance;
    public static int appCount = 0;
    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.Instance = this;
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true); //注册bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false); //注册bugly

        //umeng预初始化
        MainActivity.parserChannel(this);
        // Runs after parserChannel, so the parsed channel is passed.
        SdkManager.initUM(this,MainActivity.umengKey,MainActivity.channel);
    }

    /**
     * Called from MainActivity.initSdk once permissions are settled, then repeats
     * SdkManager.initUM after UMConfigure.init.
     */
    public void initUM() {
        //友盟初始化
        UMConfigure.setLogEnabled(false); //日志开关
        UMConfigure.init(this, MainActivity.umengKey, MainActivity.channel,UMConfigure.DEVICE_TYPE_PHONE,null);
        UMConfigure.setProcessEvent(true);//支持多进程打点
        //友盟切换页面自动统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        SdkManager.initUM(this,MainActivity.umengKey,MainActivity.channel);
    }
}
