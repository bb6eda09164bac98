/*
 * Completes a worker's settable future with a fixed result: one helper sets a failure and the
 * other sets a retry. Each returns whether this call completed the future.
 */
package callbacks;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.utils.futures.SettableFuture;

public final class ConstraintUtils {
    public static final String TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr");

    public static final boolean matchesFailed(SettableFuture<ListenableWorker.Result> future) {
        return future.set(new ListenableWorker.Result.Failure());
    }

    public static final boolean matchesSucceeded(SettableFuture<ListenableWorker.Result> future) {
        return future.set(new ListenableWorker.Result.Retry());
    }
}
