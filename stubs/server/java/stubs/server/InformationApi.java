/*
 * The information part's endpoints on the backend stand-in: app_head (the modules shown as tabs)
 * and the news-feed SDK's endpoints under /youliao/. Each SDK request must carry the app key and
 * a signature made with the secret ("youliao_app"); a wrong one gets the SDK's error answer.
 * Details come from "youliao_news" by infoId; reports and uploaded events are kept in
 * "youliao_reports" and "youliao_events", where a test can read them.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

class InformationApi {

    static void register(HttpServer server, final JSONObject data) {
        server.createContext("/information/app_head", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                BackendServer.reply(exchange, 200, JSON.toJSONString(data.get("app_head")));
            }
        });
        server.createContext("/youliao/api/v1/info/raw/detail", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = BackendServer.query(exchange);
                if (!signed(data, query)) {
                    sdkReply(exchange, 4004, "签名错误", null);
                    return;
                }
                JSONArray news = data.getJSONArray("youliao_news");
                for (int i = 0; i < news.size(); i++) {
                    if (news.getJSONObject(i).getString("infoId").equals(query.get("infoId"))) {
                        sdkReply(exchange, 200, "success", withHost(news.getJSONObject(i), exchange));
                        return;
                    }
                }
                sdkReply(exchange, 4000, "资讯不存在", null);
            }
        });
        server.createContext("/youliao/api/v1/info/accuse", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = BackendServer.query(exchange);
                if (!signed(data, query)) {
                    sdkReply(exchange, 4004, "签名错误", null);
                    return;
                }
                JSONObject report = new JSONObject();
                report.put("infoid", query.get("infoid"));
                report.put("producer", query.get("producer"));
                report.put("reportType", query.get("reportType"));
                report.put("otherReason", query.get("otherReason"));
                data.getJSONArray("youliao_reports").add(report);
                sdkReply(exchange, 200, "success", null);
            }
        });
        server.createContext("/youliao/api/v1/dataupload/action", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject body = JSON.parseObject(new String(BackendServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                Map<String, String> signedPart = new TreeMap<>();
                for (Map.Entry<String, Object> field : body.entrySet()) {
                    if (!field.getKey().equals("actions")) {
                        signedPart.put(field.getKey(), String.valueOf(field.getValue()));
                    }
                }
                if (!signed(data, signedPart)) {
                    sdkReply(exchange, 4004, "签名错误", null);
                    return;
                }
                JSONArray actions = JSON.parseArray(body.getString("actions"));
                data.getJSONArray("youliao_events").addAll(actions);
                JSONObject taken = new JSONObject();
                taken.put("count", actions.size());
                sdkReply(exchange, 200, "success", taken);
            }
        });
    }

    /**
     * Whether the app key is right and the signature is the MD5 of the secret followed by each
     * other non-empty field's key and value, in key order.
     */
    private static boolean signed(JSONObject data, Map<String, String> fields) {
        JSONObject app = data.getJSONObject("youliao_app");
        if (!app.getString("appKey").equals(fields.get("appkey"))) {
            return false;
        }
        StringBuilder plain = new StringBuilder(app.getString("appSecret"));
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (!field.getKey().equals("signature") && field.getValue() != null && !field.getValue().isEmpty()) {
                plain.append(field.getKey()).append(field.getValue());
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5)).equals(fields.get("signature"));
        } catch (Exception e) {
            return false;
        }
    }

    /** The item with its picture paths turned into URLs on this server. */
    private static JSONObject withHost(JSONObject item, HttpExchange exchange) {
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JSONObject copy = JSON.parseObject(item.toJSONString());
        for (String list : new String[]{"imgs", "videos"}) {
            JSONArray array = copy.getJSONArray(list);
            for (int i = 0; array != null && i < array.size(); i++) {
                for (String key : new String[]{"url", "cover"}) {
                    String path = array.getJSONObject(i).getString(key);
                    if (path != null && path.startsWith("/")) {
                        array.getJSONObject(i).put(key, host + path);
                    }
                }
            }
        }
        return copy;
    }

    /** The SDK's answer: its code, message and data. */
    private static void sdkReply(HttpExchange exchange, int code, String message, Object data) throws IOException {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        BackendServer.reply(exchange, 200, answer.toJSONString());
    }
}
