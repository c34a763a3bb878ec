/*
 * Stand-in for the backend of the spot topics module (the "tuwenol" api): sorts, topic lists and
 * search, topic detail, timeline posts, comments, per-user follows, manager audit and delete, and the
 * prize activities with their draws. Data: stubs/server/spot.json; changes are kept in memory.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SpotApi {

    /** The topics each user follows, by user token. */
    private static final Map<String, Set<String>> follows = new HashMap<>();

    private interface Answer {
        /** The JSON answer, from the query and the host the request was sent to. */
        String answer(JSONObject data, Map<String, String> query, String host);
    }

    static void register(HttpServer server, final JSONObject data) {
        endpoint(server, data, "tuwenol_home_sort", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                return data.getJSONArray("spot_sorts").toJSONString();
            }
        });
        endpoint(server, data, "live_spot_list", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                String sid = query.get("sid");
                String k = query.get("k");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject topic : topics(data)) {
                    if ((isEmpty(sid) || sid.equals(topic.getString("sort_id")))
                            && (k == null || topic.getString("title").contains(k))) {
                        found.add(topic);
                    }
                }
                return page(found, query, host).toJSONString();
            }
        });
        endpoint(server, data, "tuwenol_detail", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject topic = topic(data, query.get("id"));
                if (topic == null) {
                    return BackendServer.error("NO_TOPIC", "话题不存在");
                }
                JSONObject detail = expand(topic, host);
                detail.put("tuwenol_manage", isManager(topic, query) ? "1" : "0");
                JSONArray infos = detail.getJSONArray("spot_live_infos");
                for (int i = 0; infos != null && i < infos.size(); i++) {
                    infos.set(i, expand(infos.getJSONObject(i), host));
                }
                return new JSONArray(Collections.<Object>singletonList(detail)).toJSONString();
            }
        });
        endpoint(server, data, "tuwenol_thread", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject topic = topic(data, query.get("topic_id"));
                if (topic == null) {
                    return BackendServer.error("NO_TOPIC", "话题不存在");
                }
                // Newest first, unless order_by=asc.
                List<JSONObject> posts = sorted(topic.getJSONArray("threads"), !"asc".equals(query.get("order_by")));
                return page(posts, query, host).toJSONString();
            }
        });
        endpoint(server, data, "tuwenol_comment", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject topic = topic(data, query.get("topic_id"));
                if (topic == null) {
                    return BackendServer.error("NO_TOPIC", "话题不存在");
                }
                List<JSONObject> comments = sorted(topic.getJSONArray("comments"), true);
                String since = query.get("create_time");
                if (since != null) {
                    // The comments newer than create_time; none is an error answer, as for no data.
                    List<JSONObject> newer = new ArrayList<>();
                    for (JSONObject comment : comments) {
                        if (comment.getLongValue("create_time") > toLong(since)) {
                            newer.add(comment);
                        }
                    }
                    if (newer.isEmpty()) {
                        return BackendServer.error("NO_DATA", "没有新评论");
                    }
                    comments = newer;
                }
                return page(comments, query, host).toJSONString();
            }
        });
        endpoint(server, data, "tuwenol_check_fav", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                String user = query.get("access_token");
                if (isEmpty(user)) {
                    return BackendServer.error("NO_LOGIN", "请先登录");
                }
                JSONObject fav = new JSONObject();
                fav.put("fav", followed(user).contains(query.get("topic_id")) ? "1" : "0");
                return new JSONArray(Collections.<Object>singletonList(fav)).toJSONString();
            }
        });
        endpoint(server, data, "tuwenol_forward", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                String user = query.get("access_token");
                String id = query.get("topic_id");
                if (isEmpty(user)) {
                    return BackendServer.error("NO_LOGIN", "请先登录");
                }
                if (topic(data, id) == null) {
                    return BackendServer.error("NO_TOPIC", "话题不存在");
                }
                if ("focus".equals(query.get("op"))) {
                    followed(user).add(id);
                } else if ("ignore".equals(query.get("op"))) {
                    followed(user).remove(id);
                } else {
                    return BackendServer.error("BAD_OP", "op 只能是 focus 或 ignore");
                }
                JSONObject result = new JSONObject();
                result.put("topic_id", id);
                result.put("fav", followed(user).contains(id) ? "1" : "0");
                return result.toJSONString();
            }
        });
        endpoint(server, data, "tuwenol_thread_audit", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject topic = topic(data, query.get("id"));
                String status = query.get("status");
                if (topic == null || !isManager(topic, query)) {
                    return BackendServer.error("NO_RIGHT", "没有管理权限");
                }
                if (!"1".equals(status) && !"2".equals(status)) {
                    return BackendServer.error("BAD_STATUS", "status 只能是 1 或 2");
                }
                topic.put("status", status);
                JSONObject result = new JSONObject();
                result.put("id", topic.getString("id"));
                result.put("status", status);
                return result.toJSONString();
            }
        });
        endpoint(server, data, "tuwenol_delete", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject topic = topic(data, query.get("id"));
                if (topic == null || !isManager(topic, query)) {
                    return BackendServer.error("NO_RIGHT", "没有管理权限");
                }
                topic.put("deleted", "1");
                JSONObject result = new JSONObject();
                result.put("id", topic.getString("id"));
                return result.toJSONString();
            }
        });
        endpoint(server, data, "graphic_shortcut", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject topic = topic(data, query.get("id"));
                JSONObject activity = topic == null ? null : topic.getJSONObject("activity");
                long left = activity == null ? 0 : activity.getLongValue("end_time") - System.currentTimeMillis() / 1000;
                if (left <= 0) {
                    return "[]";
                }
                JSONObject shortcut = new JSONObject();
                shortcut.put("action", activity.getString("action"));
                shortcut.put("activity_id", activity.getString("id"));
                shortcut.put("link", "http://" + host + "/spot/shake_prize?topic_id=" + topic.getString("id"));
                shortcut.put("image", "http://" + host + "/img/" + activity.getString("image"));
                shortcut.put("time_out", String.valueOf(left));
                return shortcut.toJSONString();
            }
        });
        endpoint(server, data, "shake_prize", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                String user = query.get("access_token");
                JSONObject topic = topic(data, query.get("topic_id"));
                JSONObject activity = topic == null ? null : topic.getJSONObject("activity");
                if (isEmpty(user)) {
                    return BackendServer.error("NO_LOGIN", "请先登录");
                }
                if (activity == null || !activity.getString("id").equals(query.get("activity_id"))) {
                    return BackendServer.error("NO_ACTIVITY", "活动不存在");
                }
                // One draw per user and activity: the first prize still in stock.
                if (activity.getJSONObject("drawn") == null) {
                    activity.put("drawn", new JSONObject());
                }
                JSONObject drawn = activity.getJSONObject("drawn");
                if (drawn.containsKey(user)) {
                    return BackendServer.error("DRAWN", "您已参与过本次活动");
                }
                for (Object item : activity.getJSONArray("prizes")) {
                    JSONObject prize = (JSONObject) item;
                    if (prize.getIntValue("stock") > 0) {
                        prize.put("stock", prize.getIntValue("stock") - 1);
                        drawn.put(user, prize.getString("name"));
                        JSONObject win = new JSONObject();
                        win.put("icon", "http://" + host + "/img/" + prize.getString("icon"));
                        win.put("start_tip", "恭喜您获得" + prize.getString("name"));
                        win.put("win_text", "去领奖");
                        win.put("win_url", prize.getString("win_url"));
                        return new JSONArray(Collections.<Object>singletonList(win)).toJSONString();
                    }
                }
                return BackendServer.error("NO_PRIZE", "奖品已发完");
            }
        });
    }

    private static void endpoint(HttpServer server, final JSONObject data, String name, final Answer answer) {
        server.createContext("/spot/" + name, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host");
                BackendServer.reply(exchange, 200, answer.answer(data, BackendServer.query(exchange), host));
            }
        });
    }

    /** The topics not deleted, in the data's order. */
    private static List<JSONObject> topics(JSONObject data) {
        List<JSONObject> topics = new ArrayList<>();
        for (Object topic : data.getJSONArray("spot_topics")) {
            if (!"1".equals(((JSONObject) topic).getString("deleted"))) {
                topics.add((JSONObject) topic);
            }
        }
        return topics;
    }

    private static JSONObject topic(JSONObject data, String id) {
        for (JSONObject topic : topics(data)) {
            if (topic.getString("id").equals(id)) {
                return topic;
            }
        }
        return null;
    }

    private static boolean isManager(JSONObject topic, Map<String, String> query) {
        String user = query.get("access_token");
        return !isEmpty(user) && topic.getJSONArray("managers").contains(user);
    }

    private static Set<String> followed(String user) {
        if (!follows.containsKey(user)) {
            follows.put(user, new HashSet<String>());
        }
        return follows.get(user);
    }

    private static List<JSONObject> sorted(JSONArray items, final boolean newestFirst) {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : items) {
            list.add((JSONObject) item);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int order = Long.compare(a.getLongValue("create_time"), b.getLongValue("create_time"));
                return newestFirst ? -order : order;
            }
        });
        return list;
    }

    /** The items from "offset", at most "count" (default 10), each without its streams. */
    private static JSONArray page(List<JSONObject> items, Map<String, String> query, String host) {
        int offset = Math.max(BackendServer.intParam(query, "offset", 0), 0);
        int count = BackendServer.intParam(query, "count", 10);
        JSONArray page = new JSONArray();
        for (int i = offset; i < items.size() && page.size() < count; i++) {
            JSONObject item = expand(items.get(i), host);
            item.remove("spot_live_infos");
            page.add(item);
        }
        return page;
    }

    /**
     * A copy whose picture file name is a picture object on this server, without what the server
     * keeps to itself (posts, comments, managers, activity).
     */
    private static JSONObject expand(JSONObject item, String host) {
        JSONObject copy = JSON.parseObject(item.toJSONString());
        for (String key : new String[]{"threads", "comments", "managers", "activity", "sort_id"}) {
            copy.remove(key);
        }
        String file = item.getString("indexpic");
        if (file != null) {
            JSONObject pic = new JSONObject();
            pic.put("host", "http://" + host);
            pic.put("dir", "/img/");
            pic.put("filepath", "");
            pic.put("filename", file);
            pic.put("width", 640);
            pic.put("height", 360);
            copy.put("indexpic", pic);
        }
        return copy;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
