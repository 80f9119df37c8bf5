/*
 * Background service that keeps the location tracker polled while the App's cache stays valid.
 * onCreate takes a partial wake lock, gets the shared LocationService, schedules TimerTaskRequest
 * every 20 seconds and watches the call log through CallContentObserver. onDestroy undoes each of
 * these. Once the cache check fails, the timer task stops the service and its own timer.
 */
package com.mimezo.sudizhushou.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.CallLog;

import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.developer.Info;
import com.mimezo.sudizhushou.location.LocationService;
import com.mimezo.sudizhushou.thread.ThreadSetPhoneRecord;
import com.mimezo.sudizhushou.util.CallContentObserver;

import java.util.Timer;
import java.util.TimerTask;

public class DiDaJiaService extends Service {

    public ThreadSetPhoneRecord setPhoneRecord = null;
    /**
     * Cleared by the timer task when the cache check fails, so no later run polls again.
     */
    boolean isRun = true;
    Timer positionTimer;
    LocationService locationService;
    private CallContentObserver co;

    PowerManager.WakeLock mWakeLock = null;

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();
        TimerTask task = new TimerTaskRequest(this);
        positionTimer = new Timer();
        locationService = LocationService.getLocationService((App) getApplication());
        // The first run is immediate, then one run every 20 * 1000 = 20000 ms, on the Timer's own
        // thread.
        positionTimer.schedule(task, 0, 20 * 1000);
        // The Handler is created in onCreate, so observer callbacks are delivered on the main
        // thread's looper.
        co = new CallContentObserver(this, new Handler());
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, co);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY_COMPATIBILITY asks the system to recreate the service after it is killed,
        // without a guarantee that onStartCommand is called again.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Info.pf("flag" + startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Baidu client and drops the shared tracker. Cancelling the timer again is
        // harmless if the task already did it.
        LocationService.clearApplicationGlobal();
        positionTimer.cancel();
        getContentResolver().unregisterContentObserver(co);
        releaseWakeLock();
    }

    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running with the screen off, so the timer keeps
            // firing. The lock is held until onDestroy.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }

    }

    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            // Nulling the field lets acquireWakeLock take a new lock later.
            mWakeLock = null;
        }
    }

    class TimerTaskRequest extends TimerTask {

        Service service;

        public TimerTaskRequest(Service service) {
            this.service = service;
        }

        @Override
        public void run() {
            // 请求当前位置
            Info.pf("执行" + isRun + "  " + ((App) service.getApplication()).isCacheValid());
            // Polls only while the App's cache is valid. Otherwise it stops the service, clears
            // isRun and cancels the timer, so no further run happens.
            if (isRun) {
                if (((App) service.getApplication()).isCacheValid()) {
                    Info.pf("执行");
                    locationService.startLocation();
                } else {
                    service.stopSelf();// 停止服务
                    isRun = false;// 将本地标志置为false
                    positionTimer.cancel();// 同时停止定时器中的执行的代码

                }
            }

        }
    }

}
