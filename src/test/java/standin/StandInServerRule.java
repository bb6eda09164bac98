package standin;

import endpoints.Endpoints;

import org.junit.rules.ExternalResource;

/** Starts the stand-in server on a free loopback port for one test and points the app's servers at it. */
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
    }
}
