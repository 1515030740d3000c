// Stand-in for the app's API server (not served here): answers the calls api.ApiClient makes,
// on 127.0.0.1. GET /servers returns the servers of the JSON data file it is given (read again on
// every call, so edits to the file show on the next fetch); POST /servers/{id}/connect and
// /servers/{id}/disconnect count a device on or off that server, which shows in its
// connectedDevices. Start: java apiserver.ApiServer <servers.json> [port, default 8765].
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    private static final Pattern REPORT = Pattern.compile("/servers/(-?\\d+)/(connect|disconnect)");

    private final File data;
    private final Map<Integer, Integer> devices = new ConcurrentHashMap<>();

    private ApiServer(File data) {
        this.data = data;
    }

    public static HttpServer start(File data, int port) throws IOException {
        ApiServer api = new ApiServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/servers", api::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        start(new File(args[0]), port);
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/ serving " + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            Matcher report = REPORT.matcher(path);
            if (method.equals("GET") && path.equals("/servers")) {
                send(exchange, 200, servers().toString());
            } else if (method.equals("POST") && report.matches()) {
                int id = Integer.parseInt(report.group(1));
                if (find(servers(), id) == null) {
                    send(exchange, 404, "");
                } else {
                    devices.merge(id, report.group(2).equals("connect") ? 1 : -1, Integer::sum);
                    send(exchange, 204, null);
                }
            } else {
                send(exchange, 404, "");
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable or malformed data file.
            send(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    /** The data file's servers, each with the devices counted here added to its connectedDevices. */
    private JsonArray servers() throws IOException {
        JsonArray servers;
        try (Reader reader = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            servers = new JsonParser().parse(reader).getAsJsonArray();
        }
        for (JsonElement element : servers) {
            JsonObject server = element.getAsJsonObject();
            int id = server.get("id").getAsInt();
            int base = server.has("connectedDevices") ? server.get("connectedDevices").getAsInt() : 0;
            server.addProperty("connectedDevices", Math.max(0, base + devices.getOrDefault(id, 0)));
        }
        return servers;
    }

    private static JsonObject find(JsonArray servers, int id) {
        for (JsonElement element : servers) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
