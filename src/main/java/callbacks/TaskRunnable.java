package callbacks;

import android.os.Handler;
import android.os.Looper;

import app.offline.CatalogResult;
import app.offline.DownloadManager2;

import app.downloads.ListCallback;

import java.util.List;

/**
 * One Runnable class for deferred calls. The type picks the call (1: offline catalog lookup of one
 * item, 9: all download records), and
 * receiver and argument must have the types that case casts to, or run throws ClassCastException.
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
            case 1:
                String str = (String) this.receiver;
                ListCallback listCallback = (ListCallback) this.argument;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "$contentId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listCallback, "$listener");
                // The lookup runs on whatever thread runs this task, not on the main thread.
                CatalogResult catalogResult = DownloadManager2.getInstance().getDownloadInfoDao().findByContentId(str, DownloadManager2.getConfig().accountId);
                // Posts the result to the main looper so the listener is called on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> listCallback.onResult(catalogResult));
                return;
            case 9: {
                ListCallback listener = (ListCallback) this.argument;
                // Every download record of the account that is not removed: downloading, paused, queued, complete,
                // failed or expired.
                List<CatalogResult> records = DownloadManager2.getInstance().getDownloadInfoDao()
                        .findByDownloadStates(new int[]{1, 2, 3, 4, 5, 6}, DownloadManager2.getConfig().accountId);
                new Handler(Looper.getMainLooper()).post(() -> listener.onResult(records));
                return;
            }
            default:
                return;
        }
    }
}
