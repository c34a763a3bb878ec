/*
 * Stand-in for the gold mall's backend endpoints (/goldmall/...), part of the backend stand-in. The
 * goods, sections, slides and the stand-in users come from stubs/server/goldmall.json; each user's
 * points, addresses, orders and points history are kept in memory by the token the app sends
 * (access_token). Times in the data are seconds relative to the server's start.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class GoldMallApi {

    private final JSONObject data;
    private final long base = System.currentTimeMillis() / 1000;
    private int orderSeq;
    private int addressSeq = 100;

    private GoldMallApi(JSONObject data) {
        this.data = data;
    }

    /** One endpoint: the request's query and form fields in one map, the signed-in user or null. */
    private interface Endpoint {
        Object answer(Map<String, String> params, JSONObject user, String host);
    }

    static void register(HttpServer server, JSONObject data) {
        final GoldMallApi api = new GoldMallApi(data);
        api.on(server, "index_slide", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                JSONArray slides = new JSONArray();
                for (Object slide : api.mall().getJSONArray("slides")) {
                    JSONObject copy = (JSONObject) ((JSONObject) slide).clone();
                    copy.put("indexpic", pic(copy.getJSONObject("indexpic"), host));
                    slides.add(copy);
                }
                return slides;
            }
        });
        api.on(server, "activity_show", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return api.home(host);
            }
        });
        api.on(server, "activity_detail", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return api.detail(p.get("id"), user, host);
            }
        });
        api.on(server, "payconfig_show", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return api.mall().getJSONArray("payconfig");
            }
        });
        api.on(server, "contact_show", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return user == null ? fail("401", "请先登录") : user.getJSONArray("addresses");
            }
        });
        api.on(server, "contact_add", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return api.saveAddress(p, user, false);
            }
        });
        api.on(server, "contact_update", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return api.saveAddress(p, user, true);
            }
        });
        api.on(server, "contact_setDefault", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                JSONObject address = user == null ? null : find(user.getJSONArray("addresses"), "id", p.get("id"));
                if (address == null) {
                    return fail("404", "地址不存在");
                }
                setDefault(user.getJSONArray("addresses"), address);
                return ok();
            }
        });
        api.on(server, "contact_delete", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                JSONArray addresses = user == null ? null : user.getJSONArray("addresses");
                JSONObject address = addresses == null ? null : find(addresses, "id", p.get("id"));
                if (address == null) {
                    return fail("404", "地址不存在");
                }
                addresses.remove(address);
                if ("1".equals(address.getString("is_default")) && !addresses.isEmpty()) {
                    setDefault(addresses, addresses.getJSONObject(0));
                }
                return ok();
            }
        });
        api.on(server, "order_create", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return api.createOrder(p, user);
            }
        });
        api.on(server, "pay_cancle", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return api.cancelOrder(p.get("order_number"), user);
            }
        });
        api.on(server, "order_show", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return api.orders(p, user, host);
            }
        });
        api.on(server, "order_detail", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return api.orderDetail(p.get("orderNumber"), user, host);
            }
        });
        api.on(server, "credit_show", new Endpoint() {
            public Object answer(Map<String, String> p, JSONObject user, String host) {
                return api.credits(p, user);
            }
        });
    }

    private void on(HttpServer server, String name, final Endpoint endpoint) {
        server.createContext("/goldmall/" + name, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new HashMap<>(BackendServer.query(exchange));
                params.putAll(BackendServer.form(exchange));
                Object answer;
                synchronized (GoldMallApi.this) {
                    JSONObject user = find(mall().getJSONArray("users"), "token", params.get("access_token"));
                    answer = endpoint.answer(params, user, "http://" + exchange.getRequestHeaders().getFirst("Host"));
                }
                BackendServer.reply(exchange, 200, answer.toString());
            }
        });
    }

    private JSONObject home(String host) {
        JSONObject home = new JSONObject();
        JSONArray sections = new JSONArray();
        for (Object item : mall().getJSONArray("sections")) {
            JSONObject section = (JSONObject) item;
            JSONObject copy = new JSONObject();
            copy.put("title", section.getString("title"));
            copy.put("color", section.getString("color"));
            copy.put("list", goodsList(section.getJSONArray("goods"), host));
            sections.add(copy);
        }
        home.put("list", sections);
        home.put("recommendations", goodsList(mall().getJSONArray("recommendations"), host));
        JSONArray exchanging = new JSONArray();
        for (Object item : mall().getJSONArray("exchanging")) {
            JSONObject record = (JSONObject) item;
            JSONObject goods = goods(record.getString("goods"));
            JSONObject card = new JSONObject();
            card.put("id", goods.getString("id"));
            card.put("title", goods.getString("title"));
            card.put("userName", record.getString("userName"));
            int minutes = record.getIntValue("minutes_ago");
            card.put("exchangeTimeText", minutes < 60 ? minutes + "分钟前兑换" : minutes / 60 + "小时前兑换");
            card.put("indexpic", pic(goods.getJSONObject("indexpic"), host));
            exchanging.add(card);
        }
        home.put("exchanging", exchanging);
        return home;
    }

    private JSONArray goodsList(JSONArray ids, String host) {
        JSONArray list = new JSONArray();
        for (Object id : ids) {
            list.add(goodsInfo(goods((String) id), host));
        }
        return list;
    }

    /** A goods as lists show it, with its start and end as seconds since 1970. */
    private JSONObject goodsInfo(JSONObject goods, String host) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"id", "type", "title", "cost", "price", "market_price", "descri", "pick_address"}) {
            info.put(key, goods.getString(key));
        }
        info.put("start_time", goods.containsKey("start_in") ? String.valueOf(base + goods.getLongValue("start_in")) : "0");
        info.put("end_time", goods.containsKey("end_in") ? String.valueOf(base + goods.getLongValue("end_in")) : "0");
        info.put("indexpic", pic(goods.getJSONObject("indexpic"), host));
        JSONArray pics = new JSONArray();
        for (Object p : goods.getJSONArray("product_pic")) {
            pics.add(pic((JSONObject) p, host));
        }
        info.put("product_pic", pics);
        return info;
    }

    private Object detail(String id, JSONObject user, String host) {
        JSONObject goods = goods(id);
        if (goods == null) {
            return fail("404", "商品不存在");
        }
        JSONObject info = goodsInfo(goods, host);
        JSONObject detail = new JSONObject();
        for (String key : new String[]{"id", "title", "cost", "price", "type", "start_time", "end_time", "indexpic"}) {
            detail.put(key, info.get(key));
        }
        for (String key : new String[]{"rule", "pick_up_way", "postage"}) {
            detail.put(key, goods.getString(key));
        }
        detail.put("button_status", buttonStatus(goods, user, 1));
        detail.put("needCash", goods.getDoubleValue("price") > 0 || goods.getDoubleValue("postage") > 0 ? "1" : "0");
        detail.put("goods_info", info);
        JSONArray slide = new JSONArray();
        for (Object path : goods.getJSONArray("slide")) {
            JSONObject s = new JSONObject();
            s.put("picDir", host + path);
            slide.add(s);
        }
        detail.put("slide", slide);
        JSONArray recommendations = new JSONArray();
        for (Object item : mall().getJSONArray("recommendations")) {
            if (!item.equals(id)) {
                recommendations.add(goodsInfo(goods((String) item), host));
            }
        }
        detail.put("recommendations", recommendations);
        return detail;
    }

    /**
     * Whether the user may take num of the goods now: 1 not started, 2 ended, 3 sold out, 4 too few
     * points, 5 over the limit per user, 6 yes, 7 off sale. Without a user the points and limit are
     * checked at the order.
     */
    private int buttonStatus(JSONObject goods, JSONObject user, int num) {
        long now = System.currentTimeMillis() / 1000;
        if (!goods.getBooleanValue("on_sale") && goods.containsKey("on_sale")) {
            return 7;
        }
        if (goods.containsKey("start_in") && now < base + goods.getLongValue("start_in")) {
            return 1;
        }
        if (goods.containsKey("end_in") && now > base + goods.getLongValue("end_in")) {
            return 2;
        }
        if (goods.getIntValue("stock") < num) {
            return 3;
        }
        if (user != null && user.getIntValue("credit") < goods.getIntValue("cost") * num) {
            return 4;
        }
        if (user != null && goods.getIntValue("limit") > 0) {
            int taken = num;
            for (Object order : user.getJSONArray("orders")) {
                JSONObject o = (JSONObject) order;
                if (goods.getString("id").equals(o.getString("goods")) && !"已取消".equals(o.getString("status"))) {
                    taken += o.getIntValue("num");
                }
            }
            if (taken > goods.getIntValue("limit")) {
                return 5;
            }
        }
        return 6;
    }

    private static final String[] STATUS_TEXT = {"", "活动未开始", "活动已结束", "已兑完", "积分不足", "已达兑换上限", "", "已下架"};

    private Object createOrder(Map<String, String> p, JSONObject user) {
        if (user == null) {
            return fail("401", "请先登录");
        }
        JSONObject goods = goods(p.get("id"));
        int num = BackendServer.intParam(p, "num", 0);
        if (goods == null || num < 1) {
            return fail("400", "商品或数量有误");
        }
        int status = buttonStatus(goods, user, num);
        if (status != 6) {
            return fail("40" + status, STATUS_TEXT[status]);
        }
        JSONObject order = new JSONObject();
        if ("1".equals(goods.getString("pick_up_way"))) {
            JSONObject address = find(user.getJSONArray("addresses"), "id", p.get("contact_id"));
            if (address == null) {
                return fail("400", "请选择收货地址");
            }
            JSONObject contact = new JSONObject();
            contact.put("receiver", address.getString("receiver"));
            contact.put("contactNumber", address.getString("contact_number"));
            contact.put("address", address.getString("local_area") + " " + address.getString("address"));
            order.put("contact", contact);
        }
        int cost = goods.getIntValue("cost") * num;
        double cash = goods.getBigDecimal("price").multiply(new java.math.BigDecimal(num)).add(goods.getBigDecimal("postage")).doubleValue();
        String number = "GM" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++orderSeq);
        order.put("orderNumber", number);
        order.put("goods", goods.getString("id"));
        order.put("num", num);
        order.put("totalCost", cost);
        order.put("totalPrice", cash > 0 ? String.valueOf(cash) : "0");
        order.put("status", cash > 0 ? "待支付" : "1".equals(goods.getString("pick_up_way")) ? "待发货" : "待领取");
        order.put("time_in", System.currentTimeMillis() / 1000 - base);
        JSONArray vouchers = new JSONArray();
        for (int i = 0; "0".equals(goods.getString("pick_up_way")) && i < num; i++) {
            JSONObject voucher = new JSONObject();
            voucher.put("voucher", number + "-" + (i + 1));
            voucher.put("status", 0);
            vouchers.add(voucher);
        }
        order.put("vouchers", vouchers);
        user.getJSONArray("orders").add(0, order);
        goods.put("stock", goods.getIntValue("stock") - num);
        credit(user, "兑换商品：" + goods.getString("title"), -cost);
        JSONObject answer = new JSONObject();
        answer.put("orderNumber", number);
        return answer;
    }

    /** An unpaid order whose payment failed: it is cancelled, its points and stock come back. */
    private Object cancelOrder(String number, JSONObject user) {
        JSONObject order = user == null ? null : find(user.getJSONArray("orders"), "orderNumber", number);
        if (order == null || !"待支付".equals(order.getString("status"))) {
            return fail("404", "订单不存在或不可取消");
        }
        order.put("status", "已取消");
        JSONObject goods = goods(order.getString("goods"));
        goods.put("stock", goods.getIntValue("stock") + order.getIntValue("num"));
        credit(user, "取消订单退还：" + goods.getString("title"), order.getIntValue("totalCost"));
        return ok();
    }

    private void credit(JSONObject user, String title, int points) {
        user.put("credit", user.getIntValue("credit") + points);
        JSONObject log = new JSONObject();
        log.put("title", title);
        log.put("operation", points > 0 ? "add" : "reduce");
        log.put("credit1", points);
        log.put("time_in", System.currentTimeMillis() / 1000 - base);
        user.getJSONArray("credit_log").add(0, log);
    }

    /** Orders of type 1 (points only) or 2 (with cash), newest first, paged. */
    private Object orders(Map<String, String> p, JSONObject user, String host) {
        if (user == null) {
            return fail("401", "请先登录");
        }
        JSONArray rows = new JSONArray();
        for (Object item : user.getJSONArray("orders")) {
            JSONObject order = (JSONObject) item;
            boolean cash = !"0".equals(order.getString("totalPrice"));
            if (cash == "2".equals(p.get("type"))) {
                JSONObject goods = goods(order.getString("goods"));
                JSONObject row = new JSONObject();
                row.put("orderNumber", order.getString("orderNumber"));
                row.put("title", goods.getString("title"));
                row.put("orderStatusText", order.getString("status"));
                row.put("totalCost", order.getString("totalCost"));
                row.put("totalPrice", order.getString("totalPrice"));
                row.put("orderTime", String.valueOf(base + order.getLongValue("time_in")));
                JSONObject indexpic = new JSONObject();
                indexpic.put("url", host + goods.getJSONObject("indexpic").getString("dir") + goods.getJSONObject("indexpic").getString("filename"));
                row.put("indexpic", indexpic);
                rows.add(row);
            }
        }
        return list(rows, p);
    }

    private Object orderDetail(String number, JSONObject user, String host) {
        JSONObject order = user == null ? null : find(user.getJSONArray("orders"), "orderNumber", number);
        if (order == null) {
            return fail("404", "订单不存在");
        }
        JSONObject goods = goods(order.getString("goods"));
        JSONObject detail = new JSONObject();
        detail.put("orderNumber", number);
        detail.put("goodsNum", order.getIntValue("num"));
        detail.put("totalCost", order.getIntValue("totalCost"));
        detail.put("totalPrice", order.getString("totalPrice"));
        detail.put("isShowContact", order.containsKey("contact") ? 1 : 0);
        detail.put("contact", order.getJSONObject("contact"));
        detail.put("goodsInfo", goodsInfo(goods, host));
        JSONObject qr = new JSONObject();
        qr.put("dir", "/img/");
        qr.put("filename", "goldmall_qr.png");
        detail.put("exchangeQRCode", pic(qr, host));
        if (!order.getJSONArray("vouchers").isEmpty()) {
            detail.put("voucherInfo", order.getJSONArray("vouchers"));
        }
        return detail;
    }

    /** Points history, newest first: bill 0 all, 1 income, 2 spent; paged. */
    private Object credits(Map<String, String> p, JSONObject user) {
        if (user == null) {
            return fail("401", "请先登录");
        }
        int bill = BackendServer.intParam(p, "bill", 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONArray rows = new JSONArray();
        for (Object item : user.getJSONArray("credit_log")) {
            JSONObject log = (JSONObject) item;
            boolean income = "add".equals(log.getString("operation"));
            if (bill == 0 || income == (bill == 1)) {
                JSONObject row = new JSONObject();
                row.put("title", log.getString("title"));
                row.put("operation", log.getString("operation"));
                row.put("operation_time", format.format(new Date((base + log.getLongValue("time_in")) * 1000)));
                JSONObject credit = new JSONObject();
                credit.put("credit1", log.getString("credit1"));
                row.put("credit_detail", credit);
                rows.add(row);
            }
        }
        return list(rows, p);
    }

    private Object saveAddress(Map<String, String> p, JSONObject user, boolean update) {
        if (user == null) {
            return fail("401", "请先登录");
        }
        String[][] required = {{"receiver", "请填写收货人"}, {"contact_number", "请填写手机号码"},
                {"local_area", "请选择所在地区"}, {"address", "请填写详细地址"}};
        for (String[] field : required) {
            if (p.get(field[0]) == null || p.get(field[0]).trim().isEmpty()) {
                return fail("400", field[1]);
            }
        }
        JSONArray addresses = user.getJSONArray("addresses");
        JSONObject address = update ? find(addresses, "id", p.get("id")) : new JSONObject();
        if (address == null) {
            return fail("404", "地址不存在");
        }
        for (String[] field : required) {
            address.put(field[0], p.get(field[0]));
        }
        if (!update) {
            address.put("id", String.valueOf(++addressSeq));
            address.put("is_default", "0");
            addresses.add(address);
        }
        if ("1".equals(p.get("is_default")) || addresses.size() == 1) {
            setDefault(addresses, address);
        }
        JSONObject answer = ok();
        answer.put("id", address.getString("id"));
        return answer;
    }

    /** Makes address the only default and puts it first. */
    private static void setDefault(JSONArray addresses, JSONObject address) {
        for (Object item : addresses) {
            ((JSONObject) item).put("is_default", item == address ? "1" : "0");
        }
        addresses.remove(address);
        addresses.add(0, address);
    }

    private static JSONObject list(JSONArray rows, Map<String, String> p) {
        int offset = BackendServer.intParam(p, "offset", 0);
        int count = BackendServer.intParam(p, "count", 20);
        JSONObject answer = new JSONObject();
        answer.put("list", new JSONArray(rows.subList(Math.min(Math.max(offset, 0), rows.size()), Math.min(Math.max(offset, 0) + count, rows.size()))));
        return answer;
    }

    /** The mall's data, as it is now in the server's data. */
    private JSONObject mall() {
        return data.getJSONObject("goldmall");
    }

    private JSONObject goods(String id) {
        return find(mall().getJSONArray("goods"), "id", id);
    }

    private static JSONObject find(JSONArray items, String key, String value) {
        for (int i = 0; value != null && i < items.size(); i++) {
            if (value.equals(items.getJSONObject(i).getString(key))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** A picture of the data with this server as its host. */
    private static JSONObject pic(JSONObject picture, String host) {
        JSONObject copy = (JSONObject) picture.clone();
        copy.put("host", host);
        return copy;
    }

    private static JSONObject ok() {
        JSONObject answer = new JSONObject();
        answer.put("ErrorCode", "0");
        return answer;
    }

    private static JSONObject fail(String code, String text) {
        JSONObject answer = new JSONObject();
        answer.put("ErrorCode", code);
        answer.put("ErrorText", text);
        return answer;
    }
}
