/*
 * Stand-in for LearnPage's config server (it can't be reached from here): a small HTTP server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver does the HTTP). GET /api/appConfig/get answers
 * {"result":{"status":…,"web_url":…,"force_update_url":…}} with the config it is given (status "0"
 * and empty URLs until setConfig), or the status given to setFailure; serveFile serves an update
 * file. Any other path answers 404.
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer {
    private static final String CONFIG_PATH = "/api/appConfig/get";

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile String configJson;
    private volatile int failureStatus;

    /** Binds a free port on 127.0.0.1; start() begins answering. */
    public ConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        setConfig("0", "", "");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** "http://127.0.0.1:<port>" + path, e.g. url("/api/appConfig/get?app_id=YOUR_APP_ID"). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The config answered from now on (this also ends an earlier setFailure). */
    public void setConfig(String status, String webUrl, String forceUpdateUrl) {
        configJson = "{\"result\":{\"status\":" + quote(status)
                + ",\"web_url\":" + quote(webUrl)
                + ",\"force_update_url\":" + quote(forceUpdateUrl) + "}}";
        failureStatus = 0;
    }

    /** The config path answers this HTTP status with an empty body until setConfig is called. */
    public void setFailure(int httpStatus) {
        failureStatus = httpStatus;
    }

    /** Serves these bytes at this path (no query), with Content-Length, as an Android package. */
    public void serveFile(String path, byte[] body) {
        files.put(path, body.clone());
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (CONFIG_PATH.equals(path)) {
            int failure = failureStatus;
            if (failure != 0) {
                exchange.sendResponseHeaders(failure, -1);
                return;
            }
            send(exchange, "application/json; charset=utf-8", configJson.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = files.get(path);
        if (file != null) {
            send(exchange, "application/vnd.android.package-archive", file);
            return;
        }
        exchange.sendResponseHeaders(404, -1);
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A fixed length sets Content-Length, so a download can report its progress.
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** A JSON string literal, quotes and backslashes escaped. */
    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
