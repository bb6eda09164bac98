package callbacks;

import android.os.Handler;
import android.os.Looper;

import app.offline.CatalogResult;
import app.offline.DownloadManager2;

import download.ListCallback;

/**
 * One Runnable class for deferred calls. The type picks the call (1: offline catalog lookup), and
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
                androidx.databinding.a_2.q(str, "$contentId");
                androidx.databinding.a_2.q(listCallback, "$listener");
                // The lookup runs on whatever thread runs this task, not on the main thread.
                CatalogResult catalogResult = DownloadManager2.getInstance().getRepository().find(str, DownloadManager2.getSettings().key);
                // Posts the result to the main looper so the listener is called on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> listCallback.onResult(catalogResult));
                return;
            default:
                return;
        }
    }
}
