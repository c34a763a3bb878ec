/*
 * Stand-in for the backend of the mixed media module: the home's broadcast (carousel, TV and radio
 * channels with the programme now on and next, video columns), a channel's detail, its programme
 * guide by day, a column's items and the video news articles. Data: stubs/server/mixmedia.json. The
 * programme now on is found by the clock of this machine.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

class MixMediaApi {

    private interface Answer {
        /** The JSON answer, from the query and the "http://host" the request was sent to. */
        String answer(JSONObject data, Map<String, String> query, String host);
    }

    static void register(HttpServer server, final JSONObject data) {
        endpoint(server, data, "broadcast", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject titles = data.getJSONObject("mixmedia_titles");
                JSONObject result = new JSONObject();
                JSONArray slide = new JSONArray();
                for (int i = 0; i < data.getJSONArray("mixmedia_slide").size(); i++) {
                    JSONObject item = (JSONObject) data.getJSONArray("mixmedia_slide").getJSONObject(i).clone();
                    item.put("indexpic", image(item.getString("indexpic"), host));
                    slide.add(item);
                }
                result.put("slide", section(null, slide));
                JSONArray live = new JSONArray();
                JSONArray fm = new JSONArray();
                for (int i = 0; i < data.getJSONArray("mixmedia_channels").size(); i++) {
                    JSONObject channel = data.getJSONArray("mixmedia_channels").getJSONObject(i);
                    JSONObject item = new JSONObject();
                    for (String key : new String[]{"id", "name", "audio_only", "module_id"}) {
                        item.put(key, channel.get(key));
                    }
                    JSONObject logo = new JSONObject();
                    logo.put("rectangle", image(channel.getString("logo"), host));
                    item.put("logo", logo);
                    JSONArray programs = channel.getJSONArray("program");
                    int now = nowIndex(programs);
                    if (now >= 0) {
                        item.put("cur_program", programs.getJSONObject(now));
                        // A copy: the same object twice would be written as a {"$ref"} the second time.
                        item.put("next_program", programs.getJSONObject((now + 1) % programs.size()).clone());
                    }
                    ("1".equals(channel.getString("audio_only")) ? fm : live).add(item);
                }
                result.put("live", section(titles.getString("live"), live));
                result.put("fm", section(titles.getString("fm"), fm));
                JSONArray video = new JSONArray();
                for (int i = 0; i < data.getJSONArray("mixmedia_columns").size(); i++) {
                    JSONObject column = data.getJSONArray("mixmedia_columns").getJSONObject(i);
                    JSONObject item = new JSONObject();
                    item.put("id", column.getString("id"));
                    item.put("title", column.getString("title"));
                    item.put("brief", column.getString("brief"));
                    item.put("indexpic", image(column.getString("indexpic"), host));
                    video.add(item);
                }
                result.put("video", section(titles.getString("video"), video));
                return result.toJSONString();
            }
        });
        endpoint(server, data, "channel_detail", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject channel = byId(data.getJSONArray("mixmedia_channels"), query.get("channel_id"));
                if (channel == null) {
                    return BackendServer.error("NO_CHANNEL", "频道不存在");
                }
                JSONObject item = new JSONObject();
                for (String key : new String[]{"id", "name", "audio_only", "aspect"}) {
                    item.put(key, channel.get(key));
                }
                item.put("m3u8", host + channel.getString("m3u8"));
                item.put("content_url", host + "/mixmedia/live/" + channel.getString("id") + ".html");
                JSONObject logo = new JSONObject();
                logo.put("square", image(channel.getString("logo"), host));
                item.put("logo", logo);
                JSONArray programs = channel.getJSONArray("program");
                int now = nowIndex(programs);
                item.put("cur_program", now < 0 ? new JSONObject() : programs.getJSONObject(now));
                JSONArray result = new JSONArray();
                result.add(item);
                return result.toJSONString();
            }
        });
        endpoint(server, data, "program", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject channel = byId(data.getJSONArray("mixmedia_channels"), query.get("channel_id"));
                if (channel == null) {
                    return BackendServer.error("NO_CHANNEL", "频道不存在");
                }
                int day = BackendServer.intParam(query, "day", 0);
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_MONTH, day);
                JSONArray programs = channel.getJSONArray("program");
                int now = day == 0 ? nowIndex(programs) : -1;
                JSONArray list = new JSONArray();
                for (int i = 0; i < programs.size(); i++) {
                    JSONObject program = programs.getJSONObject(i);
                    String end = i + 1 < programs.size() ? programs.getJSONObject(i + 1).getString("start_time") : "24:00";
                    JSONObject item = new JSONObject();
                    item.put("program", program.getString("program"));
                    item.put("start_time", program.getString("start_time"));
                    item.put("end_time", end);
                    String live = host + channel.getString("m3u8");
                    if (i == now) {
                        item.put("m3u8", live);
                    } else if (day < 0 || (day == 0 && i < now)) {
                        // A replay is the live stream from the programme's start to its end.
                        item.put("m3u8", live + "?starttime=" + seconds(date, program.getString("start_time"))
                                + "&endtime=" + seconds(date, end));
                    } else {
                        item.put("m3u8", "");
                    }
                    list.add(item);
                }
                JSONObject result = new JSONObject();
                result.put("channel_name", channel.getString("name"));
                result.put("date", new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()));
                result.put("now", now);
                result.put("program", list);
                return result.toJSONString();
            }
        });
        endpoint(server, data, "column", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject column = byId(data.getJSONArray("mixmedia_columns"), query.get("id"));
                if (column == null) {
                    return BackendServer.error("NO_COLUMN", "栏目不存在");
                }
                JSONArray list = new JSONArray();
                JSONArray items = column.getJSONArray("items");
                int offset = BackendServer.intParam(query, "offset", 0);
                int count = BackendServer.intParam(query, "count", 20);
                for (int i = Math.max(offset, 0); i < items.size() && list.size() < count; i++) {
                    JSONObject item = (JSONObject) items.getJSONObject(i).clone();
                    item.put("is_audio", column.getString("is_audio"));
                    item.put("column_id", column.getString("id"));
                    item.put("column_name", column.getString("title"));
                    item.put("video", host + item.getString("video"));
                    item.put("indexpic", image(item.containsKey("indexpic") ? item.getString("indexpic") : column.getString("indexpic"), host));
                    item.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.getLongValue("create_time_stamp") * 1000)));
                    list.add(item);
                }
                return list.toJSONString();
            }
        });
        endpoint(server, data, "news_detail", new Answer() {
            public String answer(JSONObject data, Map<String, String> query, String host) {
                JSONObject article = byId(data.getJSONArray("mixmedia_articles"), query.get("id"));
                if (article == null) {
                    return BackendServer.error("NO_CONTENT", "内容不存在");
                }
                JSONObject item = (JSONObject) article.clone();
                item.put("indexpic", host + item.getString("indexpic"));
                item.put("video", host + item.getString("video"));
                return item.toJSONString();
            }
        });
    }

    private static void endpoint(HttpServer server, final JSONObject data, String name, final Answer answer) {
        server.createContext("/mixmedia/" + name, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                BackendServer.reply(exchange, 200, answer.answer(data, BackendServer.query(exchange), host));
            }
        });
    }

    private static JSONObject section(String title, JSONArray items) {
        JSONObject section = new JSONObject();
        if (title != null) {
            section.put("title", title);
        }
        section.put("data", items);
        return section;
    }

    private static JSONObject byId(JSONArray items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * An image path on this server as the app's {host, dir, filepath, filename}.
     */
    private static JSONObject image(String path, String host) {
        JSONObject image = new JSONObject();
        int slash = path.lastIndexOf('/');
        image.put("host", host);
        image.put("dir", path.substring(0, slash + 1));
        image.put("filepath", "");
        image.put("filename", path.substring(slash + 1));
        return image;
    }

    /**
     * The index of the programme on now, by their "HH:mm" start times in order; -1 before the first.
     */
    static int nowIndex(JSONArray programs) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        int index = -1;
        for (int i = 0; i < programs.size(); i++) {
            if (programs.getJSONObject(i).getString("start_time").compareTo(now) <= 0) {
                index = i;
            }
        }
        return index;
    }

    private static long seconds(Calendar day, String time) {
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        at.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        at.set(Calendar.SECOND, 0);
        return at.getTimeInMillis() / 1000;
    }
}
