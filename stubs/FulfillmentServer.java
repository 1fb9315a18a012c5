/*
 * Stand-in for the publisher's fulfillment and entitlement server, which cannot be had here.
 * A JDK HTTP server on 127.0.0.1 that serves a data folder (stubs/data is the example library):
 *   GET  /library            library.json
 *   GET  /previews/<file>    previews/<file>
 *   POST /signin             form user, password checked against users.json ({"name": "password"});
 *                            answers {"authToken": a fresh token} or 401
 *   GET  /entitlements       the list of the Authorization token's user in entitlements.json, or
 *                            the "" list without a known token
 * Anything else, or a file that is missing, answers 404.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FulfillmentServer {

    private final Path _data;
    private final HttpServer _server;
    /** The user of each token handed out. */
    private final Map<String, String> _tokens = new ConcurrentHashMap<>();

    /** Starts serving the folder on the port, or on a free one for 0. */
    public FulfillmentServer(Path data, int port) throws IOException {
        _data = data.toAbsolutePath().normalize();
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/", this::handle);
        _server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + _server.getAddress().getPort();
    }

    public void stop() {
        _server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        try {
            if (path.equals("/library")) {
                body = read("library.json");
            } else if (path.startsWith("/previews/")) {
                body = read(path.substring(1));
            } else if (path.equals("/signin")) {
                String token = signIn(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                status = token == null ? 401 : 200;
                body = token == null ? new byte[0] : new JSONObject().put("authToken", token).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/entitlements")) {
                body = entitlements(exchange.getRequestHeaders().getFirst("Authorization"));
            } else {
                throw new NoSuchFileException(path);
            }
        } catch (NoSuchFileException e) {
            status = 404;
            body = new byte[0];
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private byte[] read(String name) throws IOException {
        Path file = _data.resolve(name).normalize();
        if (!file.startsWith(_data)) {
            throw new NoSuchFileException(name);
        }
        return Files.readAllBytes(file);
    }

    /** The token for a known user and password, else null. */
    private String signIn(String form) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length < 2 ? "" : URLDecoder.decode(parts[1], "UTF-8"));
        }
        String user = fields.get("user");
        JSONObject users = new JSONObject(new String(read("users.json"), StandardCharsets.UTF_8));
        if (user == null || !users.has(user) || !users.getString(user).equals(fields.get("password"))) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        _tokens.put(token, user);
        return token;
    }

    private byte[] entitlements(String token) throws Exception {
        String user = token == null ? "" : _tokens.getOrDefault(token, "");
        JSONObject entitlements = new JSONObject(new String(read("entitlements.json"), StandardCharsets.UTF_8));
        JSONArray list = entitlements.optJSONArray(user);
        return (list == null ? new JSONArray() : list).toString().getBytes(StandardCharsets.UTF_8);
    }
}
