package callbacks;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.offline.CatalogResult;
import app.offline.DownloadManager2;

import com.brightcove.player.network.DownloadManager;
import com.brightcove.player.view.BrightcoveSurfaceView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.common.util.concurrent.ListenableFuture;

import de.spring.mobile.SpringStreamsBase;

import dispatch.CallbackRunnable;

import downloads.ListCallback;

import futures.ResultFuture;

/**
 * One Runnable class for several deferred calls. The type picks the call, and receiver and
 * argument must have the types that case casts to, or run throws ClassCastException. Any type
 * outside 0–6 goes to the default case.
 */
public final class TaskRunnable implements Runnable {
    public final Object receiver;
    public final Object argument;
    public final int type;

    public TaskRunnable(Object obj, Object obj2, int i) {
        this.type = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        // The type selects which deferred call to perform.
        switch (this.type) {
            case 0:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.receiver;
                ListenableFuture listenableFuture = (ListenableFuture) this.argument;
                androidx.databinding.a_2.q(constraintTrackingWorker, "this$0");
                androidx.databinding.a_2.q(listenableFuture, "$innerFuture");
                // Holds d while reading f and completing g, so the check and the completion happen
                // together.
                synchronized (constraintTrackingWorker.d) {
                    if (constraintTrackingWorker.f) {
                        ResultFuture<androidx.work.c_2.a_2> future = constraintTrackingWorker.g;
                        androidx.databinding.a_2.p(future, "future");
                        // When f is set, g gets the success result and listenableFuture is not
                        // used.
                        ConstraintUtils.matchesSucceeded(future);
                    } else {
                        constraintTrackingWorker.g.setFuture(listenableFuture);
                    }
                }
                return;
            case 1:
                String str = (String) this.receiver;
                ListCallback listCallback = (ListCallback) this.argument;
                androidx.databinding.a_2.q(str, "$contentId");
                androidx.databinding.a_2.q(listCallback, "$listener");
                // The lookup runs on whatever thread runs this task, not on the main thread.
                CatalogResult catalogResult = DownloadManager2.getInstance().getRepository().find(str, DownloadManager2.getSettings().key);
                // Posts the result to the main looper so the listener is called on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(new CallbackRunnable(listCallback, catalogResult, 2));
                return;
            case 2:
                DownloadManager.f((DownloadManager) this.receiver, (Long) this.argument);
                return;
            case 3:
                BrightcoveSurfaceView.a((BrightcoveSurfaceView) this.receiver, (SurfaceTexture) this.argument);
                return;
            case 4:
                JobInfoSchedulerService.a((JobInfoSchedulerService) this.receiver, (JobParameters) this.argument);
                return;
            case 5:
                AudioRendererEventListener.EventDispatcher.d((AudioRendererEventListener.EventDispatcher) this.receiver, (Exception) this.argument);
                return;
            case 6:
                VideoRendererEventListener.EventDispatcher.d((VideoRendererEventListener.EventDispatcher) this.receiver, (DecoderCounters) this.argument);
                return;
            default:
                SpringStreamsBase.a((SpringStreamsBase) this.receiver, (Context) this.argument);
                return;
        }
    }
}
