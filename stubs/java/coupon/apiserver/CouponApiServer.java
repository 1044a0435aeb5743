/*
 * Stand-in for the host's coupon API server. It answers the coupon centre's HttpGroup requests on
 * this machine: POST /client.action?functionId=<id> with the form body body=<JSON params> and, when
 * logged in, pin=<user>; the reply is one JSON object, the root object that the parsing code reads.
 * Its state (coupons, categories, rounds, sign-in, market, users' beans, search words) is loaded from
 * stubs/apiserver/coupon-data.json (system property coupon.server.data overrides; times in it are
 * minutes relative to the server's clock) and every reply is computed from that state and the
 * request. Receiving, signing in, exchanging and the transfer market change the state.
 * Strings starting with /img/ or /h5/ are answered as URLs of this server, which serves a plain
 * picture or page for them.
 */
package coupon.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class CouponApiServer {

    private static final long MIN = 60000L;

    private final HttpServer server;
    private final JSONObject data;
    private final JSONObject sign;
    private final Map<String, JSONObject> coupons = new LinkedHashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final List<JSONObject> market = new ArrayList<>();
    private final Map<Long, Integer> reminders = new HashMap<>();
    private final long t0 = System.currentTimeMillis();
    private long shift;
    private boolean gray;
    private String signStyle;
    private int seq = 500000;

    private CouponApiServer(int port) throws IOException {
        String path = System.getProperty("coupon.server.data", "stubs/apiserver/coupon-data.json");
        data = JSON.parseObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        sign = data.getJSONObject("sign");
        for (Object c : data.getJSONArray("coupons")) {
            coupons.put(((JSONObject) c).getString("batchId"), (JSONObject) c);
        }
        for (Object m : data.getJSONObject("market").getJSONArray("items")) {
            JSONObject item = (JSONObject) m;
            if (item.containsKey("soldMinAgo")) {
                item.put("soldTime", t0 - item.getLongValue("soldMinAgo") * MIN);
            }
            market.add(item);
        }
        JSONObject settings = data.getJSONObject("settings");
        gray = Boolean.parseBoolean(System.getProperty("coupon.server.gray", settings.getString("gray")));
        signStyle = System.getProperty("coupon.server.sign", settings.getString("signStyle"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "coupon-api-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the server on the port (0 = a free port) and returns it running. */
    public static CouponApiServer start(int port) throws IOException {
        CouponApiServer s = new CouponApiServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CouponApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("coupon API server on 127.0.0.1:" + s.port());
    }

    // ---- state for tests ----

    /** The gray switch that getCouponGrayInfo answers as ynGray. */
    public synchronized void setGray(boolean on) {
        gray = on;
    }

    /** The operation rule's isShowShare: the coupon tab's single share button instead of share and "more". */
    public synchronized void setShowShare(boolean on) {
        data.getJSONObject("rule").put("isShowShare", on);
    }

    /**
     * Which sign-in header selectCouponList carries: "box" (signInfo, the rule's signShowStyle "A": SignView),
     * "new" (signInfo, signShowStyle "B": NewSignView) or "loop" (loopSign).
     */
    public synchronized void setSignStyle(String style) {
        signStyle = style;
    }

    /** Moves the server's clock by the given minutes (rounds, start times, sign-in days). */
    public synchronized void shiftClock(long minutes) {
        shift += minutes * MIN;
    }

    public synchronized boolean isReceived(String pin, String batchId) {
        return user(pin).getJSONObject("received").containsKey(batchId);
    }

    public synchronized int stockOf(String batchId) {
        return coupons.get(batchId).getIntValue("stock");
    }

    public synchronized int beansOf(String pin) {
        return user(pin).getIntValue("beans");
    }

    public synchronized void setBeans(String pin, int beans) {
        user(pin).put("beans", beans);
    }

    /** The user's status in a group deal (0 none, 1 opened or joined), as the host's group page leaves it. */
    public synchronized void setGroup(String pin, String groupActId, int status) {
        user(pin).getJSONObject("groups").put(groupActId, status);
    }

    public synchronized List<String> signDays(String pin) {
        return user(pin).getJSONArray("signDays").toJavaList(String.class);
    }

    public synchronized int remindersOf(long couponId) {
        return reminders.getOrDefault(couponId, 0);
    }

    /** The market item's seller pin while it is on the transfer market (not sold), else null. */
    public synchronized String sellerOnMarket(String sellId) {
        JSONObject item = item(sellId);
        return item == null || item.containsKey("soldTo") ? null : item.getString("seller");
    }

    /** The pin that exchanged the market item, or null. */
    public synchronized String buyerOf(String sellId) {
        JSONObject item = item(sellId);
        return item == null ? null : item.getString("soldTo");
    }

    /** The coupon ids that the user holds (received, exchanged or seeded). */
    public synchronized List<String> couponsOf(String pin) {
        List<String> ids = new ArrayList<>();
        for (Object o : user(pin).getJSONArray("coupons")) {
            ids.add(((JSONObject) o).getString("couponId"));
        }
        return ids;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                type = "image/png";
                out = png(path.hashCode());
            } else if (path.startsWith("/h5/")) {
                type = "text/html;charset=utf-8";
                out = ("<html><head><title>" + path + "</title></head><body><h3>" + path.substring(4)
                        + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> form = form(ex.getRequestURI().getRawQuery());
                form.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                String fid = form.get("functionId");
                String body = form.get("body");
                JSONObject p = body == null || body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
                String pin = form.get("pin") == null ? "" : form.get("pin").trim();
                String host = ex.getRequestHeaders().getFirst("Host");
                Object reply;
                synchronized (this) {
                    reply = expand(reply(fid == null ? "" : fid, p, pin), "http://" + (host == null ? "127.0.0.1:" + port() : host));
                }
                if (reply == null) {
                    status = 404;
                    reply = o("code", "-1", "success", false, "busiCode", "-1", "message", "unknown functionId " + fid);
                }
                out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 400;
            out = JSON.toJSONString(o("code", "-1", "success", false, "busiCode", "-1", "message", String.valueOf(e)))
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject reply(String fid, JSONObject p, String pin) {
        JSONObject u = pin.isEmpty() ? null : user(pin);
        switch (fid) {
            case "getCouponGrayInfo":
                return o("code", "0", "success", true, "busiCode", "0", "message", "", "result", o("ynGray", gray ? 1 : 0));
            case "operationRule": {
                JSONObject rule = (JSONObject) data.getJSONObject("rule").clone();
                rule.put("hotWords", data.getJSONArray("hotWords"));
                if ("new".equals(signStyle)) {
                    rule.put("signShowStyle", "B");
                }
                return o("code", "0", "operation", rule);
            }
            case "shareChannel":
                return merge(o("code", "0"), data.getJSONObject("share"));
            case "getCcCouponSortList":
                return sortList();
            case "selectCouponList":
                return selectCouponList(p, u);
            case "commonCouponList":
                return commonCouponList(p, u);
            case "moreCoupons":
                return moreCoupons(p, u);
            case "welfareCouponList":
                return welfareCouponList(u);
            case "welfareReceive":
                return welfareReceive(p, pin, u);
            case "specialCouponRec":
                return specialCouponRec(p, pin, u);
            case "newReceiveRvcCoupon":
                return receiveRvc(p, pin, u);
            case "jingBeanInfo":
                return u == null ? o("code", "0", "myJingBeanInfo", "登录后可查看京豆", "enterReceiveBean", "")
                        : o("code", "0", "myJingBeanInfo", "你的账号还有" + u.getIntValue("beans") + "京豆", "enterReceiveBean", "，去赚京豆>");
            case "forePeopleNum": {
                long id = p.getLongValue("id");
                for (JSONObject c : coupons.values()) {
                    if (c.getLongValue("id") == id) {
                        reminders.merge(id, 1, Integer::sum);
                        return o("code", "0", "remindPeople", String.valueOf(remind(c)));
                    }
                }
                return o("code", "1", "message", "优惠券不存在");
            }
            case "signInCoupon":
                return signInCoupon(pin, u);
            case "receiveSignCoupon":
                return receiveSignCoupon(p, pin, u);
            case "myShellCoupon":
                return myShellCoupon(u);
            case "onShellCoupon":
                return onShellCoupon(p, pin);
            case "operateCoupon":
                return operateCoupon(p, pin, u);
            case "sellHistory":
                return sellHistory(p, u);
            case "searchCoupon":
                return searchCoupon(p, u);
            case "getCouponRecommend":
                return recommend(p);
            case "getCouponConfig":
                return ok(o("couponConfig", couponConfig(u)));
            case "getLimitTimeCouponInfo":
                return ok(o("groupActInfo", rounds(u)));
            case "getGroupActInfo": {
                String gid = p.getString("groupActId");
                if (gid == null || !data.getJSONObject("groups").containsKey(gid)) {
                    return o("code", "0", "success", false, "busiCode", "1", "message", "活动不存在");
                }
                int st = group(u, gid);
                return ok(o("groupActInfo", o("limittimeActStatus", st, "feedsActStatus", st)));
            }
            case "getFeedInfo":
                return feed(p, u);
            case "signInCouponCenter":
                return signInCouponCenter(pin, u);
            case "receiveJrCoupon":
                return receiveJr(p, pin, u);
            default:
                return null;
        }
    }

    // ---- older centre: lists ----

    private JSONObject sortList() {
        JSONArray items = new JSONArray();
        for (JSONObject cat : categories()) {
            if (!cat.getBooleanValue("newCenterOnly")) {
                items.add(o("categoryId", cat.getIntValue("id"), "categoryName", cat.getString("name"), "state", 0,
                        "deliveryId", cat.getString("deliveryId"), "style", cat.getIntValue("style"), "biInfoOrder", cat.getString("biInfo"),
                        "needShowIds", true, "categoryNameImg", "", "categoryDropImg", "",
                        "categoryRedPointShowType", cat.getString("redPoint"), "ynFix", cat.getIntValue("ynFix"), "Biimpr", cat.getString("biInfo")));
            }
        }
        return o("code", "0", "Biimpr", "", "categoryItem", items);
    }

    private JSONObject selectCouponList(JSONObject p, JSONObject u) {
        List<JSONObject> list = inCategory(0);
        String batchStr = p.getString("batchStr");
        if (batchStr != null && !batchStr.isEmpty()) {
            List<String> top = Arrays.asList(batchStr.split(","));
            List<JSONObject> first = new ArrayList<>();
            for (JSONObject c : new ArrayList<>(list)) {
                if (top.contains(c.getString("batchId"))) {
                    list.remove(c);
                    first.add(c);
                }
            }
            list.addAll(0, first);
        }
        int pageNum = pageNum(p);
        JSONArray rows = rows(page(list, pageNum, pageSize(p, 10), p), u);
        JSONObject r = o("code", "0", "totalCount", list.size(), "pieceCouponUrl", "", "couponItem", rows);
        if (pageNum == 1) {
            JSONArray floors = data.getJSONArray("floors");
            for (int i = 0; i < floors.size(); i++) {
                JSONObject f = floors.getJSONObject(i);
                JSONObject map = o("mainTitle", f.getString("mainTitle"), "subTitle", f.getString("subTitle"), "catalogId", f.getString("catalogId"),
                        "haveMore", "yes", "sourceId", f.getString("sourceId"), "backAndroid", f.getString("backAndroid"),
                        "position", f.getIntValue("position"), "page", f.getIntValue("page"),
                        "list", rows(batches(f.getJSONArray("batchIds")), u));
                boolean top = f.getString("sourceId").equals(p.getString("topResource"));
                rows.add(Math.min(top ? 0 : f.getIntValue("position"), rows.size()), o("id", 900001 + i, "batchId", f.getString("sourceId"), "map", map));
            }
            JSONArray scenarios = data.getJSONArray("scenarios");
            for (int i = 0; i < scenarios.size(); i++) {
                JSONObject s = scenarios.getJSONObject(i);
                JSONArray tags = new JSONArray();
                for (Object t : s.getJSONArray("tags")) {
                    JSONObject tag = (JSONObject) t;
                    tags.add(o("tagId", tag.getString("tagId"), "tagText", tag.getString("tagText"), "batchStr", join(tag.getJSONArray("batchIds"))));
                }
                rows.add(Math.min(s.getIntValue("position"), rows.size()), o("id", 910001 + i, "batchId", "",
                        "scenarioMap", o("scenarioId", s.getString("scenarioId"), "title", s.getString("title"), "page", s.getIntValue("page"), "tags", tags)));
            }
            r.put("activityItem", data.getJSONArray("activities"));
            if ("loop".equals(signStyle)) {
                r.put("loopSign", loopSign(u));
                r.put("shareSign", sign.getJSONObject("shareSign"));
            } else {
                r.put("signInfo", signInfo(u));
            }
            r.put("BusinessModule", data.getJSONObject("businessModule"));
        }
        return r;
    }

    private JSONObject commonCouponList(JSONObject p, JSONObject u) {
        JSONObject cat = category(p.getString("categoryId"));
        List<JSONObject> list = cat == null ? new ArrayList<>() : inCategory(cat.getIntValue("id"));
        JSONObject r = o("code", "0", "totalCount", list.size(), "pieceCouponUrl", "",
                "couponItem", rows(page(list, pageNum(p), pageSize(p, 10), p), u));
        if (cat != null && cat.containsKey("activity")) {
            r.put("activityItem", arr(cat.getJSONObject("activity")));
        }
        return r;
    }

    private JSONObject moreCoupons(JSONObject p, JSONObject u) {
        JSONArray ids = null;
        JSONObject banner = null;
        String source = p.getString("sourceId");
        if (p.containsKey("scenarioId")) {
            for (Object s : data.getJSONArray("scenarios")) {
                if (((JSONObject) s).getString("scenarioId").equals(p.getString("scenarioId"))) {
                    for (Object t : ((JSONObject) s).getJSONArray("tags")) {
                        if (((JSONObject) t).getString("tagId").equals(p.getString("tagId"))) {
                            ids = ((JSONObject) t).getJSONArray("batchIds");
                        }
                    }
                }
            }
        } else if ("module".equals(p.getString("businessId"))) {
            for (Object m : data.getJSONObject("businessModule").getJSONArray("speModuleList")) {
                if (((JSONObject) m).getString("id").equals(source)) {
                    ids = ((JSONObject) m).getJSONArray("batchIds");
                }
            }
        } else {
            for (Object f : data.getJSONArray("floors")) {
                JSONObject floor = (JSONObject) f;
                if (floor.getString("sourceId").equals(source)) {
                    ids = floor.getJSONArray("batchIds");
                    banner = o("androidImg", floor.getString("backAndroid"), "jumpUrl", "", "jumpType", 0, "activityName", floor.getString("mainTitle"));
                }
            }
        }
        List<JSONObject> list = ids != null ? batches(ids)
                : category(p.getString("catalogId")) != null ? inCategory(p.getIntValue("catalogId")) : new ArrayList<>();
        JSONObject r = o("code", "0", "totalCount", list.size(), "pieceCouponUrl", "",
                "couponItem", rows(page(list, pageNum(p), pageSize(p, 10), p), u));
        if (banner != null && pageNum(p) == 1) {
            r.put("activityItem", arr(banner));
        }
        return r;
    }

    /** One list row (CouponEntity) for the user. */
    private JSONObject entity(JSONObject c, JSONObject u) {
        String b = c.getString("batchId");
        boolean got = u != null && u.getJSONObject("received").containsKey(b);
        int stock = c.getIntValue("stock");
        int total = Math.max(1, c.getIntValue("total"));
        long start = time(c, "start", -4320);
        long end = time(c, "end", 10080);
        long left = (start - now()) / 1000;
        String label = str(c, "label");
        int cat = c.getJSONArray("categories").isEmpty() ? 0 : c.getJSONArray("categories").getIntValue(c.getJSONArray("categories").size() - 1);
        JSONObject e = o("id", c.getLongValue("id"), "batchId", b, "sortType", c.getIntValue("sortType"), "couponType", c.getIntValue("couponType"),
                "receiveFlag", got ? 1 : 0, "state", !got && stock <= 0 ? 1 : 0, "rate", Math.min(100, (total - stock) * 100 / total),
                "denomination", c.getIntValue("discount"), "quota", String.valueOf(c.getIntValue("quota")),
                "denoString", String.valueOf(c.getIntValue("discount")), "quotaString", quota(c), "limitStr", c.getString("limitStr"),
                "shopId", str(c, "shopId"), "jumpFlag", c.getString("jumpFlag"), "jumpUrl", str(c, "jumpUrl"),
                "key", c.getString("key"), "roleId", c.getString("roleId"), "ruleKey", c.getString("key"), "receiveKey", c.getString("key"),
                "financeId", str(c, "financeId"), "beanGet", c.getIntValue("beanGet"),
                "needBean", c.getIntValue("needBean") > 0 ? c.getIntValue("needBean") + "京豆" : "", "totalBean", u == null ? 0 : u.getIntValue("beans"),
                "couponTag", left > 0 ? 4 : 0, "leftTime", Math.max(0, left), "startTime", format("yyyy-MM-dd HH:mm:ss", start),
                "endTime", format("yyyy-MM-dd HH:mm:ss", end), "effectStartDate", format("yyyy.MM.dd", start), "effectEndDate", format("yyyy.MM.dd", end),
                "remindPeople", String.valueOf(remind(c)), "labelText", label, "labelPriority", !label.isEmpty() ? "1" : c.getIntValue("ynPlus") == 1 ? "2" : "",
                "labelColor", str(c, "labelColor"), "ynPlus", c.getIntValue("ynPlus"), "ynPromote", c.getBooleanValue("promote") ? "1" : "0", "catalogNew", "",
                "androidImgUrl", "/img/coupon-" + b + ".png", "biInfoOrder", b + "_" + cat, "biimpr", "", "topCategoryNum", String.valueOf(cat),
                "categorySortId", cat, "couponSortId", c.getIntValue("sortType"), "productListTip", "", "style", 0);
        if (c.getIntValue("beanGet") > 0) {
            List<JSONObject> skus = skus(cat, c.getIntValue("id"));
            e.put("successImg1", skus.get(1).getString("skuImg"));
            e.put("successImg2", skus.get(2).getString("skuImg"));
            e.put("successLabel", "兑换后可购买");
        }
        return e;
    }

    private JSONArray rows(List<JSONObject> list, JSONObject u) {
        JSONArray rows = new JSONArray();
        for (JSONObject c : list) {
            rows.add(entity(c, u));
        }
        return rows;
    }

    // ---- older centre: welfare, receiving ----

    private JSONObject welfareCouponList(JSONObject u) {
        JSONObject w = data.getJSONObject("welfare");
        JSONObject gift = w.getJSONObject("gift");
        JSONArray items = new JSONArray();
        int takeable = 0;
        if (u != null) {
            for (JSONObject c : batches(w.getJSONArray("batchIds"))) {
                JSONObject e = exc(c);
                String b = c.getString("batchId");
                int state = u.getJSONObject("received").containsKey(b) ? 1 : c.getIntValue("stock") <= 0 ? 2 : 0;
                takeable += state == 0 ? 1 : 0;
                e.putAll(o("couponState", state,
                        "couponType", c.getBooleanValue("exclusiveStyle") ? 3 : c.getIntValue("couponType"), "key", c.getString("key"),
                        "roleId", c.getString("roleId"), "jumpFlag", c.getIntValue("jumpFlag"), "jumpUrl", str(c, "jumpUrl"),
                        "shopId", str(c, "shopId"), "receiveKey", c.getString("key")));
                items.add(e);
            }
        }
        boolean giftShown = u != null && !u.getBooleanValue("giftOpened");
        JSONArray pack = new JSONArray();
        for (JSONObject c : batches(gift.getJSONArray("batchIds"))) {
            pack.add(exc(c));
        }
        return o("code", "0", "totalCount", takeable, "walfareAreaRemindInfo", w.getString("remindInfo"),
                "walfare_first_text", w.getString("firstText"), "walfare_second_text", w.getString("secondText"),
                "walfare_third_text", w.getString("thirdText"), "giftPackageId", giftShown ? gift.getString("id") : "",
                "giftPackageTitle", giftShown ? gift.getString("title") : "", "giftPackage", giftShown ? pack : new JSONArray(),
                "packageSuccessMsg", gift.getString("successMsg"), "couponItem", items);
    }

    private JSONObject welfareReceive(JSONObject p, String pin, JSONObject u) {
        if (u == null) {
            return o("code", "0", "isSuccess", false, "info", "请先登录");
        }
        JSONObject w = data.getJSONObject("welfare");
        String id = p.getString("couponId");
        if ("0".equals(p.getString("type"))) {
            if (!w.getJSONObject("gift").getString("id").equals(id)) {
                return o("code", "0", "isSuccess", false, "info", "礼包不存在");
            }
            if (u.getBooleanValue("giftOpened")) {
                return o("code", "0", "isSuccess", false, "info", "礼包已领取");
            }
            u.put("giftOpened", true);
            JSONArray pack = new JSONArray();
            for (JSONObject c : batches(w.getJSONObject("gift").getJSONArray("batchIds"))) {
                receive(pin, c);
                pack.add(exc(c));
            }
            return o("code", "0", "isSuccess", true, "info", "领取成功", "giftPackage", pack);
        }
        JSONObject c = coupons.get(id);
        if (c == null || !w.getJSONArray("batchIds").contains(id)) {
            return o("code", "0", "isSuccess", false, "info", "优惠券不存在");
        }
        String err = check(u, c);
        if (err != null) {
            return o("code", "0", "isSuccess", false, "info", message(err));
        }
        receive(pin, c);
        return o("code", "0", "isSuccess", true, "info", "领取成功");
    }

    private JSONObject specialCouponRec(JSONObject p, String pin, JSONObject u) {
        if (u == null) {
            return o("code", "0", "isSuccess", false, "info", "请先登录", "resCode", "3");
        }
        JSONObject c = byKey(p.getString("key"));
        if (c == null) {
            return o("code", "0", "isSuccess", false, "info", "优惠券不存在", "resCode", "404");
        }
        String type = String.valueOf(p.getString("type"));
        if ("white".equals(type) && !u.getBooleanValue("whiteOpened")) {
            return o("code", "0", "isSuccess", false, "info", "开通白条之后才可以领喔~", "resCode", "20018", "dredge_white", "/h5/white-open.html");
        }
        if ("finance".equals(type) && !u.getBooleanValue("financeOpened")) {
            return o("code", "0", "isSuccess", false, "info", "请先开通金融账户", "resCode", "0170", "dredge_url", "/h5/finance-open.html");
        }
        String err = check(u, c);
        if (err != null) {
            return o("code", "0", "isSuccess", false, "info", message(err), "resCode", "1");
        }
        if ("bean".equals(type)) {
            int need = c.getIntValue("needBean");
            if (u.getIntValue("beans") < need) {
                return o("code", "0", "isSuccess", false, "info", "京豆不足，兑换失败", "resCode", "2");
            }
            u.put("beans", u.getIntValue("beans") - need);
        }
        receive(pin, c);
        return o("code", "0", "isSuccess", true, "info", "领取成功", "resCode", "0");
    }

    private JSONObject receiveRvc(JSONObject p, String pin, JSONObject u) {
        if (u == null) {
            return rvcReply("9005", "请先登录后再领取");
        }
        JSONObject c = byKey(p.getString("extend"));
        if (c == null) {
            return rvcReply("9004", "优惠券不存在");
        }
        String err = check(u, c);
        if ("received".equals(err)) {
            return rvcReply("9002", message(err), "processStatus", "14");
        } else if ("gone".equals(err)) {
            return rvcReply("9002", message(err), "processStatus", "16");
        } else if ("ended".equals(err)) {
            return rvcReply("9002", message(err), "processStatus", "17");
        } else if (err != null) {
            return rvcReply("9004", message(err));
        }
        switch (str(c, "rule")) {
            case "realName":
                if (!u.getBooleanValue("realName")) {
                    return rvcReply("9001", "该券需实名认证后领取", "qType", "realName");
                }
                break;
            case "plus":
                if (!u.getBooleanValue("plus")) {
                    return rvcReply("9001", "PLUS会员专享券", "qType", "plus", "url", "/h5/plus.html");
                }
                break;
            case "authen":
                if (!u.getBooleanValue("authen")) {
                    return rvcReply("9002", "根据监管要求，领取该券需先完成实名认证", "processStatus", "54", "authenUrl", "/h5/authen.html");
                }
                break;
            case "rvc":
                if (str(p, "bsid").isEmpty()) {
                    return rvcReply("9003", "请完成安全验证", "rvc", o("rvcType", "slide", "title", "安全验证",
                            "apiKey", "rvc-" + pin + "-" + c.getString("batchId"), "sessionId", String.valueOf(++seq)));
                }
                break;
            default:
        }
        if ("2".equals(p.getString("rcType"))) {
            int need = c.getIntValue("needBean");
            if (u.getIntValue("beans") < need) {
                return rvcReply("9004", "京豆不足，兑换失败");
            }
            u.put("beans", u.getIntValue("beans") - need);
        }
        receive(pin, c);
        if ("delay".equals(str(c, "rule"))) {
            return rvcReply("9002", "领取成功，券将在稍后发放到账户", "processStatus", "15");
        }
        return rvcReply("9000", "领取成功");
    }

    /** {code:"0", result:{optCode, desc, extra keys...}} */
    private static JSONObject rvcReply(String optCode, String desc, Object... extra) {
        return o("code", "0", "result", o("optCode", optCode, "desc", desc).fluentPutAll(o(extra)));
    }

    // ---- sign-in ----

    private JSONObject signInCoupon(String pin, JSONObject u) {
        boolean loop = "loop".equals(signStyle);
        // signtyle: the kind of sign-in the reply is for, "0" box or "1" loop; a banner of the other kind only toasts signmsg
        JSONObject r = o("code", "0", "signtyle", loop ? "1" : "0", "signmsg", "", "reFresh", "1", "isSuccess", false);
        if (u == null) {
            return r.fluentPut("showCode", "2").fluentPut("msg", "请先登录");
        }
        if (signedToday(u)) {
            return r.fluentPut("showCode", "2").fluentPut("msg", "今天已经签到过了，明天再来吧");
        }
        int streak = signToday(u);
        int step = loop ? cycle(streak, sign.getIntValue("loopPeriod") + 1) : cycle(streak, sign.getIntValue("boxDays"));
        JSONArray rewardIds;
        if (loop) {
            rewardIds = sign.getJSONObject("loopRewards").getJSONArray(String.valueOf(step));
        } else {
            JSONArray day = sign.getJSONArray("dayRewards");
            rewardIds = day.getJSONArray((step - 1) % day.size());
        }
        JSONArray items = new JSONArray();
        JSONArray loopCoupons = new JSONArray();
        for (JSONObject c : batches(rewardIds == null ? new JSONArray() : rewardIds)) {
            if (loop) {
                reward(pin, c);
            }
            items.add(entity(c, u));
            loopCoupons.add(o("batchId", c.getString("batchId"), "couponType", c.getIntValue("couponType"),
                    "denoString", String.valueOf(c.getIntValue("discount")), "quotaString", quota(c), "limitStr", c.getString("limitStr")));
        }
        JSONObject share = sign.getJSONObject("shareSign");
        return r.fluentPutAll(o("isSuccess", true, "showCode", "0", "msg", "签到成功", "signmsg", "签到成功，已连续签到" + step + "天", "reFresh", "0", "signTime", Math.min(step, 3),
                "type", items.isEmpty() ? "3" : "1", "mainTitle", "签到成功", "subTitle", "已连续签到" + step + "天",
                "thirdTitle", loop ? "" : "连签" + sign.getIntValue("boxDays") + "天可开礼包", "couponTitle", "签到专享券",
                "couponItem", items, "signRule", sign.getString("ruleUrl"), "successImg", sign.getString("successImg"),
                "successImgSub", "", "advertisement", "保持签到好习惯，连签有惊喜", "signInfo", signInfo(u), "reFreshInfo", loopSign(u),
                "loopSignResult", o("mainTitle", "签到成功", "subTitle", "已连续签到" + step + "天", "successImg", sign.getString("successImg"),
                        "ruleUrl", sign.getString("ruleUrl"), "successShowType", loopCoupons.isEmpty() ? "1" : "3", "successMsg", share.getString("successMsg"),
                        "successImgSub", "", "bannerImg", share.getString("bannerImg"), "bannerUrl", share.getString("bannerUrl"),
                        "signReceiveCoupons", loopCoupons)));
    }

    private JSONObject receiveSignCoupon(JSONObject p, String pin, JSONObject u) {
        JSONObject r = o("code", "0", "reFresh", "1", "isSuccess", false, "resCode", "1");
        if (u == null) {
            return r.fluentPut("showCode", "2").fluentPut("msg", "请先登录");
        }
        int streak = streak(u);
        int days = sign.getIntValue("boxDays");
        if (!boxReady(u) && streak > 0 && streak % days == 0 && u.getIntValue("boxOpenedAt") != streak) {
            // the box of yesterday's streak was not opened that day
            return r.fluentPutAll(o("showCode", "1", "mainTitle", "礼包已过期", "subTitle", "连签" + days + "天当天可开礼包，今天签到重新累计",
                    "successImg", sign.getString("successImg")));
        }
        if (!boxReady(u)) {
            String msg = streak > 0 && streak % days == 0 && u.getIntValue("boxOpenedAt") == streak ? "礼包已领取，明天继续签到吧"
                    : "连续签到" + days + "天即可开礼包";
            return r.fluentPut("showCode", "2").fluentPut("msg", msg);
        }
        u.put("boxOpenedAt", streak);
        JSONArray items = new JSONArray();
        for (JSONObject c : batches(sign.getJSONArray("boxReward"))) {
            reward(pin, c);
            items.add(o("batchId", c.getString("batchId"), "limitStr", c.getString("limitStr"), "denoString", String.valueOf(c.getIntValue("discount")),
                    "quotaString", quota(c), "sortType", c.getIntValue("sortType")));
        }
        return r.fluentPutAll(o("isSuccess", true, "resCode", "0", "showCode", "0", "msg", "", "reFresh", "0", "signInfo", signInfo(u),
                "mainTitle", "恭喜获得连签大礼包", "subTitle", "共" + items.size() + "张优惠券", "successImg", sign.getString("successImg"),
                "successImgBig", sign.getString("successImg"), "paymentDate", "预计两小时到账", "whereCheck", "在我的－优惠券中查看",
                "tipsText", "预计两小时到账  在我的－优惠券中查看", "couponItem", items,
                "successUserInfo", arr("lily***刚刚开启了礼包", "wang***刚刚开启了礼包", "zhao***刚刚开启了礼包")));
    }

    private JSONObject signInCouponCenter(String pin, JSONObject u) {
        if (u == null) {
            return o("code", "0", "success", false, "busiCode", "3", "message", "请先登录");
        }
        if (signedToday(u)) {
            return ok(o("signResult", o("success", false, "showCode", "1", "msg", "今天已经签到过了，明天再来吧", "reFreshInfo", signText(u))));
        }
        int days = sign.getIntValue("boxDays");
        int step = cycle(signToday(u), days);
        JSONArray ids;
        if (step == days) {
            ids = sign.getJSONArray("boxReward");
            u.put("boxOpenedAt", streak(u));
        } else {
            ids = sign.getJSONArray("dayRewards").getJSONArray(step - 1);
        }
        JSONArray got = new JSONArray();
        for (JSONObject c : batches(ids)) {
            reward(pin, c);
            got.add(o("couponType", c.getIntValue("couponType"), "batchId", c.getString("batchId"), "denoString", String.valueOf(c.getIntValue("discount")),
                    "quotaString", quota(c), "limitStr", c.getString("limitStr")));
        }
        JSONObject nc = sign.getJSONObject("newCenter");
        JSONObject res = nc.getJSONObject("resource");
        return ok(o("signResult", o("success", true, "showCode", "0", "msg", "签到成功",
                "loopSignResult", o("rewardTitle", nc.getString("rewardTitle"), "operationContent", "已连续签到" + step + "天",
                        "ruleUrl", sign.getString("ruleUrl"), "type", res.getIntValue("type"), "banner", res.getString("banner"),
                        "jumpUrl", res.getString("jumpUrl"), "text", res.getString("text"), "signReceiveCoupons", got),
                "reFreshInfo", signText(u))));
    }

    /** SignInfo of the box sign-in banner (SignView / NewSignView). */
    private JSONObject signInfo(JSONObject u) {
        int days = sign.getIntValue("boxDays");
        int step = u == null ? 0 : cycle(streak(u), days);
        boolean today = u != null && signedToday(u);
        JSONObject info = boxInfo(today ? step : step % days, today, u != null && boxReady(u));
        if (today && !boxReady(u)) {
            info.put("leftTime", (midnight(1) - now()) / 1000);
            info.put("signInfo", boxInfo(step % days, false, false));
        }
        return info;
    }

    private JSONObject boxInfo(int step, boolean today, boolean box) {
        String button = box ? "开礼包" : today ? "已签到" : "签到";
        return o("mainTitle", sign.getString("mainTitle"), "subTitle", "已连续签到" + step + "天", "signTimes", button,
                "boxType", String.valueOf(Math.min(step, 2)), "buttonType", box ? "3" : today ? "2" : "0", "leftTime", 0,
                "signImg", sign.getString("signImg"), "showImgFlag", today && !box ? 1 : 0, "textCVersion", sign.getString("mainTitle"),
                "buttonTextCVersion", button, "signImgCVersion", sign.getString("signImg"), "signTimeCVersion", Math.min(step, 3),
                "interfaceType", box ? "1" : today ? "" : "0", "receiveKey", box ? "box" : "");
    }

    /** LoopSign card of the loop sign-in (LoopSignView). */
    private JSONObject loopSign(JSONObject u) {
        int steps = sign.getIntValue("loopPeriod") + 1;
        boolean today = u != null && signedToday(u);
        int step = u == null ? 0 : cycle(streak(u), steps);
        JSONObject card = loopCard(today ? step : step % steps, today);
        if (today) {
            // the card of tomorrow, shown when the countdown to midnight ends
            card.put("reFreshInfo", loopCard(step % steps, false));
        }
        return card;
    }

    private JSONObject loopCard(int step, boolean today) {
        return o("leftTime", (midnight(1) - now()) / 1000, "activityTitle", sign.getString("loopTitle"), "title", "已连续签到" + step + "天",
                "rate", String.valueOf(step), "buttonText", today ? "今日已签到" : "分享签到", "buttonTwinkle", today ? "1" : "0",
                "backImg", sign.getString("loopBackImg"), "period", sign.getString("loopPeriod"), "benefitValue", sign.getString("benefitValue"),
                "giftBox", sign.getJSONArray("loopGiftDays"), "shareSign", sign.getJSONObject("shareSign"));
    }

    /** SignTextDomain of the newer centre's sign-in floor. */
    private JSONObject signText(JSONObject u) {
        int days = sign.getIntValue("boxDays");
        boolean today = u != null && signedToday(u);
        int step = u == null ? 0 : cycle(streak(u), days);
        JSONObject nc = sign.getJSONObject("newCenter");
        return o("signRate", String.valueOf(today ? step : step % days), "ynSigned", today ? 1 : 0, "signBtnText", today ? "已签到" : "签到领券",
                "activityTitle", sign.getString("mainTitle"), "operationContent", nc.getString("operationContent"),
                "prizeDayPreTitle", nc.getString("prizeDayPreTitle"), "normalDayPreTitle", nc.getString("normalDayPreTitle"),
                "ruleUrl", sign.getString("ruleUrl"), "limitStr", nc.getString("limitStr"), "quotaString", nc.getString("quotaString"),
                "dayOneMoney", nc.getString("dayOneMoney"), "dayTwoMoney", nc.getString("dayTwoMoney"));
    }

    private boolean signedToday(JSONObject u) {
        return day(0).equals(u.getString("lastSign"));
    }

    private int streak(JSONObject u) {
        String last = u.getString("lastSign");
        return day(0).equals(last) || day(-1).equals(last) ? u.getIntValue("streak") : 0;
    }

    private boolean boxReady(JSONObject u) {
        int s = streak(u);
        return signedToday(u) && s % sign.getIntValue("boxDays") == 0 && u.getIntValue("boxOpenedAt") != s;
    }

    /** Records today as signed and returns the new streak of consecutive days. */
    private int signToday(JSONObject u) {
        int s = streak(u) + 1;
        u.put("streak", s);
        u.put("lastSign", day(0));
        u.getJSONArray("signDays").add(day(0));
        return s;
    }

    private static int cycle(int streak, int days) {
        return streak == 0 ? 0 : (streak - 1) % days + 1;
    }

    // ---- market ----

    private JSONObject myShellCoupon(JSONObject u) {
        if (u == null) {
            return o("code", "0", "redayToshell", 0, "onShell", 0, "ynShowMore", false, "emptyWord", "登录后查看可转让的优惠券", "couponItem", new JSONArray());
        }
        JSONArray items = new JSONArray();
        int ready = 0;
        int on = 0;
        for (Object o : u.getJSONArray("coupons")) {
            JSONObject own = (JSONObject) o;
            JSONObject c = coupons.get(own.getString("batchId"));
            if (c.getIntValue("sortType") > 2) {
                continue;
            }
            boolean shelf = own.getBooleanValue("onShelf");
            if (shelf) {
                on++;
            } else {
                ready++;
            }
            items.add(o("ynShelling", shelf, "mySellCouponImg", "/img/shell-" + c.getIntValue("couponType") + ".png", "sellId", own.getString("sellId"),
                    "couponType", c.getIntValue("couponType"), "needBean", needBean(c), "denomination", c.getIntValue("discount"),
                    "quota", c.getIntValue("quota"), "batchId", c.getString("batchId"), "couponId", own.getString("couponId"),
                    "effectStartDate", format("yyyy.MM.dd", time(c, "start", -4320)), "effectEndDate", format("yyyy.MM.dd", time(c, "end", 10080)),
                    "denoString", String.valueOf(c.getIntValue("discount")), "quotaString", quota(c), "limitStr", c.getString("limitStr")));
        }
        return o("code", "0", "redayToshell", ready, "onShell", on, "ynShowMore", items.size() > 8,
                "emptyWord", "暂无可转让的优惠券，去领券中心看看吧", "couponItem", items);
    }

    private JSONObject onShellCoupon(JSONObject p, String pin) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : market) {
            if (!item.getString("seller").equals(pin)) {
                list.add(item);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject item : page(list, pageNum(p), pageSize(p, 10), p)) {
            JSONObject c = coupons.get(item.getString("batchId"));
            String buyer = item.getString("soldTo");
            List<JSONObject> skus = skus(c.getJSONArray("categories").isEmpty() ? 0 : c.getJSONArray("categories").getIntValue(0), c.getIntValue("id"));
            String seller = item.getString("seller");
            rows.add(o("sellId", item.getString("sellId"), "couponType", c.getIntValue("couponType"), "limitStr", c.getString("limitStr"),
                    "batchId", c.getString("batchId"), "receiveFlag", pin.equals(buyer) ? 1 : 0,
                    "shellPelpleNum", "转让人：" + seller.substring(0, Math.min(4, seller.length())) + "***",
                    "denoString", String.valueOf(c.getIntValue("discount")), "quotaString", quota(c),
                    "receiveOver", buyer != null && !pin.equals(buyer) ? 1 : 0, "isPromote", false,
                    "jumpFlag", c.getIntValue("jumpFlag"), "jumpUrl", str(c, "jumpUrl"), "shopId", str(c, "shopId"),
                    "quota", c.getIntValue("quota"), "denomination", c.getIntValue("discount"),
                    "showImgOne", skus.get(0).getString("skuImg"), "showImgTwo", skus.get(1).getString("skuImg"),
                    "showImgThree", skus.get(2).getString("skuImg"), "successLabel", "", "needBean", item.getIntValue("needBean")));
        }
        return o("code", "0", "totalCount", list.size(), "couponItem", rows);
    }

    private JSONObject operateCoupon(JSONObject p, String pin, JSONObject u) {
        JSONObject r = o("code", "0", "isSuccess", false, "realJumpUrl", "", "ResCode", "1");
        if (u == null) {
            return r.fluentPut("info", "请先登录");
        }
        String flag = String.valueOf(p.getString("flag"));
        if (!"1".equals(flag) && !"2".equals(flag) && !"3".equals(flag)) {
            return r.fluentPut("info", "操作类型错误");
        }
        if (!u.getBooleanValue("realName") && !"3".equals(flag)) {
            return r.fluentPutAll(o("info", "请先完成实名认证", "realJumpUrl", "/h5/realname.html", "ResCode", "4001"));
        }
        JSONObject item = item(p.getString("sellId"));
        if ("1".equals(flag)) {
            if (item == null) {
                return r.fluentPut("info", "该券已下架");
            }
            JSONObject c = coupons.get(item.getString("batchId"));
            int need = item.getIntValue("needBean");
            if (item.containsKey("soldTo")) {
                return r.fluentPutAll(o("info", "来晚了，该券已被兑换", "ResCode", "3001"));
            } else if (pin.equals(item.getString("seller"))) {
                return r.fluentPutAll(o("info", "不能兑换自己转让的券", "ResCode", "3003"));
            } else if (u.getJSONObject("received").containsKey(c.getString("batchId"))) {
                return r.fluentPutAll(o("info", "您已拥有该券", "ResCode", "3004"));
            } else if (u.getIntValue("beans") < need) {
                return r.fluentPutAll(o("info", "京豆不足，兑换失败", "ResCode", "3002"));
            }
            JSONObject seller = user(item.getString("seller"));
            u.put("beans", u.getIntValue("beans") - need);
            seller.put("beans", seller.getIntValue("beans") + need);
            item.put("soldTo", pin);
            item.put("soldTime", now());
            JSONArray owned = seller.getJSONArray("coupons");
            for (int i = owned.size() - 1; i >= 0; i--) {
                if (owned.getJSONObject(i).getString("couponId").equals(item.getString("couponId"))) {
                    owned.remove(i);
                }
            }
            seller.getJSONArray("history").add(o("couponId", item.getString("couponId"), "batchId", c.getString("batchId"),
                    "receiveBean", need, "soldTime", now()));
            own(u, c);
            return o("code", "0", "isSuccess", true, "info", "兑换成功", "ResCode", "0", "realJumpUrl", "");
        }
        if ("3".equals(flag) && item != null && item.containsKey("soldTo")) {
            return r.fluentPut("info", "该券已被兑换，无法取回");
        }
        JSONObject own = null;
        for (Object o : u.getJSONArray("coupons")) {
            JSONObject x = (JSONObject) o;
            if (x.getString("couponId").equals(p.getString("couponId")) || x.getString("sellId").equals(p.getString("sellId"))) {
                own = x;
            }
        }
        if (own == null) {
            return r.fluentPut("info", "未找到该券");
        }
        if ("2".equals(flag)) {
            if (own.getBooleanValue("onShelf")) {
                return r.fluentPut("info", "该券已在转让中");
            }
            JSONObject c = coupons.get(own.getString("batchId"));
            own.put("onShelf", true);
            market.add(0, o("sellId", own.getString("sellId"), "couponId", own.getString("couponId"), "batchId", c.getString("batchId"),
                    "seller", u.getString("pin"), "needBean", needBean(c)));
            return o("code", "0", "isSuccess", true, "info", "上架成功", "ResCode", "0", "realJumpUrl", "");
        }
        if (item == null || !own.getBooleanValue("onShelf")) {
            return r.fluentPut("info", "该券不在转让中");
        }
        market.remove(item);
        own.put("onShelf", false);
        return o("code", "0", "isSuccess", true, "info", "已取回", "ResCode", "0", "realJumpUrl", "");
    }

    private JSONObject sellHistory(JSONObject p, JSONObject u) {
        List<JSONObject> list = new ArrayList<>();
        if (u != null) {
            list.addAll(u.getJSONArray("history").toJavaList(JSONObject.class));
            list.sort((a, b) -> Long.compare(b.getLongValue("soldTime"), a.getLongValue("soldTime")));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject h : page(list, pageNum(p), pageSize(p, 10), p)) {
            JSONObject c = coupons.get(h.getString("batchId"));
            rows.add(o("couponId", h.getString("couponId"), "limitStr", c.getString("limitStr"), "couponType", c.getIntValue("couponType"),
                    "batchId", c.getString("batchId"), "denoString", String.valueOf(c.getIntValue("discount")), "quotaString", quota(c),
                    "selledTime", format("yyyy-MM-dd HH:mm", h.getLongValue("soldTime")),
                    "shopImg", "/img/shop-" + (str(c, "shopId").isEmpty() ? "self" : c.getString("shopId")) + ".png",
                    "receiveBean", "+" + h.getIntValue("receiveBean") + "京豆"));
        }
        return o("code", "0", "totalCount", list.size(), "couponItem", rows);
    }

    private int needBean(JSONObject c) {
        return c.getIntValue("discount") * data.getJSONObject("market").getIntValue("beanPerYuan");
    }

    private JSONObject item(String sellId) {
        for (JSONObject item : market) {
            if (item.getString("sellId").equals(sellId)) {
                return item;
            }
        }
        return null;
    }

    // ---- search, recommendations ----

    private JSONObject searchCoupon(JSONObject p, JSONObject u) {
        String word = str(p, "searchStr").trim().toLowerCase();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : coupons.values()) {
            if (word.isEmpty() || c.getJSONArray("categories").isEmpty()) {
                continue;
            }
            StringBuilder text = new StringBuilder(c.getString("limitStr")).append(' ').append(str(c, "shopName")).append(' ').append(str(c, "keywords"));
            for (Object id : c.getJSONArray("categories")) {
                JSONObject cat = category(String.valueOf(id));
                text.append(' ').append(cat == null ? "" : cat.getString("name"));
            }
            if (text.toString().toLowerCase().contains(word)) {
                list.add(c);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject c : page(list, pageNum(p), pageSize(p, 10), p)) {
            String b = c.getString("batchId");
            boolean got = u != null && u.getJSONObject("received").containsKey(b);
            rows.add(o("couponType", c.getIntValue("couponType"), "couponState", got ? 1 : c.getIntValue("stock") <= 0 ? 2 : 0,
                    "couponId", b, "key", c.getString("key"), "roleId", c.getString("roleId"), "batchId", b,
                    "jumpFlag", c.getIntValue("jumpFlag"), "couponSort", c.getIntValue("sortType"),
                    "denoString", String.valueOf(c.getIntValue("discount")), "quotaString", quota(c), "limitStr", c.getString("limitStr"),
                    "shopId", str(c, "shopId"), "jumpUrl", str(c, "jumpUrl"), "receiveKey", c.getString("key")));
        }
        return o("code", "0", "totalCount", list.size(), "couponItem", rows);
    }

    private JSONObject recommend(JSONObject p) {
        JSONObject c = coupons.get(p.getString("batchId"));
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("products")) {
            JSONObject sku = (JSONObject) o;
            if (c != null && (c.getJSONArray("categories").isEmpty() || c.getJSONArray("categories").contains(sku.getIntValue("category")))) {
                list.add(sku);
            }
        }
        int pageNum = Math.max(1, p.getIntValue("page"));
        JSONArray rows = new JSONArray();
        for (JSONObject sku : page(list, pageNum, pageSize(p, 10), new JSONObject())) {
            rows.add(o("wareId", sku.getString("skuId"), "wareName", sku.getString("skuName"), "warePrice", sku.getString("price"),
                    "wareImg", "/img/sku-" + sku.getString("skuId") + ".png"));
        }
        return o("code", "0", "totalCount", list.size(), "recommendList", rows);
    }

    // ---- newer centre ----

    private JSONObject couponConfig(JSONObject u) {
        JSONObject nc = data.getJSONObject("newCenter");
        JSONArray cats = new JSONArray();
        for (JSONObject cat : categories()) {
            String label = cat.getString("labelText");
            cats.add(o("id", cat.getIntValue("id"), "title", cat.getString("name"), "icon", "", "labelText", label,
                    "labelType", label.isEmpty() ? 0 : 1, "tabType", 0, "jumpUrl", str(cat, "feedJumpUrl"), "ynCategoryIcon", 0,
                    "ynCategoryLabel", label.isEmpty() ? 0 : 1, "biInfo", cat.getString("biInfo"),
                    "tagStartTime", format("yyyy-MM-dd HH:mm:ss", t0 - 1440 * MIN), "tagEndTime", format("yyyy-MM-dd HH:mm:ss", t0 + 7 * 1440 * MIN)));
        }
        JSONObject rule = data.getJSONObject("rule");
        return o("categoryInfoDomain", cats,
                "signInfoDomain", o("signTextDomain", signText(u), "signResourceDomain", sign.getJSONObject("newCenter").getJSONObject("resource")),
                "bottomNavigationDomain", nc.getJSONArray("bottomNavigation"), "moreInfoDomain", nc.getJSONArray("moreInfo"),
                "searchInfoDomain", o("defaultSearchKey", rule.getString("defaultSearchKey"), "searchKey", rule.getString("searchKey"),
                        "hotWords", data.getJSONArray("hotWords"), "searchSwitch", nc.getString("searchSwitch")),
                "topBannerDomain", nc.getJSONArray("topBanners"), "channelSkinDomain", nc.getJSONObject("skin"),
                "plusFloatWindow", nc.getJSONObject("plusFloatWindow"), "beltResourceDomain", nc.getJSONObject("belt"),
                "floatingWindowDomain", nc.getJSONObject("floatingWindow"));
    }

    private JSONArray rounds(JSONObject u) {
        long now = now();
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONArray("rounds")) {
            JSONObject round = (JSONObject) o;
            long start = roundStart(round);
            long end = start + round.getLongValue("durationMin") * MIN;
            int state = now < start ? 0 : now < end ? 1 : 2;
            JSONArray acts = new JSONArray();
            for (Object a : round.getJSONArray("acts")) {
                JSONObject act = (JSONObject) a;
                JSONObject c = coupons.get(act.getString("batchId"));
                boolean jr = c.getIntValue("sortType") >= 3 && c.getIntValue("sortType") != 4;
                String gid = str(act, "groupActId");
                int status;
                if (act.getIntValue("actType") == 2) {
                    status = group(u, gid);
                } else {
                    String err = check(u == null ? o("received", new JSONObject()) : u, c);
                    status = "received".equals(err) ? 1 : "gone".equals(err) ? 2 : state == 2 ? 3 : 0;
                }
                acts.add(o("actId", act.getString("actId"), "actType", act.getIntValue("actType"), "couponId", c.getString("batchId"),
                        "couponKey", c.getString("key"), "couponKind", jr ? 1 : -1, "couponStatus", status, "couponType", jr ? 2 : 1,
                        "denoString", String.valueOf(c.getIntValue("discount")), "quotaString", c.getIntValue("quota") > 0 ? "满" + c.getIntValue("quota") + "可用" : "0",
                        "limitStr", c.getString("limitStr"), "labelText", str(act, "label"),
                        "jumpUrl", gid.isEmpty() ? str(c, "jumpUrl") : data.getJSONObject("groups").getJSONObject(gid).getString("jumpUrl"),
                        "roundId", round.getString("roundId"), "groupActId", gid));
            }
            out.add(o("roundId", round.getString("roundId"), "roundTime", format("HH:mm", start), "roundState", state,
                    "remainTime", state == 0 ? (start - now) / 1000 : state == 1 ? (end - now) / 1000 : 0,
                    "roundTimeSeconds", start / 1000, "curTimeSeconds", now / 1000, "btnState", 0, "roundActs", acts));
        }
        return out;
    }

    private JSONObject feed(JSONObject p, JSONObject u) {
        if (!p.containsKey("categoryId")) {
            return o("code", "0", "success", false, "busiCode", "1", "message", "缺少categoryId");
        }
        JSONObject cat = category(p.getString("categoryId"));
        int pageNum = pageNum(p);
        if (cat == null) {
            return ok(o("pageNum", pageNum, "hasNext", 0, "jumpUrl", "", "couponList", new JSONArray()));
        }
        if (cat.containsKey("feedJumpUrl")) {
            return ok(o("pageNum", pageNum, "hasNext", 0, "jumpUrl", cat.getString("feedJumpUrl"), "couponList", new JSONArray()));
        }
        int id = cat.getIntValue("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : inCategory(id)) {
            list.add(bean(c, u, id));
        }
        if (cat.containsKey("feedBanner")) {
            list.add(Math.min(2, list.size()), o("type", 4, "batchId", "", "couponKind", -1, "source", cat.getJSONObject("feedBanner")));
        }
        if (cat.containsKey("feedPair")) {
            JSONObject pair = cat.getJSONObject("feedPair");
            List<JSONObject> two = batches(pair.getJSONArray("batchIds"));
            JSONObject left = bean(two.get(0), u, id);
            JSONObject right = bean(two.get(1), u, id);
            String gid = pair.getString("groupActId");
            right.putAll(o("type", 12, "activityId", gid, "grabStatus", group(u, gid) == 0 ? 10 : 11,
                    "useUrl", data.getJSONObject("groups").getJSONObject(gid).getString("jumpUrl"),
                    "tagName", data.getJSONObject("groups").getJSONObject(gid).getString("title")));
            left.remove("shopInfo");
            right.remove("shopInfo");
            left.put("from", "1");
            right.put("from", "1");
            left.put("type", 1);
            list.add(Math.min(5, list.size()), o("type", 3, "batchId", "", "couponKind", -1, "compCouponList", arr(left, right)));
        }
        int size = pageSize(p, 15);
        List<JSONObject> rows = page(list, pageNum, size, new JSONObject());
        return ok(o("pageNum", pageNum, "hasNext", pageNum * size < list.size() ? 1 : 0, "jumpUrl", "", "couponList", rows));
    }

    /** One feed row (CouponListBean) for the user. */
    private JSONObject bean(JSONObject c, JSONObject u, int cat) {
        String b = c.getString("batchId");
        String err = check(u == null ? o("received", new JSONObject()) : u, c);
        String shop = str(c, "shopId");
        int id = c.getIntValue("id");
        JSONArray skus = new JSONArray();
        for (JSONObject sku : skus(c.getJSONArray("categories").isEmpty() ? cat : c.getJSONArray("categories").getIntValue(c.getJSONArray("categories").size() - 1), id)) {
            skus.add(sku);
        }
        JSONObject e = o("type", shop.isEmpty() ? 2 : 1, "batchId", b, "activityId", "", "title", shop.isEmpty() ? c.getString("limitStr") : c.getString("shopName"),
                "discount", String.valueOf(c.getIntValue("discount")), "quota", quota(c), "from", 1, "couponType", 1, "couponKind", c.getIntValue("sortType") >= 3 ? 1 : 0,
                "useUrl", str(c, "jumpUrl").isEmpty() ? "/h5/use-" + b + ".html" : c.getString("jumpUrl"),
                "grabStatus", "received".equals(err) ? 1 : "gone".equals(err) ? 3 : 0, "ynPlus", c.getIntValue("ynPlus"),
                "receiveKey", c.getString("key"), "tagName", str(c, "label"), "encryptedKey", c.getString("key"), "biInfo", b + "_" + cat,
                "ruleId", id, "sort", 0, "manualType", 0, "skuList", skus);
        if (!shop.isEmpty()) {
            e.put("shopInfo", o("shopId", shop, "venderId", shop, "shopName", c.getString("shopName"), "logo", "/img/shop-" + shop + ".png",
                    "jumpUrl", "/h5/shop-" + shop + ".html"));
        }
        return e;
    }

    private JSONObject receiveJr(JSONObject p, String pin, JSONObject u) {
        if (u == null) {
            return o("code", "3", "msg", "请先登录");
        }
        JSONObject c = byKey(p.getString("couponKey"));
        if (c == null) {
            return o("code", "0", "result", o("code", "1", "desc", "优惠券不存在"));
        }
        if (!u.getBooleanValue("whiteOpened")) {
            return o("code", "0", "result", o("code", "1", "processStatus", "0160", "desc", "开通白条之后才可以领喔~", "url", "/h5/white-open.html"));
        }
        String err = check(u, c);
        if (err != null) {
            return o("code", "0", "result", o("code", "1", "desc", message(err)));
        }
        receive(pin, c);
        return o("code", "0", "result", o("code", "0", "desc", "领取成功"));
    }

    private int group(JSONObject u, String gid) {
        return u == null ? 0 : u.getJSONObject("groups").getIntValue(gid);
    }

    // ---- shared rules ----

    /** Why the user can't receive the coupon now, or null. */
    private String check(JSONObject u, JSONObject c) {
        String b = c.getString("batchId");
        if (u.getJSONObject("received").containsKey(b)) {
            return "received";
        }
        long now = now();
        String rounds = roundWindow(b);
        if (now < time(c, "start", -4320) || "early".equals(rounds)) {
            return "early";
        }
        if (now > time(c, "end", 10080) || "ended".equals(rounds)) {
            return "ended";
        }
        return c.getIntValue("stock") <= 0 ? "gone" : null;
    }

    private static String message(String err) {
        switch (err) {
            case "received":
                return "您已经领取过该券了";
            case "early":
                return "活动尚未开始，请稍后再来";
            case "ended":
                return "活动已结束";
            default:
                return "来晚了，券已抢光";
        }
    }

    /**
     * For a batch offered by limited-time rounds: null while one of them runs, "early" before the
     * first one, "ended" after the last one; null for other batches.
     */
    private String roundWindow(String batchId) {
        String window = null;
        long now = now();
        for (Object o : data.getJSONArray("rounds")) {
            JSONObject round = (JSONObject) o;
            for (Object a : round.getJSONArray("acts")) {
                if (((JSONObject) a).getString("batchId").equals(batchId)) {
                    long start = roundStart(round);
                    if (now >= start && now < start + round.getLongValue("durationMin") * MIN) {
                        return null;
                    }
                    window = now < start ? "early" : window == null ? "ended" : window;
                }
            }
        }
        return window;
    }

    /** Rounds start at the server's start minute plus the round's offset. */
    private long roundStart(JSONObject round) {
        return t0 / MIN * MIN + round.getLongValue("offsetMin") * MIN;
    }

    private void receive(String pin, JSONObject c) {
        c.put("stock", c.getIntValue("stock") - 1);
        own(user(pin), c);
    }

    /** Sign-in rewards: granted again on each signed day. */
    private void reward(String pin, JSONObject c) {
        own(user(pin), c);
    }

    private void own(JSONObject u, JSONObject c) {
        String id = "C" + (++seq);
        u.getJSONObject("received").put(c.getString("batchId"), id);
        u.getJSONArray("coupons").add(o("couponId", id, "batchId", c.getString("batchId"), "sellId", "S" + id, "onShelf", false));
    }

    private JSONObject user(String pin) {
        JSONObject u = users.get(pin);
        if (u == null) {
            u = (JSONObject) JSON.parse(data.getJSONObject("defaultUser").toJSONString());
            JSONObject seed = data.getJSONObject("users").getJSONObject(pin);
            if (seed != null) {
                u.putAll(seed);
            }
            JSONArray received = u.getJSONArray("received");
            JSONArray owned = u.getJSONArray("coupons");
            JSONArray history = u.getJSONArray("history");
            u.putAll(o("pin", pin, "received", new JSONObject(), "coupons", new JSONArray(), "history", new JSONArray(), "signDays", new JSONArray()));
            if (!u.containsKey("groups")) {
                u.put("groups", new JSONObject());
            }
            for (Object b : received) {
                u.getJSONObject("received").put((String) b, "C" + (++seq));
            }
            for (Object b : owned) {
                own(u, coupons.get((String) b));
            }
            for (Object h : history) {
                JSONObject x = (JSONObject) h;
                u.getJSONArray("history").add(o("couponId", "C" + (++seq), "batchId", x.getString("batchId"),
                        "receiveBean", x.getIntValue("receiveBean"), "soldTime", t0 - x.getLongValue("soldMinAgo") * MIN));
            }
            users.put(pin, u);
        }
        return u;
    }

    private JSONObject byKey(String key) {
        for (JSONObject c : coupons.values()) {
            if (c.getString("key").equals(key) || c.getString("batchId").equals(key)) {
                return c;
            }
        }
        return null;
    }

    private List<JSONObject> categories() {
        return data.getJSONArray("categories").toJavaList(JSONObject.class);
    }

    private JSONObject category(String id) {
        for (JSONObject cat : categories()) {
            if (cat.getString("id").equals(id)) {
                return cat;
            }
        }
        return null;
    }

    private List<JSONObject> inCategory(int id) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : coupons.values()) {
            if (c.getJSONArray("categories").contains(id)) {
                list.add(c);
            }
        }
        return list;
    }

    private List<JSONObject> batches(JSONArray ids) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : ids) {
            list.add(coupons.get(String.valueOf(id)));
        }
        return list;
    }

    /** Three products of the category, picked by the seed, with their image URLs. */
    private List<JSONObject> skus(int cat, int seed) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : data.getJSONArray("products")) {
            if (((JSONObject) o).getIntValue("category") == cat || cat == 0) {
                all.add((JSONObject) o);
            }
        }
        List<JSONObject> three = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            JSONObject sku = all.get((seed + i) % all.size());
            three.add(o("skuId", sku.getString("skuId"), "skuName", sku.getString("skuName"), "skuImg", "/img/sku-" + sku.getString("skuId") + ".png",
                    "price", sku.getString("price"), "jumpUrl", "/h5/sku-" + sku.getString("skuId") + ".html"));
        }
        return three;
    }

    private int remind(JSONObject c) {
        return c.getIntValue("remind") + reminders.getOrDefault(c.getLongValue("id"), 0);
    }

    private JSONObject exc(JSONObject c) {
        return o("couponId", c.getString("batchId"), "batchId", c.getString("batchId"), "couponType", c.getIntValue("couponType"),
                "limitStr", c.getString("limitStr"), "denoString", String.valueOf(c.getIntValue("discount")), "quotaString", quota(c));
    }

    private static String quota(JSONObject c) {
        return c.getIntValue("quota") > 0 ? "满" + c.getIntValue("quota") + "元可用" : "无门槛";
    }

    /** A page of the list; from page 2 on, rows whose ids the client has already shown (showIds) are left out. */
    private static List<JSONObject> page(List<JSONObject> list, int pageNum, int size, JSONObject p) {
        List<JSONObject> rows = new ArrayList<>(list.subList(Math.min(list.size(), (pageNum - 1) * size), Math.min(list.size(), pageNum * size)));
        String shown = str(p, "showIds");
        if (pageNum > 1 && !shown.isEmpty()) {
            List<String> ids = Arrays.asList(shown.split(","));
            rows.removeIf(r -> ids.contains(r.getString("id")) || ids.contains(r.getString("sellId")));
        }
        return rows;
    }

    private static int pageNum(JSONObject p) {
        return Math.max(1, p.getIntValue("pageNum"));
    }

    private static int pageSize(JSONObject p, int def) {
        int size = p.getIntValue("pageSize");
        return size > 0 ? size : def;
    }

    // ---- time ----

    private long now() {
        return System.currentTimeMillis() + shift;
    }

    private long time(JSONObject c, String key, long defMinutes) {
        return t0 + (c.containsKey(key) ? c.getLongValue(key) : defMinutes) * MIN;
    }

    private long midnight(int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTimeInMillis();
    }

    private String day(int days) {
        return format("yyyy-MM-dd", midnight(days));
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    // ---- JSON and wire helpers ----

    private static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONArray arr(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }

    private static JSONObject ok(JSONObject result) {
        return o("code", "0", "success", true, "busiCode", "0", "message", "", "result", result);
    }

    private static JSONObject merge(JSONObject a, JSONObject b) {
        a.putAll(b);
        return a;
    }

    private static String str(JSONObject o, String key) {
        String s = o.getString(key);
        return s == null ? "" : s;
    }

    private static String join(JSONArray ids) {
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            sb.append(sb.length() > 0 ? "," : "").append(id);
        }
        return sb.toString();
    }

    /** A copy of the reply where /img/ and /h5/ paths become URLs of this server. */
    private static Object expand(Object v, String base) {
        if (v instanceof Map) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                copy.put(String.valueOf(e.getKey()), expand(e.getValue(), base));
            }
            return copy;
        } else if (v instanceof List) {
            JSONArray copy = new JSONArray();
            for (Object e : (List<?>) v) {
                copy.add(expand(e, base));
            }
            return copy;
        } else if (v instanceof String && (((String) v).startsWith("/img/") || ((String) v).startsWith("/h5/"))) {
            return base + v;
        }
        return v;
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A plain 120x120 PNG in a colour taken from the seed. */
    private static byte[] png(int seed) throws IOException {
        int w = 120;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (0x80 | seed >> 16);
                row[2 + x * 3] = (byte) (0x80 | seed >> 8);
                row[3 + x * 3] = (byte) (0x80 | seed);
            }
            for (int y = 0; y < w; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
