/*
 * Backend replacement: catalogue endpoints of the stand-in server (/basedata/*, /applet/*,
 * /payProd/*, /core/*, /platform/*, /advertisement/*, /sim/*): weather, areas, app update,
 * small apps and their packages, skins, value-added services and orders, feedback.
 * The data comes from catalogue.json; orders and feedback live in the Store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BackendServer.ApiError;
import server.BackendServer.Raw;
import server.BackendServer.Req;
import server.Store.Order;
import server.Store.User;

import static server.DeviceApi.str;

/** Backend replacement: catalogue, package, order and feedback routes. */
class CatalogueApi {
    private static CatalogueApi current;
    private final Store store;
    private final JsonObject catalogue;
    private final Packages packages;

    CatalogueApi(Store store, JsonObject catalogue, Packages packages) {
        this.store = store;
        this.catalogue = catalogue;
        this.packages = packages;
        current = this;
    }

    void register(BackendServer s) {
        s.on("GET", "/basedata/app/checkUpdate", r -> {
            JsonObject v = catalogue.getAsJsonObject("appVersion");
            boolean newer = compareVersions(str(v, "versionCode"), r.need("versionCode")) > 0;
            return AccountApi.map("updateFlag", newer ? 1 : 0, "coerceUpdate", newer ? v.get("coerceUpdate").getAsInt() : 0,
                    "versionCode", str(v, "versionCode"), "updateTips", str(v, "updateTips"), "url", r.base + str(v, "path"));
        });
        s.on("GET", "/basedata/weather", r -> weather(r.need("location"), null));
        s.on("GET", "/basedata/inter/weather", r -> weather(r.need("city"), r.get("country")));
        s.on("GET", "/basedata/program/info", r -> {
            JsonObject p = find("programs", "programCode", r.need("programCode"));
            return AccountApi.map("appID", str(p, "appId"), "imei", "", "versionCode", str(p, "versionCode"),
                    "packageSize", str(p, "packageSize"), "coerceUpdate", str(p, "coerceUpdate"),
                    "url", r.base + "/applet/package/plain/" + str(p, "appId") + ".zip");
        });
        s.on("GET", "/basedata/area/country", r -> areas(catalogue.getAsJsonArray("areas"), null));
        s.on("GET", "/basedata/area/province", r -> areas(children(catalogue.getAsJsonArray("areas"), r.need("code")), find("areas", "code", r.get("code"))));
        s.on("GET", "/basedata/area/city", r -> {
            for (JsonElement c : catalogue.getAsJsonArray("areas")) {
                JsonArray cities = children(c.getAsJsonObject().getAsJsonArray("children"), r.need("code"));
                if (cities != null) return areas(cities, c.getAsJsonObject());
            }
            throw new ApiError(600, "unknown province code");
        });
        s.on("POST", "/basedata/feedback", r -> {
            User u = r.user();
            if (r.need("content").length() > 500) throw new ApiError(600, "content too long");
            Map<String, String> f = new LinkedHashMap<>(r.params);
            f.put("createTime", Store.now());
            store.feedback.add(f);
            store.addMessage(u.accountId, "Feedback received", "Thank you, we received your feedback.", "");
            return "";
        });
        s.on("GET", "/applet/appletInfo/forApp/{appId}", r -> appletInfo(r, r.get("appId")));
        s.on("GET", "/applet/appletInfo/searchByDeviceId", r -> {
            Store.Device d = store.devices.get(r.need("deviceId"));
            if (d == null) throw new ApiError(450015, "no such device");
            JsonObject p = find("products", "productId", d.productId);
            return appletInfo(r, str(p, "appId"));
        });
        s.on("GET", "/applet/about/{appId}", r -> {
            JsonObject a = find("applets", "appId", r.get("appId"));
            return AccountApi.map("iconUrl", str(a, "iconUrl"), "describe", str(a, "describe"), "industryType", str(a, "industryType"),
                    "releaseVersion", str(a, "releaseVersion"), "updateTime", new SimpleDateFormat("yyyy-MM-dd").parse(str(a, "updateTime")).getTime(),
                    "developerName", str(a, "developerName"));
        });
        s.on("GET", "/applet/package/{file}", r -> new Raw("application/zip", applet(r.get("file")).encrypted));
        s.on("GET", "/applet/package/plain/{file}", r -> new Raw("application/zip", applet(r.get("file")).plain));
        s.on("GET", "/applet/app/template/appTemplate.zip", r -> new Raw("application/zip", packages.template));
        s.on("GET", "/applet/skin/list", r -> skins(r, null));
        s.on("GET", "/applet/skin/recommend/list", r -> skins(r, r.need("id")));
        s.on("GET", "/applet/skin/package/{file}", r -> {
            byte[] zip = packages.skins.get(r.get("file").replace(".zip", ""));
            if (zip == null) throw new ApiError(404, "no such skin");
            return new Raw("application/zip", zip);
        });
        s.on("GET", "/core/incrementService/findAll", r -> {
            JsonArray services = catalogue.getAsJsonArray("valueAddedServices").deepCopy();
            for (JsonElement e : services) {
                e.getAsJsonObject().addProperty("serviceUrl", r.base + str(e.getAsJsonObject(), "serviceUrl"));
                e.getAsJsonObject().addProperty("serviceIcon", r.base + str(e.getAsJsonObject(), "serviceIcon"));
            }
            return services;
        });
        s.on("GET", "/payProd/orderInfo", r -> r.params.containsKey("pageNum") ? expenses(r) : orders(r.user(), false));
        s.on("POST", "/payProd/orderId", r -> {
            Order o = newOrder(r.user(), r.need("appId"));
            return orderInfo(o);
        });
        s.on("POST", "/payProd/orderInfo", r -> {
            Order o = store.orders.get(r.need("orderId"));
            if (o == null || !o.userId.equals(r.user().accountId)) throw new ApiError(600, "no such order");
            if (!r.need("totalAmount").matches("\\d+(\\.\\d{1,2})?")) throw new ApiError(600, "bad amount");
            o.orderType = r.get("orderType");
            o.totalAmount = r.get("totalAmount");
            o.subject = r.get("subject");
            o.body = r.get("body");
            o.notifyUrl = r.get("notifyUrl");
            return "app_id=" + o.appId + "&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + o.outTradeNo
                    + "\",\"total_amount\":\"" + o.totalAmount + "\",\"subject\":\"" + o.subject + "\"}&timestamp=" + Store.now();
        });
        s.on("POST", "/payProd/aliPay/synNotify", r -> {
            User u = r.user();
            Matcher m = Pattern.compile("out_trade_no\\W+(\\w+)").matcher(r.get("result"));
            Order o = null;
            for (Order each : store.orders.values()) {
                if (each.userId.equals(u.accountId) && m.find(0) && each.outTradeNo.equals(m.group(1))) o = each;
            }
            if (o == null) throw new ApiError(600, "no such order");
            if ("9000".equals(r.get("resultStatus")) && "0".equals(o.orderStatus)) {
                o.orderStatus = "TRADE_SUCCESS";
                o.paid = System.currentTimeMillis();
                o.paymentDate = Store.format(o.paid);
                o.tradeNo = "T" + store.nextId();
                store.addMessage(u.accountId, "Payment received", o.subject + ": " + o.totalAmount, "");
            }
            return payOrder(o);
        });
        s.on("POST", "/payProd/sim/createOrder", r -> {
            Order o = newOrder(r.user(), r.need("appletId"));
            o.orderType = "sim";
            o.body = r.need("orderDetail");
            return orderInfo(o);
        });
        s.on("GET", "/payProd/orderInfoByOrderId", r -> {
            Order o = store.orders.get(r.need("orderId"));
            if (o == null || !o.userId.equals(r.user().accountId)) throw new ApiError(600, "no such order");
            return orderInfo(o);
        });
        s.on("GET", "/platform/node", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : catalogue.getAsJsonArray("nodes")) {
                JsonObject n = e.getAsJsonObject();
                String domain = str(n, "domain").isEmpty() ? r.base : str(n, "domain");
                out.add(AccountApi.map("nodeName", str(n, "nodeName"), "region", str(n, "region"), "domain", domain,
                        "isCurrentNode", domain.equals(r.base) ? 0 : 1));
            }
            return out;
        });
        s.on("GET", "/advertisement/user/advertisementList", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : catalogue.getAsJsonArray("advertisements")) {
                if (str(e.getAsJsonObject(), "location").equals(r.get("location"))) out.add(e);
            }
            int size = Math.max(1, r.getInt("pageSize", 10)), from = (Math.max(1, r.getInt("pageNum", 1)) - 1) * size;
            return AccountApi.map("result", out.subList(Math.min(from, out.size()), Math.min(from + size, out.size())));
        });
        s.on("GET", "/sim/getIotCardUrlDynamic", r -> {
            if (store.deviceByEncoding(r.need("encoding")) == null) throw new ApiError(450015, "device not bound");
            JsonObject card = catalogue.getAsJsonObject("simCard").deepCopy();
            card.addProperty("url", r.base + str(card, "url"));
            return card;
        });
        s.on("GET", "/static/icon/{file}", r -> new Raw("image/png", Packages.iconImage(r.get("file").replace(".png", ""))));
        s.on("GET", "/static/{page}", r -> new Raw("text/html; charset=utf-8",
                ("<html><body><h3>" + r.get("page") + "</h3></body></html>").getBytes("UTF-8")));
    }

    static boolean hasNode(JsonObject catalogue, String domain) {
        for (JsonElement e : catalogue.getAsJsonArray("nodes")) {
            String d = str(e.getAsJsonObject(), "domain");
            // The app's area list sends the node's region as nodeCode.
            if (d.equals(domain) || str(e.getAsJsonObject(), "region").equals(domain)
                    || (d.isEmpty() && domain.startsWith("http://127.0.0.1"))) return true;
        }
        return false;
    }

    /** The small-app fields a device or an applet answer carries (package URL, wrapped key, versions). */
    static Map<String, Object> appletFields(Req r, String appId) {
        Map<String, Object> m = new LinkedHashMap<>();
        Packages.Applet p = current.packages.applets.get(appId);
        if (p == null) return m;
        JsonObject a = current.find("applets", "appId", appId);
        m.put("appId", appId);
        m.put("releaseUrl", r.base + "/applet/package/" + appId + ".zip");
        m.put("testUrl", "");
        m.put("aesKey", p.wrappedKey);
        m.put("releaseVersion", str(a, "releaseVersion"));
        m.put("testVersion", "");
        return m;
    }

    private Object appletInfo(Req r, String appId) {
        JsonObject a = find("applets", "appId", appId);
        Map<String, Object> m = appletFields(r, appId);
        m.put("url", a.get("designType").getAsInt() == 0 ? r.base + "/applet/package/plain/" + appId + ".zip" : "");
        m.put("appName", str(a, "name"));
        m.put("designType", a.get("designType").getAsInt());
        m.put("versionStatus", a.get("versionStatus").getAsInt());
        return m;
    }

    private Packages.Applet applet(String file) {
        Packages.Applet p = packages.applets.get(file.replace(".zip", ""));
        if (p == null) throw new ApiError(404, "no such package");
        return p;
    }

    private Object weather(String where, String country) {
        JsonObject best = null;
        double bestDist = Double.MAX_VALUE;
        String[] latLng = where.split(",");
        for (JsonElement e : catalogue.getAsJsonArray("weather")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "location").equalsIgnoreCase(where) && (country == null || country.isEmpty() || str(w, "country").equalsIgnoreCase(country))) {
                best = w;
                break;
            }
            if (latLng.length == 2 && latLng[0].trim().matches("-?[\\d.]+") && latLng[1].trim().matches("-?[\\d.]+")) {
                double d = Math.hypot(w.get("lat").getAsDouble() - Double.parseDouble(latLng[0].trim()),
                        w.get("lng").getAsDouble() - Double.parseDouble(latLng[1].trim()));
                if (d < bestDist) {
                    bestDist = d;
                    best = w;
                }
            }
        }
        if (best == null) throw new ApiError(600, "no weather for " + where);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"location", "code", "weather", "temperature", "humidity", "pm25", "sunrise", "sunset"}) m.put(k, str(best, k));
        return m;
    }

    private static JsonArray children(JsonArray list, String code) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "code").equals(code)) return o.has("children") ? o.getAsJsonArray("children") : new JsonArray();
        }
        return null;
    }

    private static List<Map<String, Object>> areas(JsonArray list, JsonObject country) {
        if (list == null) throw new ApiError(600, "unknown area code");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            out.add(AccountApi.map("name", str(o, "name"), "enName", str(o, "enName"), "code", str(o, "code"),
                    "country", country == null ? "" : str(country, "name"), "countryCode", country == null ? "" : str(country, "code"),
                    "select", false));
        }
        return out;
    }

    private List<Map<String, Object>> skins(Req r, String except) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("skins")) {
            JsonObject sk = e.getAsJsonObject();
            if (str(sk, "id").equals(except)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : sk.entrySet()) {
                if (!f.getKey().equals("files")) m.put(f.getKey(), f.getValue().getAsString());
            }
            m.put("topicUrlAndroid", r.base + "/applet/skin/package/" + str(sk, "id") + ".zip");
            m.put("topicUrl", m.get("topicUrlAndroid"));
            out.add(m);
        }
        return out;
    }

    private Order newOrder(User u, String appId) {
        Order o = new Order();
        o.orderId = store.nextId();
        o.outTradeNo = "O" + o.orderId;
        o.userId = u.accountId;
        o.appId = appId;
        o.created = System.currentTimeMillis();
        o.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.created));
        store.orders.put(o.orderId, o);
        return o;
    }

    private static Map<String, Object> payOrder(Order o) {
        return AccountApi.map("orderId", o.orderId, "orderStatus", o.orderStatus, "totalAmount", o.totalAmount,
                "subject", o.subject, "createDate", o.createDate, "orderType", o.orderType, "paymentDate", o.paymentDate,
                "tradeNo", o.tradeNo, "outTradeNo", o.outTradeNo);
    }

    private static Map<String, Object> orderInfo(Order o) {
        Map<String, Object> m = payOrder(o);
        m.put("appId", o.appId);
        m.put("body", o.body);
        return m;
    }

    private List<Map<String, Object>> orders(User u, boolean paidOnly) {
        List<Order> list = new ArrayList<>();
        for (Order o : store.orders.values()) {
            if (o.userId.equals(u.accountId) && (!paidOnly || "TRADE_SUCCESS".equals(o.orderStatus))) list.add(o);
        }
        list.sort((a, b) -> Long.compare(b.created, a.created));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : list) out.add(payOrder(o));
        return out;
    }

    /** Paid orders, paged, amounts in fen, for the expense records screen. */
    private Object expenses(Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : orders(r.user(), true)) {
            Order order = store.orders.get((String) o.get("orderId"));
            all.add(AccountApi.map("subject", order.subject, "paymentDate", order.paid,
                    "totalAmount", Math.round(Double.parseDouble(order.totalAmount.isEmpty() ? "0" : order.totalAmount) * 100)));
        }
        int size = Math.max(1, r.getInt("pageSize", 10)), page = Math.max(1, r.getInt("pageNum", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return AccountApi.map("result", all.subList(from, Math.min(all.size(), from + size)),
                "totalPage", String.valueOf((all.size() + size - 1) / size));
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement e : catalogue.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        throw new ApiError(404, "no " + list + " entry " + value);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^\\d.]", "").split("\\."), y = b.replaceAll("[^\\d.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
