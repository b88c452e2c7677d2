/*
 * Stand-in for the app's config server (the host of DataClass.JSON_URL), which can't be had here:
 * an HTTPS server on 127.0.0.1:443 that serves the files of a folder (stubs/config: the config
 * JSON and the images it names). The JVM that runs the app points the host at 127.0.0.1
 * (jdk.net.hosts.file) and trusts this server's key (javax.net.ssl.trustStore); see pom.xml.
 */
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ConfigServer {
    private static HttpsServer server;

    private ConfigServer() {
    }

    /**
     * Serves the folder of the system property config.root with the key of config.keystore, once
     * per JVM (Robolectric may load this class more than once). Robolectric's Conscrypt provider
     * must be installed already: the JDK's own TLS server fails beside it.
     */
    public static synchronized void start() throws Exception {
        if (server != null || Boolean.getBoolean("config.server.running")) {
            return;
        }
        Path root = Paths.get(System.getProperty("config.root")).toAbsolutePath().normalize();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("config.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS", "Conscrypt");
        tls.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type",
                    file.toString().endsWith(".json") ? "application/json" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("config.server.running", "true");
    }
}
