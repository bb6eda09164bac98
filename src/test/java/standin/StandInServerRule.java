package standin;

import com.quarator.android.BBCApplication;

import deeplink.HttpRemoteInterface;

import endpoints.Endpoints;

import io.branch.referral.Branch;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in server on a free loopback port for one test and points the app's servers at it, and takes
 * screens that earlier tests left started off the event bus. In the phone
 * program it also gives the deep-link SDK a fresh object for this test's application: the SDK keeps its object in a
 * static field, which on a device ends with the process but here outlives each test's application, and an object
 * left from an earlier test's application may never answer this test's launch screen.
 */
public final class StandInServerRule extends ExternalResource {

    private StandInServer server;

    public StandInServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start("127.0.0.1", 0);
        System.setProperty(Endpoints.PROPERTY, server.address());
        // screens earlier tests left started are still on the (static) event bus and would take this test's events
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof android.app.Activity) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        if (RuntimeEnvironment.getApplication() instanceof BBCApplication) {
            Method shutDown = Branch.class.getDeclaredMethod("shutDown");
            shutDown.setAccessible(true);
            shutDown.invoke(null);
            // as BBCApplication sets the SDK up
            Branch.getAutoInstance(RuntimeEnvironment.getApplication()).setBranchRemoteInterface(new HttpRemoteInterface());
        }
    }

    @Override
    protected void after() {
        System.clearProperty(Endpoints.PROPERTY);
        server.stop();
    }
}
