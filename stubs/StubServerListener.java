package stubs;

import com.sun.net.httpserver.HttpsServer;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Stand-in start: registered with Surefire (property "listener"), it starts the backend and
 * payment-gateway stand-ins once per test JVM, outside Robolectric's sandbox, and stops them when
 * the run ends.
 */
public class StubServerListener extends RunListener {
    private HttpsServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        server = Server.start(System.getProperty("stub.keystore", "target/stub-tls/server.p12"),
                System.getProperty("stub.storepass", "changeit").toCharArray(), Integer.getInteger("stub.port", 443));
        System.out.println("[stub] backend and gateway stand-ins up on " + server.getAddress());
    }

    @Override
    public void testRunFinished(Result result) {
        if (server != null) server.stop(0);
    }
}
