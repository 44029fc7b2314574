/*
 * Backend replacement: device endpoints of the stand-in server (/device/*, /deviceManager/*,
 * /message/history/*, /activity/*): bind, rename, unbind, share by share code, the simulator,
 * product config and endpoints, messages with paging and delete.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.BackendServer.ApiError;
import server.BackendServer.Req;
import server.Store.Binding;
import server.Store.Device;
import server.Store.Message;
import server.Store.Share;
import server.Store.User;

/** Backend replacement: device, share, simulator and message routes. */
class DeviceApi {
    private final Store store;
    private final JsonObject catalogue;
    private final Map<String, String> praise = new ConcurrentHashMap<>();

    DeviceApi(Store store, JsonObject catalogue) {
        this.store = store;
        this.catalogue = catalogue;
    }

    void register(BackendServer s) {
        s.on("POST", "/device/bind", r -> {
            User u = r.user();
            String encoding = r.need("encoding"), type = r.need("encodingType");
            JsonObject product = productFor(encoding, type);
            if (product == null) throw new ApiError(450016, "no product for this device code");
            Device d = store.deviceByEncoding(encoding);
            if (d != null && d.ownerId != null) throw new ApiError(450014, "device already bound");
            if (d == null) d = newDevice(encoding, type, product, false);
            d.ownerId = u.accountId;
            d.bindTime = System.currentTimeMillis();
            Binding b = bind(u.accountId, d, 0);
            store.addMessage(u.accountId, "Device bound", d.name + " (" + encoding + ") was bound to your account", str(product, "iconUrl"));
            return userDevice(r, b);
        });
        s.on("POST", "/device/unbind", this::unbind);
        s.on("PUT", "/device/deviceName", r -> {
            Binding b = store.binding(r.user().accountId, r.need("deviceId"));
            if (b == null) throw new ApiError(450024, "device not in your list");
            b.name = r.need("deviceName");
            return "";
        });
        s.on("GET", "/device/searchByBindUser", r -> devicesOf(r, r.user().accountId, -1, null));
        s.on("GET", "/device/shareDeviceList", r -> devicesOf(r, r.user().accountId, 0, null));
        s.on("GET", "/device/share/code", r -> {
            User u = r.user();
            List<String> ids = new ArrayList<>();
            for (String id : r.need("deviceIds").split(",")) {
                Device d = store.devices.get(id.trim());
                if (d == null || !u.accountId.equals(d.ownerId)) throw new ApiError(450024, "not your device: " + id);
                ids.add(d.deviceId);
            }
            Share sh = new Share();
            sh.ownerId = u.accountId;
            sh.deviceIds = ids;
            sh.expires = System.currentTimeMillis() + 24 * 3600 * 1000L;
            String code = Store.randomDigits(8);
            store.shares.put(code, sh);
            return code;
        });
        s.on("POST", "/device/share/bind", r -> {
            User u = r.user();
            Share sh = store.shares.get(r.need("shareNo"));
            if (sh == null || sh.expires < System.currentTimeMillis()) throw new ApiError(600, "share code not valid");
            if (sh.ownerId.equals(u.accountId)) throw new ApiError(450014, "these are your own devices");
            for (String id : sh.deviceIds) {
                Device d = store.devices.get(id);
                if (d != null && sh.ownerId.equals(d.ownerId) && store.binding(u.accountId, id) == null) {
                    bind(u.accountId, d, 1);
                    store.addMessage(u.accountId, "Device shared", d.name + " was shared with you", "");
                }
            }
            return "";
        });
        s.on("GET", "/device/share/deviceToUser", r -> shareAccounts(r.user().accountId, null));
        s.on("GET", "/device/share/userList", r -> shareAccounts(r.user().accountId, r.get("encoding")));
        s.on("GET", "/device/share/deviceList", r -> devicesOf(r, r.need("shareUserId"), 1, r.user().accountId));
        s.on("GET", "/device/offLineMessageStatus", r -> AccountApi.map("flag", String.valueOf(r.user().unreadMessages)));
        s.on("GET", "/device/deleteOffLineMessageStatus", r -> {
            r.user().unreadMessages = false;
            return "";
        });
        s.on("GET", "/device/searchCustomerServiceStatus", r -> {
            Device d = store.deviceByEncoding(r.need("encoding"));
            JsonObject p = d == null ? null : product(d.productId);
            return AccountApi.map("status", p != null && p.has("customerService") && p.get("customerService").getAsBoolean() ? 1 : 0,
                    "imei", r.get("encoding"), "uuid", d == null ? "" : d.deviceId, "iccid", "", "typeNum", d == null ? "" : d.encodingType);
        });
        s.on("GET", "/device/offlineAnalyse", r -> catalogue.get("offlineAnalyse"));
        s.on("GET", "/device/deviceActivationCheck", r -> {
            Device d = store.deviceByEncoding(r.need("encoding"));
            return AccountApi.map("flag", d != null && d.ownerId != null && d.activated, "url", r.base + "/device/activate?encoding=" + r.get("encoding"));
        });
        s.on("GET", "/device/activate", r -> { // the activation page: opening it activates the device
            store.deviceByEncoding(r.need("encoding")).activated = true;
            return new BackendServer.Raw("text/html; charset=utf-8", "<html><body><h3>activated</h3></body></html>".getBytes("UTF-8"));
        });
        s.on("GET", "/device/product/getConfig/{productId}", r -> config(product(r.get("productId"))));
        s.on("GET", "/device/product/getConfigByDeviceId/{deviceId}", r -> config(productOfDevice(r.get("deviceId"))));
        s.on("GET", "/deviceManager/product/listEndpoint", r -> endpoints(product(r.need("productId"))));
        s.on("GET", "/deviceManager/product/listEndpointByDeviceId", r -> endpoints(productOfDevice(r.need("deviceId"))));
        s.on("GET", "/deviceManager/device/simulator/userIdAndImei", r -> {
            Device d = store.deviceByEncoding(r.need("imei"));
            if (d == null || !d.simulator || store.binding(r.need("userId"), d.deviceId) == null) {
                throw new ApiError(450015, "simulator not bound");
            }
            return "";
        });
        s.on("POST", "/deviceManager/device/simulator/bindingUser", r -> {
            String imei = r.need("imei"), userId = r.need("userId");
            if (!store.users.containsKey(userId)) throw new ApiError(610001, "no such user");
            Device d = store.deviceByEncoding(imei);
            if (d != null && d.ownerId != null && !d.ownerId.equals(userId)) throw new ApiError(1100010, "simulator bound to another user");
            if (d == null) d = newDevice(imei, "IMEI", product(catalogue.get("simulatorProductId").getAsString()), true);
            d.ownerId = userId;
            if (store.binding(userId, d.deviceId) == null) bind(userId, d, 0);
            return "";
        });
        s.on("POST", "/proxy/paas/getGpsList", r -> {
            r.user();
            return new ArrayList<>(); // the stand-in devices report no positions
        });
        s.on("GET", "/message/history/search", this::searchMessages);
        s.on("DELETE", "/message/history/{id}", r -> {
            deleteMessages(r.user().accountId, Arrays.asList(r.get("id")));
            return null;
        });
        s.on("POST", "/message/history/batch", r -> {
            deleteMessages(r.user().accountId, Arrays.asList(r.need("messageIds").split(",")));
            return null;
        });
        s.on("GET", "/activity/getActivityStatus", r -> { // a running activity of the device's product, not yet answered
            String name = r.need("activityName");
            Device d = store.deviceByEncoding(r.need("encoding"));
            JsonObject a = activity(name);
            boolean marked = d != null && product(d.productId).has("activities")
                    && product(d.productId).getAsJsonArray("activities").contains(new JsonPrimitive(name));
            boolean running = a != null && time(str(a, "startTime"), 0) <= System.currentTimeMillis()
                    && System.currentTimeMillis() <= time(str(a, "endTime"), Long.MAX_VALUE);
            return marked && running && !praise.containsKey(r.user().accountId + "|" + name) ? AccountApi.map("uuid", str(a, "uuid")) : null;
        });
        s.on("GET", "/activity/savePraiseTag", r -> { // tag 2: asked for details, 3: closed
            praise.put(r.user().accountId + "|" + r.need("activityName"), r.need("tag"));
            return "";
        });
    }

    private Object unbind(Req r) {
        User u = r.user();
        Device d = store.deviceByEncoding(r.need("encoding"));
        if (d == null) throw new ApiError(450015, "device not bound");
        String who = r.get("bindUserId").isEmpty() ? u.accountId : r.get("bindUserId");
        Binding b = store.binding(who, d.deviceId);
        if (b == null) throw new ApiError(450024, "device not in that list");
        if (!who.equals(u.accountId) && !u.accountId.equals(d.ownerId)) throw new ApiError(300007, "not your device");
        store.bindings.remove(b);
        if (b.bindType == 0) { // the owner lets go: the shares go too
            for (Binding other : store.bindings) if (other.deviceId.equals(d.deviceId)) store.bindings.remove(other);
            d.ownerId = null;
        }
        return "";
    }

    private Device newDevice(String encoding, String type, JsonObject product, boolean simulator) {
        Device d = new Device();
        d.deviceId = store.nextId();
        d.encoding = encoding;
        d.encodingType = type;
        d.productId = str(product, "productId");
        d.name = str(product, "productName");
        d.simulator = simulator;
        d.status = product.has("status") ? product.get("status").getAsInt() : 0;
        d.activated = !str(product, "needsActivation").equals("true");
        store.devices.put(d.deviceId, d);
        return d;
    }

    private Binding bind(String userId, Device d, int type) {
        Binding b = new Binding();
        b.userId = userId;
        b.deviceId = d.deviceId;
        b.bindType = type;
        store.bindings.add(b);
        return b;
    }

    /** The user's devices; bindType -1 = all; sharedBy limits to devices owned by that user. */
    private List<Map<String, Object>> devicesOf(Req r, String userId, int bindType, String sharedBy) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Binding b : store.bindingsOf(userId)) {
            Device d = store.devices.get(b.deviceId);
            if (d == null || (bindType >= 0 && b.bindType != bindType) || (sharedBy != null && !sharedBy.equals(d.ownerId))) continue;
            out.add(userDevice(r, b));
        }
        return out;
    }

    private Map<String, Object> userDevice(Req r, Binding b) {
        Device d = store.devices.get(b.deviceId);
        JsonObject p = product(d.productId);
        User owner = d.ownerId == null ? null : store.users.get(d.ownerId);
        Integer status = d.activated ? d.status : null; // none until activated
        Map<String, Object> m = AccountApi.map("deviceId", d.deviceId, "deviceName", b.name != null ? b.name : d.name,
                "encoding", d.encoding, "encodingType", d.encodingType, "productId", d.productId,
                "userName", owner == null ? "" : owner.email.isEmpty() ? owner.phone : owner.email,
                "status", status, "statusName", statusName(status, r.language),
                "iconUrl", str(p, "iconUrl"), "deviceType", str(p, "deviceType"), "appType", p.has("appType") ? p.get("appType").getAsInt() : 0,
                "bindType", b.bindType, "shareFlag", b.bindType == 0 ? 1 : 0, // 1: the owner may share it
                "offLineTimeStr", Store.format(d.bindTime), "select", false);
        m.putAll(CatalogueApi.appletFields(r, str(p, "appId")));
        return m;
    }

    private List<Map<String, Object>> shareAccounts(String ownerId, String encoding) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Binding b : store.bindings) {
            Device d = store.devices.get(b.deviceId);
            if (b.bindType != 1 || d == null || !ownerId.equals(d.ownerId)) continue;
            if (encoding != null && !encoding.isEmpty() && !encoding.equalsIgnoreCase(d.encoding)) continue;
            User u = store.users.get(b.userId);
            out.add(AccountApi.map("userId", b.userId, "email", u.email.isEmpty() ? u.phone : u.email, "deviceName", d.name,
                    "encoding", d.encoding, "encodingType", d.encodingType));
        }
        return out;
    }

    private Object searchMessages(Req r) {
        User u = r.user();
        long from = time(r.get("startTime"), 0), to = time(r.get("endTime"), Long.MAX_VALUE);
        List<Message> all = new ArrayList<>();
        for (Message m : store.messages.getOrDefault(u.accountId, new ArrayList<>())) {
            if (m.time >= from && m.time <= to) all.add(m);
        }
        int size = Math.max(1, r.getInt("pageSize", 10)), page = Math.max(1, r.getInt("pageNum", 1));
        int pages = (all.size() + size - 1) / size;
        List<Message> slice = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        return AccountApi.map("result", new ArrayList<>(slice), "totalPage", String.valueOf(pages),
                "pageNum", page, "pageSize", size, "total", all.size());
    }

    private void deleteMessages(String userId, List<String> ids) {
        List<Message> list = store.messages.get(userId);
        if (list == null) return;
        for (Message m : list) if (ids.contains(m.messageId)) list.remove(m);
    }

    private static long time(String s, long def) {
        if (s.isEmpty()) return def;
        if (s.matches("\\d+")) return Long.parseLong(s);
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException e) {
            throw new ApiError(600, "bad time " + s);
        }
    }

    private String statusName(Integer status, String language) {
        JsonObject names = catalogue.getAsJsonObject("statusNames");
        String lang = language != null && language.startsWith("zh") ? "zh" : "en";
        JsonObject byLang = names.has(lang) ? names.getAsJsonObject(lang) : names.getAsJsonObject("en");
        return byLang.has(String.valueOf(status)) ? byLang.get(String.valueOf(status)).getAsString() : "";
    }

    JsonObject productFor(String encoding, String type) {
        for (JsonElement e : catalogue.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "encodingType").equalsIgnoreCase(type) && encoding.matches(str(p, "encodingPattern"))) return p;
        }
        return null;
    }

    private JsonObject activity(String name) {
        for (JsonElement e : catalogue.getAsJsonArray("activities")) {
            if (str(e.getAsJsonObject(), "activityName").equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject product(String productId) {
        for (JsonElement e : catalogue.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "productId").equals(productId)) return e.getAsJsonObject();
        }
        throw new ApiError(450015, "no such product " + productId);
    }

    private JsonObject productOfDevice(String deviceId) {
        Device d = store.devices.get(deviceId);
        if (d == null) d = store.deviceByEncoding(deviceId.replace("mimei:", ""));
        if (d == null) throw new ApiError(450015, "no such device " + deviceId);
        return product(d.productId);
    }

    private static String config(JsonObject product) {
        return product.has("config") ? product.get("config").toString() : "{}";
    }

    private static JsonElement endpoints(JsonObject product) {
        return product.has("endpoints") ? product.get("endpoints") : new com.google.gson.JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
