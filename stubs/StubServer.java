/*
 * Stand-in for the app's server, which is not part of this project: the password login and the
 * planograms. Start: java stubs/StubServer.java PORT FOLDER. The folder holds users.txt, a line
 * "name password role order_allowed" a user, and the planograms/ that are served.
 */
package stubs;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.*;

public class StubServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        File planograms = new File(dir, "planograms");
        server.createContext("/api/oauth/token.json", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            for (String line : Files.readAllLines(new File(dir, "users.txt").toPath())) {
                String[] user = line.split(" ");
                if ("password".equals(field(body, "grant_type")) && user[0].equals(field(body, "username"))
                        && user[1].equals(field(body, "password"))) {
                    send(exchange, 200, ("{\"access_token\":\"" + Long.toHexString(System.nanoTime()) + "\",\"role\":\""
                            + user[2] + "\",\"order_allowed\":" + user[3] + ",\"server_time\":" + System.currentTimeMillis() + "}").getBytes());
                    return;
                }
            }
            send(exchange, 401, "{}".getBytes());
        });
        server.createContext("/api/planograms.json", exchange -> {
            String[] names = planograms.list();
            Arrays.sort(names);
            send(exchange, 200, (names.length == 0 ? "[]" : "[\"" + String.join("\",\"", names) + "\"]").getBytes());
        });
        server.createContext("/planograms/", exchange -> {
            File file = new File(planograms, new File(exchange.getRequestURI().getPath()).getName());
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        server.start();
        return server;
    }

    // The string value of a field of the request's JSON, or null.
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
