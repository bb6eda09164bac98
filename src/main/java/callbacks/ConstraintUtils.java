package callbacks;

import futures.ResultFuture;

import logging.ConnectionDelegate;

public final class ConstraintUtils {
    public static final String TAG = ConnectionDelegate.tagWithPrefix("ConstraintTrkngWrkr");

    public static final boolean matchesFailed(ResultFuture<androidx.work.c_2.a_2> future) {
        return future.set(new androidx.work.c_2.a_2.a_3());
    }

    /**
     * TaskRunnable case 0 uses this when the worker's f flag is set.
     */
    public static final boolean matchesSucceeded(ResultFuture<androidx.work.c_2.a_2> future) {
        return future.set(new androidx.work.c_2.a_2.b_2());
    }
}
