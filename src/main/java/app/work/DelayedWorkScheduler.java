/*
 * Runnable that, when run, logs the work spec's id under the tracker's tag and then hands the spec
 * to the tracker's scheduler, reading that scheduler only at run time.
 */
package app.work;

import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;

public final class DelayedWorkScheduler implements Runnable {
    public final DelayedWorkTracker tracker;
    public final WorkSpec workSpec;

    public DelayedWorkScheduler(DelayedWorkTracker tracker2, WorkSpec workSpec2) {
        this.tracker = tracker2;
        this.workSpec = workSpec2;
    }

    @Override
    public void run() {
        Logger.get().debug(DelayedWorkTracker.TAG, "Scheduling work " + this.workSpec.id);
        this.tracker.scheduler.schedule(this.workSpec);
    }
}
