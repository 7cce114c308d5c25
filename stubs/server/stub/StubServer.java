package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app calls (the *.example hosts, which can't be had): one HTTP
 * server on 127.0.0.1:80 and one HTTPS server on 127.0.0.1:443, started inside the test JVM.
 * The build maps every host name of the code to 127.0.0.1 (target/hosts, -Djdk.net.hosts.file)
 * and makes the key store the HTTPS side uses and the JVM trusts (target/stub.jks).
 * Each part of the app registers its paths in its own class; state lives in memory.
 */
public class StubServer {

    /** One request: method, host, path, query and form fields, raw body. */
    public static class Req {
        public String method;
        public String host;
        public String path;
        public String body;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        public String param(String name) {
            return params.get(name);
        }
    }

    /** Answers a request: a String (UTF-8 text) or a byte[] body, status 200; null answers 404. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> routes = new LinkedHashMap<>();
    private static boolean started;

    /** A path ending with suffix (or equal to it) goes to handler; the longest suffix wins. */
    public static synchronized void route(String suffix, Handler handler) {
        routes.put(suffix, handler);
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        OfflineStub.register();
        LoginStub.register();
        OnlineStub.register();
        AdStub.register();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StubServer::serve);
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", StubServer::serve);
        https.start();
        started = true;
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) {
        try {
            Req req = new Req();
            req.method = exchange.getRequestMethod();
            req.host = exchange.getRequestHeaders().getFirst("Host");
            req.path = exchange.getRequestURI().getPath();
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            req.body = body.toString(StandardCharsets.UTF_8);
            parseForm(exchange.getRequestURI().getRawQuery(), req.params);
            String type = req.headers.get("content-type");
            if (type == null || type.contains("x-www-form-urlencoded")) {
                parseForm(req.body, req.params);
            }

            Handler handler = find(req.path);
            Object answer = handler == null ? null : handler.handle(req);
            byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                    : answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static synchronized Handler find(String path) {
        String best = null;
        for (String suffix : routes.keySet()) {
            if (path.endsWith(suffix) && (best == null || suffix.length() > best.length())) {
                best = suffix;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
