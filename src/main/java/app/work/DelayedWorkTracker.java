package app.work;

import a2.j_2;

import androidx.lifecycle.q_2;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public final q_2 clock;
    /**
     * Shared with DelayedWorkScheduler so both log under one tag.
     */
    public static final String TAG = j_2.g("DelayedWorkTracker");
    public final Scheduler scheduler;
    /**
     * Pending runnables keyed by string. A second put under the same key replaces the earlier
     * runnable.
     */
    public final HashMap<String, DelayedWorkScheduler> runnables = new HashMap<>();

    public DelayedWorkTracker(Scheduler scheduler2, q_2 clock2) {
        this.scheduler = scheduler2;
        this.clock = clock2;
    }
}
