/*
 * Runs a started, unbound Android service that owns a background HandlerThread. On the first start
 * command it hands a Handler on that thread to DownloadStatusChecker.schedule. Later start
 * commands reuse that handler, and onDestroy clears its queue and quits the looper.
 */
package com.brightcove.backer.bgs.offline.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import app.downloads.DownloadStatusChecker;

public class DownloadProgressService extends Service {
    public Handler handler;
    public Looper looper;
    
    public static void start(Context ctx) {
        ctx.startService(new Intent(ctx, DownloadProgressService.class));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("DownloadProgressService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        this.looper = thread.getLooper();
        this.handler = null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Creating the handler only while it is null keeps repeated start calls from scheduling
        // the checker more than once.
        if (handler == null) {
            handler = new Handler(looper);
            DownloadStatusChecker.schedule(this, handler);
        }
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Quitting the looper ends the background thread; the queue was cleared first, so pending
        // checks are dropped.
        looper.quit();
        super.onDestroy();
    }
}
