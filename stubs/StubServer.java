/*
 * Stand-in for the app's server, which is not part of this project. It answers only what the app
 * calls: the password login and the planogram download. Start it with
 *   java stubs/StubServer.java [port] [data folder]
 * (defaults: 8080 and stubs/). The data folder holds users.txt, a line per user
 * "name password role order_allowed", and the planograms/ folder that is served.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs");
        start(port, dir);
        System.out.println("Stand-in server on http://localhost:" + port + " with data from " + dir);
    }

    public static HttpServer start(int port, final File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/oauth/token.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String user = field(body, "username");
                String password = field(body, "password");
                if ("POST".equals(exchange.getRequestMethod()) && "password".equals(field(body, "grant_type"))) {
                    for (String line : Files.readAllLines(new File(dir, "users.txt").toPath())) {
                        String[] parts = line.trim().split("\\s+");
                        if (parts.length == 4 && parts[0].equals(user) && parts[1].equals(password)) {
                            send(exchange, 200, ("{\"access_token\":\"" + Long.toHexString(System.nanoTime())
                                    + "\",\"role\":\"" + parts[2] + "\",\"order_allowed\":" + Boolean.parseBoolean(parts[3])
                                    + ",\"server_time\":" + System.currentTimeMillis() + "}").getBytes(StandardCharsets.UTF_8));
                            return;
                        }
                    }
                }
                send(exchange, 401, "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/api/planograms.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] names = new File(dir, "planograms").list();
                StringBuilder json = new StringBuilder("[");
                if (names != null) {
                    Arrays.sort(names);
                    for (String name : names) {
                        json.append(json.length() > 1 ? "," : "").append('"').append(name).append('"');
                    }
                }
                send(exchange, 200, json.append(']').toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/planograms/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(new File(dir, "planograms"),
                        new File(exchange.getRequestURI().getPath()).getName());
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        });
        server.start();
        return server;
    }

    /** The string value of a top-level field of the request's JSON, or null. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
