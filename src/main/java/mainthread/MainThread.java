/*
 * Lazily created singleton that sends work either to the main thread or to a background executor.
 * Both paths go through the public, replaceable helper field, which starts as the default helper.
 * The static executor looks up the singleton's current helper on every execute, so replacing the
 * helper redirects later background tasks. Main-thread posting creates the helper's handler on
 * first use.
 */
package mainthread;

import android.os.Looper;

import executors.TaskScheduler;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class MainThread extends TaskScheduler {
    public static volatile MainThread instance = null;
    public static final MainExecutor mainExecutor = new MainExecutor();
    public ExecutorHelper defaultHelper;
    public ExecutorHelper helper = (this.defaultHelper = new ExecutorHelper());

    // Hands tasks to the current helper's background executor.
    private static final class MainExecutor implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            getInstance().helper.backgroundExecutor.execute(runnable);
        }
    }

    /**
     * Double-checked locking: the volatile field lets the fast path skip the lock once the
     * instance exists, and the second check stops two threads from each creating an instance.
     */
    public static MainThread getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThread.class) {
            if (instance == null) {
                instance = new MainThread();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        ExecutorHelper helper = this.helper;
        Objects.requireNonNull(helper);
        // Compares threads rather than loopers, so this is true only on the main looper's own
        // thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final void postToMainThread(Runnable runnable) {
        ExecutorHelper helper = this.helper;
        // Lazily creates the main-thread handler under the helper's lock.
        if (helper.mainHandler == null) {
            synchronized (helper.lock) {
                if (helper.mainHandler == null) {
                    helper.mainHandler = ExecutorHelper.createHandler(Looper.getMainLooper());
                }
            }
        }
        // Post queues the runnable even when already on the main thread, so it never runs inline.
        helper.mainHandler.post(runnable);
    }
}
