/*
 * Sets up process-wide state once per process, before any activity runs. Static fields hold the
 * application context, a main-thread Handler and id, the shared ringtone list that CollActivity
 * replaces, and the "first" flag. onCreate sets up LPException, then configures NoHttp with
 * 30-second timeouts, database-backed cache and cookie stores, and an OkHttp executor.
 * attachBaseContext installs MultiDex.
 */
package com.evbevio.ring;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.evbevio.ring.bean.RingtoneBean;
import com.evbevio.ring.utils.LPException;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    public static Context mContext;
    /**
     * Set in onCreate, which runs on the main thread, so the Handler is bound to the main looper
     * and this id is the main thread's id.
     */
    public static int mainThreadId;
    public static Handler handler;
    public static List<RingtoneBean> data=new ArrayList<RingtoneBean>();
    public static boolean first=true;

    @Override
    public void onCreate() {
        super.onCreate();
        LPException.getInstance().init(getApplicationContext());
        mContext = getApplicationContext();
        handler = new Handler();
        mainThreadId = android.os.Process.myTid();
        // Timeouts are in milliseconds: 30 * 1000 gives 30 seconds each for connecting and for
        // reading.
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setCacheStore(
                        new DBCacheStore(this).setEnable(true))
                .setCookieStore(
                        new DBCookieStore(this).setEnable(true))
                .setNetworkExecutor(new OkHttpNetworkExecutor()));
        Logger.setDebug(true);
        Logger.setTag("NoHttpSample");

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate runs.
        MultiDex.install(this);
    }
}
