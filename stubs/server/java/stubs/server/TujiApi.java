/*
 * Stand-in for the photo-set backend endpoints (/tuji/...), part of the backend stand-in. The photo
 * sets, their pictures and the tag tree come from stubs/server/tuji.json; sets are kept in memory
 * in data() per user, by the access_token the request carries ("" when it carries none). Uploaded
 * files are kept in memory and served under /tuji/img/, as are the pictures in stubs/server/img.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class TujiApi {

    private static final String DIR = "/tuji/img/";
    /** Uploaded files by their path under DIR, and what upload answered for each, by pic_id. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> uploads = new ConcurrentHashMap<>();
    private static int seq = 1000;

    private final JSONObject data;

    private TujiApi(JSONObject data) {
        this.data = data;
    }

    static void register(HttpServer server, JSONObject data) {
        final TujiApi api = new TujiApi(data);
        server.createContext("/tuji/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                synchronized (api.data) {
                    api.handle(exchange);
                }
            }
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/tuji/".length()).split("/", 2);
        String arg = path.length > 1 ? path[1] : "";
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path[0].equals("img")) {
            image(exchange, arg);
            return;
        }
        Map<String, String> q = BackendServer.query(exchange);
        if (path[0].equals("upload")) {
            BackendServer.reply(exchange, 200, upload(exchange, host));
            return;
        }
        Map<String, String> form = BackendServer.form(exchange);
        String user = q.containsKey("access_token") ? q.get("access_token") : "";
        Object answer;
        switch (path[0]) {
            case "list":
                answer = list(user, q, host);
                break;
            case "detail":
                answer = detail(find(user, "id", arg));
                break;
            case "pic_list":
                answer = picList(find(user, "id", arg), q, host);
                break;
            case "create":
                answer = create(user, q, host);
                break;
            case "update":
                answer = update(find(user, "id", arg), q, form);
                break;
            case "delete":
                answer = delete(user, q);
                break;
            case "delete_pic":
                answer = deletePics(user, arg);
                break;
            case "tags":
                answer = tags(arg, q);
                break;
            default:
                BackendServer.reply(exchange, 404, BackendServer.error("404", "no such api"));
                return;
        }
        BackendServer.reply(exchange, 200, JSON.toJSONString(answer));
    }

    private JSONArray sets() {
        return data.getJSONArray("tuji_sets");
    }

    private JSONObject find(String user, String key, String value) {
        for (Object item : sets()) {
            JSONObject set = (JSONObject) item;
            if (user.equals(set.getString("user")) && value.equals(set.getString(key))) {
                return set;
            }
        }
        return null;
    }

    private static JSONObject fail(String code, String message) {
        return JSON.parseObject(BackendServer.error(code, message));
    }

    private static JSONObject ok(Object answer) {
        JSONObject ok = new JSONObject();
        ok.put("error_code", "0");
        ok.put("data", answer);
        return ok;
    }

    private static JSONObject wrap(Object answer) {
        JSONObject wrap = new JSONObject();
        wrap.put("data", answer);
        return wrap;
    }

    /** The user's sets, newest first, filtered by workcall_status and title, page by page. */
    private Object list(String user, Map<String, String> q, String host) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : sets()) {
            JSONObject set = (JSONObject) item;
            if (user.equals(set.getString("user"))
                    && (!q.containsKey("workcall_status") || q.get("workcall_status").equals(set.getString("workcall_status")))
                    && (!q.containsKey("title") || set.getString("title").contains(q.get("title")))) {
                found.add(set);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("create_time").compareTo(a.getString("create_time"));
            }
        });
        int perNum = BackendServer.intParam(q, "per_num", 10);
        int from = (Math.max(BackendServer.intParam(q, "page", 1), 1) - 1) * perNum;
        JSONArray page = new JSONArray();
        for (int i = from; i < found.size() && page.size() < perNum; i++) {
            JSONObject set = found.get(i);
            JSONObject row = row(set);
            row.put("id", set.getString("rid"));
            row.put("content_fromid", set.getString("id"));
            JSONArray childs = new JSONArray();
            for (Object pic : set.getJSONArray("pics")) {
                if (childs.size() < 3) {
                    JSONObject child = imgInfo((JSONObject) pic, host);
                    child.put("id", ((JSONObject) pic).getString("id"));
                    childs.add(child);
                }
            }
            row.put("childs_data", childs);
            page.add(row);
        }
        JSONObject answer = new JSONObject();
        answer.put("data", page);
        answer.put("total", found.size());
        return wrap(answer);
    }

    /** A set's fields as the app reads them, without its pictures. */
    private JSONObject row(JSONObject set) {
        JSONObject row = (JSONObject) set.clone();
        row.remove("pics");
        row.remove("user");
        row.put("img_count", String.valueOf(set.getJSONArray("pics").size()));
        JSONArray columns = new JSONArray();
        List<String> names = new ArrayList<>();
        for (String id : ids(set.getString("column_ids"))) {
            JSONObject tag = tag(id);
            if (tag != null) {
                JSONObject column = new JSONObject();
                column.put("column_id", id);
                column.put("column_name", tag.getString("tag_name"));
                columns.add(column);
                names.add(tag.getString("tag_name"));
            }
        }
        row.put("pub_column", columns);
        row.put("column_id", columns.isEmpty() ? "" : columns.getJSONObject(0).getString("column_id"));
        row.put("column_name", String.join(",", names));
        row.put("main_column_id", row.getString("column_id"));
        row.put("content_fromid", set.getString("id"));
        return row;
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : (text == null ? "" : text).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private Object detail(JSONObject set) {
        if (set == null) {
            return fail("404", "图集不存在");
        }
        JSONObject answer = new JSONObject();
        answer.put("tuji", row(set));
        return wrap(answer);
    }

    private static JSONObject imgInfo(JSONObject pic, String host) {
        JSONObject info = new JSONObject();
        info.put("host", host);
        info.put("dir", DIR);
        for (String key : Arrays.asList("filepath", "filename", "imgwidth", "imgheight")) {
            info.put(key, pic.getString(key));
        }
        return info;
    }

    /** The set's pictures in their order, from the 1-based offset, count of them. */
    private Object picList(JSONObject set, Map<String, String> q, String host) {
        if (set == null) {
            return fail("404", "图集不存在");
        }
        JSONArray pics = set.getJSONArray("pics");
        int count = BackendServer.intParam(q, "count", 20);
        JSONArray page = new JSONArray();
        for (int i = Math.max(BackendServer.intParam(q, "offset", 1), 1) - 1; i < pics.size() && page.size() < count; i++) {
            JSONObject pic = pics.getJSONObject(i);
            JSONObject item = new JSONObject();
            for (String key : Arrays.asList("id", "pic_id", "des", "sort", "isfm")) {
                item.put(key, pic.getString(key));
            }
            item.put("img_info", imgInfo(pic, host));
            page.add(item);
        }
        return wrap(page);
    }

    /**
     * The pictures that imgs names, by the pic_id an upload gave or a picture of the set had, with
     * the sort, cover flag and brief the app sends; null when a picture is unknown.
     */
    private static JSONArray pictures(String imgs, JSONArray old) {
        JSONArray pics = new JSONArray();
        if (imgs == null || imgs.isEmpty()) {
            return pics;
        }
        for (Object item : JSON.parseArray(imgs)) {
            JSONObject img = (JSONObject) item;
            String picId = img.getString("pic_id");
            JSONObject pic = null;
            for (Object had : old) {
                if (((JSONObject) had).getString("pic_id").equals(picId)) {
                    pic = (JSONObject) ((JSONObject) had).clone();
                }
            }
            if (pic == null && picId != null && uploads.containsKey(picId)) {
                pic = (JSONObject) uploads.get(picId).clone();
            }
            if (pic == null) {
                return null;
            }
            pic.put("id", picId);
            pic.put("pic_id", picId);
            pic.put("sort", img.getString("sort"));
            pic.put("isfm", "1".equals(img.getString("isfm")) ? "1" : "0");
            pic.put("des", img.getString("des") == null ? "" : img.getString("des"));
            pics.add(pic);
        }
        sort(pics);
        return pics;
    }

    /** Orders pictures by their numeric sort; pictures without one keep their place at the end. */
    private static void sort(JSONArray pics) {
        Collections.sort(pics, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return Double.compare(number(((JSONObject) a).getString("sort")), number(((JSONObject) b).getString("sort")));
            }
        });
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    private Object create(String user, Map<String, String> q, String host) {
        String title = q.get("title");
        if (title == null || title.trim().isEmpty()) {
            return fail("1", "标题不能为空");
        }
        JSONArray pics = pictures(q.get("imgs"), new JSONArray());
        if (pics == null) {
            return fail("2", "图片不存在");
        }
        int id = nextSeq();
        JSONObject set = new JSONObject();
        set.put("user", user);
        set.put("id", String.valueOf(id));
        set.put("rid", String.valueOf(id + 8000));
        set.put("title", title);
        set.put("comment", q.containsKey("comment") ? q.get("comment") : "");
        set.put("brief", set.getString("comment"));
        set.put("column_ids", q.containsKey("tag_id") ? q.get("tag_id") : "");
        set.put("workcall_status", "2");
        set.put("status", "0");
        set.put("struct_id", "tuji");
        set.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        set.put("update_time", String.valueOf(System.currentTimeMillis() / 1000));
        set.put("pics", pics);
        sets().add(set);
        JSONArray answer = new JSONArray();
        answer.add(row(set));
        return wrap(answer);
    }

    /**
     * Changes the title, the abstract, the columns (tag_id or column_id) and, when imgs is sent, the
     * pictures it names (their order, cover and brief; new ones are added).
     */
    private Object update(JSONObject set, Map<String, String> q, Map<String, String> form) {
        if (set == null) {
            return fail("404", "图集不存在");
        }
        Map<String, String> p = new HashMap<>(q);
        p.putAll(form);
        if (p.containsKey("imgs")) {
            JSONArray pics = pictures(p.get("imgs"), set.getJSONArray("pics"));
            if (pics == null) {
                return fail("2", "图片不存在");
            }
            // Pictures that imgs does not name stay; delete_pic is what takes pictures out.
            for (Object had : set.getJSONArray("pics")) {
                if (!named(pics, ((JSONObject) had).getString("pic_id"))) {
                    pics.add(had);
                }
            }
            sort(pics);
            set.put("pics", pics);
        }
        if (p.containsKey("title") && !p.get("title").trim().isEmpty()) {
            set.put("title", p.get("title"));
        }
        if (p.containsKey("comment")) {
            set.put("comment", p.get("comment"));
        }
        String columns = p.containsKey("tag_id") ? p.get("tag_id") : p.get("column_id");
        if (columns != null) {
            set.put("column_ids", columns);
        }
        set.put("update_time", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(row(set));
    }

    private static boolean named(JSONArray pics, String picId) {
        for (Object pic : pics) {
            if (((JSONObject) pic).getString("pic_id").equals(picId)) {
                return true;
            }
        }
        return false;
    }

    /** Deletes the set whose relation id (rid) is relation_ids. */
    private Object delete(String user, Map<String, String> q) {
        JSONObject set = find(user, "rid", String.valueOf(q.get("relation_ids")));
        if (set == null) {
            return fail("299", "图集不存在");
        }
        sets().remove(set);
        return ok(set.getString("id"));
    }

    /** Takes the pictures with these comma-separated pic_ids out of the user's sets. */
    private Object deletePics(String user, String picIds) {
        List<String> ids = ids(picIds);
        int deleted = 0;
        for (Object item : sets()) {
            JSONObject set = (JSONObject) item;
            if (user.equals(set.getString("user"))) {
                JSONArray kept = new JSONArray();
                for (Object pic : set.getJSONArray("pics")) {
                    if (ids.contains(((JSONObject) pic).getString("pic_id"))) {
                        deleted++;
                    } else {
                        kept.add(pic);
                    }
                }
                set.put("pics", kept);
            }
        }
        return deleted == 0 ? fail("299", "图片不存在") : ok(String.valueOf(deleted));
    }

    private JSONObject tag(String id) {
        for (Object item : data.getJSONArray("tuji_tags")) {
            if (((JSONObject) item).getString("id").equals(id)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /**
     * The tags under parent of the type asked (tuji, vod or news); with name, every tag below it
     * whose name holds name.
     */
    private Object tags(String parent, Map<String, String> q) {
        JSONArray answer = new JSONArray();
        List<String> under = new ArrayList<>(Collections.singletonList(parent));
        for (int i = 0; i < under.size(); i++) {
            for (Object item : data.getJSONArray("tuji_tags")) {
                JSONObject tag = (JSONObject) item;
                if (!tag.getString("fid").equals(under.get(i))
                        || (q.containsKey("type") && !tag.getJSONArray("types").contains(q.get("type")))) {
                    continue;
                }
                List<String> childs = new ArrayList<>();
                for (Object other : data.getJSONArray("tuji_tags")) {
                    if (((JSONObject) other).getString("fid").equals(tag.getString("id"))) {
                        childs.add(((JSONObject) other).getString("id"));
                    }
                }
                JSONObject row = (JSONObject) tag.clone();
                row.remove("types");
                row.put("childs", String.join(",", childs));
                row.put("is_last", childs.isEmpty() ? "1" : "0");
                row.put("site_id", "1");
                if (!q.containsKey("name")) {
                    answer.add(row);
                } else {
                    under.add(tag.getString("id"));
                    if (tag.getString("tag_name").contains(q.get("name"))) {
                        answer.add(row);
                    }
                }
            }
            if (!q.containsKey("name")) {
                break;
            }
        }
        return wrap(answer);
    }

    /** Keeps the "file" part of a multipart POST and answers with the picture it became. */
    private static String upload(HttpExchange exchange, String host) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        byte[] body = BackendServer.readAll(exchange.getRequestBody());
        if (at < 0) {
            return BackendServer.error("1", "没有文件");
        }
        byte[] file = null;
        String name = "";
        String boundary = "--" + type.substring(at + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf(boundary, start + boundary.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(start + boundary.length() + 2, next - 2);
            int split = part.indexOf("\r\n\r\n");
            String head = part.substring(0, Math.max(split, 0));
            if (split > 0 && head.contains("name=\"file\"")) {
                file = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                int fn = head.indexOf("filename=\"");
                name = fn < 0 ? "" : head.substring(fn + 10, head.indexOf('"', fn + 10));
            }
            start = next;
        }
        BufferedImage image = file == null || file.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) {
            return BackendServer.error("1", "没有图片文件");
        }
        String picId = String.valueOf(nextSeq());
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".png";
        JSONObject pic = new JSONObject();
        pic.put("pic_id", picId);
        pic.put("filepath", "up/");
        pic.put("filename", picId + ext);
        pic.put("imgwidth", String.valueOf(image.getWidth()));
        pic.put("imgheight", String.valueOf(image.getHeight()));
        files.put("up/" + picId + ext, file);
        uploads.put(picId, pic);
        JSONObject answer = new JSONObject();
        answer.put("pic_id", picId);
        answer.put("material_id", picId);
        answer.put("host", host);
        answer.put("dir", DIR);
        answer.put("filename", picId + ext);
        answer.put("url", host + DIR + "up/" + picId + ext);
        JSONObject reply = new JSONObject();
        reply.put("error_code", 0);
        reply.put("data", answer);
        return reply.toJSONString();
    }

    private static synchronized int nextSeq() {
        return ++seq;
    }

    /** An uploaded file or a picture of stubs/server/img; a leading "WxH/" asks for a size and is dropped. */
    private static void image(HttpExchange exchange, String path) throws IOException {
        path = path.replaceFirst("^\\d+x\\d+/", "");
        byte[] bytes = files.get(path);
        File file = new File("stubs/server/img", path);
        if (bytes == null && file.isFile() && !path.contains("..")) {
            bytes = Files.readAllBytes(file.toPath());
        }
        if (bytes == null) {
            BackendServer.reply(exchange, 404, BackendServer.error("404", "no such image"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        BackendServer.send(exchange, 200, bytes);
    }
}
