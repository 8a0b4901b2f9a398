// Stand-in for the stats server behind Constatnts.Url, which can't be had. It answers the app's
// form posts from a data file (see stats-data.properties) and keeps the devices it registered.
package statsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsServer {
    public static final String OPERATIONS = "/statsapp/api/operations/";

    private final Properties data = new Properties();
    private final File icons;
    private final HttpServer server;
    /** Form fields of each newdevice call, in arrival order. */
    public final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();

    /** Starts on a free port of 127.0.0.1, answering from the given data file. */
    public StatsServer(File dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        icons = new File(dataFile.getParentFile(), "icons");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(OPERATIONS, this::operation);
        server.createContext("/icons/", exchange -> {
            File icon = new File(icons, new File(exchange.getRequestURI().getPath()).getName());
            send(exchange, icon.isFile() ? 200 : 404, "image/png", icon.isFile() ? Files.readAllBytes(icon.toPath()) : new byte[0]);
        });
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The value for Constatnts.Url. */
    public String url() {
        return base() + OPERATIONS;
    }

    public void stop() {
        server.stop(0);
    }

    private void operation(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        String reply;
        switch (exchange.getRequestURI().getPath().substring(OPERATIONS.length())) {
            case "getappadvkey":
                reply = advKey(data.getProperty("advkey." + form.get("application_name")));
                break;
            case "getadsapp":
                reply = adsApp(data.getProperty("adsapp." + form.get("application_id")));
                break;
            case "newdevice":
                devices.add(form);
                reply = "{\"success\":\"true\",\"devices\":" + devices.size() + "}";
                break;
            default:
                send(exchange, 404, "text/plain", "unknown operation".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static String advKey(String keys) {
        if (keys == null) {
            return "{\"success\":\"false\",\"message\":\"unknown application\"}";
        }
        String[] key = keys.split(",");
        return "{\"success\":\"true\",\"data\":[{\"banner_key\":" + quote(key[0]) + ",\"interstitital_key\":" + quote(key[1])
                + ",\"native_key\":" + quote(key[2]) + ",\"rewardvideo_key\":" + quote(key[3]) + "}]}";
    }

    private String adsApp(String apps) {
        if (apps == null) {
            return "{\"success\":\"false\",\"message\":\"no apps\"}";
        }
        StringJoiner items = new StringJoiner(",", "{\"success\":\"true\",\"data\":[", "]}");
        for (String app : apps.split(",")) {
            String[] field = app.trim().split("\\|");
            items.add("{\"name\":" + quote(field[0]) + ",\"store_link\":" + quote(field[1]) + ",\"icon\":" + quote(base() + "/icons/" + field[2]) + "}");
        }
        return items.toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
