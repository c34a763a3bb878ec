/*
 * Stand-in for the harvest (subscription sites) backend: the sites, their content, and each
 * signed-in user's subscriptions, kept in data() under "harvest_subscriptions" (access_token to
 * the subscribed site ids). Data in stubs/server/harvest.json.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

class HarvestApi {

    static void register(HttpServer server, final JSONObject data) {
        // One site's content (site_id, column_id) or all sites', paged; each item with its site.
        server.createContext("/harvest/contents", exchange -> {
            Map<String, String> query = BackendServer.query(exchange);
            JSONArray items = new JSONArray();
            for (Object o : data.getJSONArray("harvest_contents")) {
                JSONObject item = (JSONObject) o;
                if (matches(item, query, "site_id") && matches(item, query, "column_id")) {
                    items.add(item);
                }
            }
            JSONArray page = BackendServer.page(items, query, exchange);
            for (Object o : page) {
                JSONObject item = (JSONObject) o;
                item.put("subscribe", site(data, find(data, item.getString("site_id")), query, exchange));
            }
            BackendServer.reply(exchange, 200, page.toJSONString());
        });
        // The directory of sites, by sort_id when given, paged.
        server.createContext("/harvest/subscribe_index", exchange -> {
            Map<String, String> query = BackendServer.query(exchange);
            JSONArray sites = new JSONArray();
            for (Object o : data.getJSONArray("harvest_sites")) {
                if (matches((JSONObject) o, query, "sort_id")) {
                    sites.add(site(data, (JSONObject) o, query, exchange));
                }
            }
            BackendServer.reply(exchange, 200, BackendServer.page(sites, query, exchange).toJSONString());
        });
        // The signed-in user's sites, paged.
        server.createContext("/harvest/mySubscribe", exchange -> {
            Map<String, String> query = BackendServer.query(exchange);
            JSONArray mine = mine(data, query);
            if (mine == null) {
                BackendServer.reply(exchange, 200, BackendServer.error("NO_LOGIN", "请先登录"));
                return;
            }
            JSONArray sites = new JSONArray();
            for (Object o : data.getJSONArray("harvest_sites")) {
                if (mine.contains(((JSONObject) o).getString("site_id"))) {
                    sites.add(site(data, (JSONObject) o, query, exchange));
                }
            }
            BackendServer.reply(exchange, 200, BackendServer.page(sites, query, exchange).toJSONString());
        });
        // All sites for the subscribe strip, each under "id".
        server.createContext("/harvest/list_subscribe", exchange -> {
            Map<String, String> query = BackendServer.query(exchange);
            JSONArray sites = new JSONArray();
            for (Object o : data.getJSONArray("harvest_sites")) {
                JSONObject site = site(data, (JSONObject) o, query, exchange);
                site.put("id", site.remove("site_id"));
                sites.add(site);
            }
            BackendServer.reply(exchange, 200, sites.toJSONString());
        });
        // POST /harvest/to_subscribe/<site_id>, operation=sub|unsub, for the signed-in user.
        server.createContext("/harvest/to_subscribe/", exchange -> {
            Map<String, String> query = BackendServer.query(exchange);
            String operation = BackendServer.form(exchange).get("operation");
            String id = exchange.getRequestURI().getPath().substring("/harvest/to_subscribe/".length());
            JSONArray mine = mine(data, query);
            String answer;
            if (mine == null) {
                answer = BackendServer.error("NO_LOGIN", "请先登录");
            } else if (find(data, id) == null) {
                answer = BackendServer.error("NO_SITE", "订阅号不存在");
            } else if ("sub".equals(operation)) {
                if (!mine.contains(id)) {
                    mine.add(id);
                }
                answer = message("订阅成功");
            } else if ("unsub".equals(operation)) {
                mine.remove(id);
                answer = message("已取消订阅");
            } else {
                answer = BackendServer.error("BAD_OPERATION", "operation must be sub or unsub");
            }
            BackendServer.reply(exchange, 200, answer);
        });
    }

    private static boolean matches(JSONObject item, Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null || value.isEmpty() || value.equals(item.getString(key));
    }

    private static JSONObject find(JSONObject data, String siteId) {
        for (Object o : data.getJSONArray("harvest_sites")) {
            if (((JSONObject) o).getString("site_id").equals(siteId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The site ids of the user of the request's access_token, or null when it has none. */
    private static JSONArray mine(JSONObject data, Map<String, String> query) {
        String token = query.get("access_token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        JSONObject all = data.getJSONObject("harvest_subscriptions");
        if (!all.containsKey(token)) {
            all.put(token, new JSONArray());
        }
        return all.getJSONArray(token);
    }

    /** A copy of the site as this user sees it: subscribed or not, and its subscribers counted. */
    private static JSONObject site(JSONObject data, JSONObject site, Map<String, String> query, HttpExchange exchange) {
        JSONObject copy = (JSONObject) site.clone();
        String id = site.getString("site_id");
        int count = site.getIntValue("current_num");
        for (Object users : data.getJSONObject("harvest_subscriptions").values()) {
            count += ((JSONArray) users).contains(id) ? 1 : 0;
        }
        JSONArray mine = mine(data, query);
        copy.put("current_num", "" + count);
        copy.put("is_subscribe", mine != null && mine.contains(id) ? "1" : "0");
        copy.put("indexpic", "http://" + exchange.getRequestHeaders().getFirst("Host") + site.getString("indexpic"));
        return copy;
    }

    private static String message(String text) {
        JSONObject message = new JSONObject();
        message.put("success_message", text);
        return message.toJSONString();
    }
}
