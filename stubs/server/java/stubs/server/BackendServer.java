/*
 * Stand-in for the app's backend: a small HTTP server on this machine that the start and the tests
 * run in-process. It reads its data from stubs/server/data.json (its port too, which the app's
 * settings point at) and answers each endpoint from that data and the request.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    private static final File DIR = new File("stubs/server");
    private static BackendServer running;

    private final HttpServer server;
    private final JSONObject data;

    private BackendServer() throws IOException {
        data = read(new File(DIR, "data.json"));
        File[] parts = DIR.listFiles();
        Arrays.sort(parts);
        for (File part : parts) {
            if (part.getName().endsWith(".json") && !part.getName().equals("data.json")) {
                data.putAll(read(part));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", data.getIntValue("port")), 0);
        server.createContext("/shake/my_win_record", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 200, page(data.getJSONArray("my_win_record"), query(exchange), exchange).toJSONString());
            }
        });
        server.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(DIR, exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    reply(exchange, 404, error("404", "no such image"));
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        // Each part's endpoints, from its own file beside this one.
        HarvestApi.register(server, data);
        InformationApi.register(server, data);
        GoldMallApi.register(server, data);
        SpotApi.register(server, data);
        MixMediaApi.register(server, data);
        TujiApi.register(server, data);
        server.start();
    }

    private static JSONObject read(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** Starts the server, or returns the one already running. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer();
        }
        return running;
    }

    /** Stops the running server, so that the app's requests fail. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The data it answers from; a change shows in the next answers. */
    public JSONObject data() {
        return data;
    }

    /**
     * The items from "offset" (default 0), at most "count" (default 10) of them; a picture path
     * becomes a URL on this server.
     */
    static JSONArray page(JSONArray items, Map<String, String> query, HttpExchange exchange) {
        int offset = intParam(query, "offset", 0);
        int count = intParam(query, "count", 10);
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < items.size() && page.size() < count; i++) {
            JSONObject item = (JSONObject) items.getJSONObject(i).clone();
            String pic = item.getString("indexpic");
            if (pic != null && pic.startsWith("/")) {
                item.put("indexpic", "http://" + exchange.getRequestHeaders().getFirst("Host") + pic);
            }
            page.add(item);
        }
        return page;
    }

    static int intParam(Map<String, String> query, String key, int def) {
        try {
            return Integer.parseInt(query.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    /** The form fields of a POST or PUT body. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
    }

    static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> decode(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    static String error(String code, String message) {
        JSONObject error = new JSONObject();
        error.put("error_code", code);
        error.put("error_message", message);
        return error.toJSONString();
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
