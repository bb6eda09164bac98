package app.work;

import a2.j_2;

import j2.s_2;

/**
 * Runnable that passes one work spec to the tracker's scheduler when it runs, logging under the
 * tracker's tag.
 */
public final class DelayedWorkScheduler implements Runnable {
    public final DelayedWorkTracker tracker;
    public final s_2 workSpec;

    public DelayedWorkScheduler(DelayedWorkTracker tracker2, s_2 workSpec2) {
        this.tracker = tracker2;
        this.workSpec = workSpec2;
    }

    @Override
    public void run() {
        j_2.e().a(DelayedWorkTracker.TAG, "Scheduling work " + this.workSpec.a);
        this.tracker.scheduler.schedule(this.workSpec);
    }
}
