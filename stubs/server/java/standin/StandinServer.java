/*
 * Stand-in for the app's servers (the hotfix server, the SDK backend and svc-a/b/c.example): one
 * plain HTTPS server on 127.0.0.1:443. The app reaches it by its own fixed addresses through the
 * hosts file and key store beside this folder, which surefire hands the test JVM.
 */
package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandinServer extends Dispatcher {
    public static final Hotfix hotfix = new Hotfix();
    public static final SdkBackend sdk = new SdkBackend();
    public static final Services services = new Services(sdk);
    private static MockWebServer server;

    /** Starts the server once for this JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/standin.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = new MockWebServer();
        server.useHttps(ssl.getSocketFactory(), false);
        // HTTP/1.1 keeps the Host header, by which the app's servers are told apart.
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.setDispatcher(new StandinServer());
        server.start(InetAddress.getByName("127.0.0.1"), 443);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = request.getHeader("Host");
        if (host != null && host.startsWith("hotfix.example")) return hotfix.answer(request);
        if (host != null && host.startsWith("api.sdkhost.example")) return sdk.answer(request);
        if (host != null && host.startsWith("svc-")) return services.answer(request);
        return new MockResponse().setResponseCode(404);
    }
}
