package standin;

import endpoints.Endpoints;

import io.branch.referral.Branch;

import java.lang.reflect.Method;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in server on a free loopback port for one test and points the app's servers at it. After the test
 * it also shuts the phone's deep-link SDK down: its object would end with the process, but here it would outlive the
 * test's application and answer the next test's launch screen from it.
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
    }

    @Override
    protected void after() {
        System.clearProperty(Endpoints.PROPERTY);
        server.stop();
        try {
            Method shutDown = Branch.class.getDeclaredMethod("shutDown");
            shutDown.setAccessible(true);
            shutDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
