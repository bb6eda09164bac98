/*
 * Holds the scheduler that finally receives the work, the RunnableScheduler kept as the clock, and
 * a map from string keys to pending DelayedWorkScheduler runnables, which starts empty.
 */
package app.work;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.Scheduler;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public final RunnableScheduler clock;
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    public final Scheduler scheduler;
    public final HashMap<String, DelayedWorkScheduler> runnables = new HashMap<>();

    public DelayedWorkTracker(Scheduler scheduler2, RunnableScheduler clock2) {
        this.scheduler = scheduler2;
        this.clock = clock2;
    }
}
