package standin;

import analytics2.AppsFlyerTracker;

import app.player.analytics.EchoTracker;

import bag.BagDispatcher;

import java.util.Map;
import java.util.Timer;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import tracking.BagListener;

/**
 * Before each test's application is set up, waits until the background work that earlier tests started (network
 * calls, the deep-link SDK's tasks, the player stand-in's lookups) has finished; Robolectric then clears the main
 * looper, so what that work posted there is dropped and cannot run inside this test. On a device that work ends with
 * its process; here one process hosts every test. So do the timers of the phone's analytics trackers (BAG's flush,
 * AppsFlyer's start), which would otherwise post an earlier test's events to this test's server: they are cancelled.
 */
public final class EarlierTestsWork implements TestEnvironmentLifecyclePlugin {

    private static final long LIMIT_MS = 10_000;

    @Override
    public void onSetupApplicationState() {
        if (EchoTracker.echoClient != null) {
            for (BagListener tracker : EchoTracker.echoClient.trackers) {
                Timer timer = tracker instanceof BagDispatcher ? ((BagDispatcher) tracker).timer
                        : tracker instanceof AppsFlyerTracker ? ((AppsFlyerTracker) tracker).timer : null;
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        long end = System.currentTimeMillis() + LIMIT_MS;
        for (int quiet = 0; quiet < 3; quiet = working() ? 0 : quiet + 1) {
            if (System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether a thread other than this one is running (or blocked in) code of the programs or their libraries. */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            if (thread.getKey() == Thread.currentThread()
                    || state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (!frame.getClassName().matches("(java|javax|jdk|sun|com\\.sun|org\\.junit|org\\.apache\\.maven)\\..*")) {
                    return true;
                }
            }
        }
        return false;
    }
}
