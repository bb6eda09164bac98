/*
 * Timer task that flushes its dispatcher's queued events through sendCachedEvents on every run.
 */
package bag;

import java.util.TimerTask;

public final class BagFlushTask extends TimerTask {
    public final BagDispatcher owner;

    public BagFlushTask(BagDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.sendCachedEvents();
    }
}
