/*
 * Backend replacement: the in-memory store behind the stand-in server (users, sessions, codes,
 * devices, shares, messages, orders, feedback). Nothing is persisted; a restart starts empty.
 */
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import server.BackendServer.ApiError;

/** Backend replacement: in-memory data and the token rules (300004 expired, 300009 elsewhere). */
class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    static class User {
        String accountId, email = "", phone = "", password = "", facebookId, qqOpenId, wxOpenId;
        final Map<String, String> info = new LinkedHashMap<>();
        final Map<String, String> conf = new LinkedHashMap<>();
        final Map<String, String> scopes = new HashMap<>();
        volatile boolean unreadMessages;
    }

    static class Session {
        final String accountId, refreshToken;
        final long expires;
        volatile boolean replaced;

        Session(String accountId, String refreshToken, long expires) {
            this.accountId = accountId;
            this.refreshToken = refreshToken;
            this.expires = expires;
        }
    }

    static class Device {
        String deviceId, encoding, encodingType, productId, ownerId, name;
        boolean simulator, activated;
        int status;
        long bindTime;
    }

    static class Binding {
        String userId, deviceId, name;
        int bindType; // 0 own, 1 shared with this user
    }

    static class Share {
        String ownerId;
        List<String> deviceIds;
        long expires;
    }

    static class Message {
        String messageId, title, content, iconUrl, createTime;
        long time;
    }

    static class Order {
        String orderId, userId, appId, orderType, totalAmount = "0", subject = "", body = "", notifyUrl = "";
        String orderStatus = "0", createDate, paymentDate = "", tradeNo = "", outTradeNo;
        long created, paid;
    }

    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, Long> codeExpiry = new ConcurrentHashMap<>();
    final Map<String, String> imageCaptchas = new ConcurrentHashMap<>();
    final Map<String, Device> devices = new ConcurrentHashMap<>();
    final List<Binding> bindings = new CopyOnWriteArrayList<>();
    final Map<String, Share> shares = new ConcurrentHashMap<>();
    final Map<String, List<Message>> messages = new ConcurrentHashMap<>();
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    final Map<String, String> oauthCodes = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private final long tokenTtl;
    private final JsonObject catalogue;

    Store(JsonObject catalogue) {
        this.catalogue = catalogue;
        tokenTtl = 1000L * (catalogue.has("tokenTtlSeconds") ? catalogue.get("tokenTtlSeconds").getAsLong() : 7200);
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---- users and sessions ----

    User findUser(String account) {
        if (account == null || account.isEmpty()) return null;
        for (User u : users.values()) {
            if (account.equalsIgnoreCase(u.email) || account.equals(u.phone)) return u;
        }
        return null;
    }

    User newUser() {
        User u = new User();
        u.accountId = nextId();
        u.info.put("nickName", "user" + u.accountId);
        for (String k : new String[]{"sex", "height", "weight", "iconUrl"}) u.info.put(k, "");
        u.conf.put("noDisturbSwitch", "0");
        u.conf.put("voiceSwitch", "1");
        u.conf.put("noDisturbFrom", "");
        u.conf.put("noDisturbTo", "");
        JsonObject loc = catalogue.getAsJsonObject("defaultLocation");
        if (loc != null) loc.entrySet().forEach(e -> u.conf.put(e.getKey(), e.getValue().getAsString()));
        users.put(u.accountId, u);
        return u;
    }

    /** Signs the user in: a new token pair; the sessions held elsewhere now answer 300009. */
    synchronized Map<String, Object> login(User u) {
        for (Session s : sessions.values()) {
            if (s.accountId.equals(u.accountId)) s.replaced = true;
        }
        return issue(u, UUID.randomUUID().toString().replace("-", ""));
    }

    private Map<String, Object> issue(User u, String refresh) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(u.accountId, refresh, System.currentTimeMillis() + tokenTtl));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountId", u.accountId);
        m.put("token", token);
        m.put("refreshToken", refresh);
        m.put("phone", u.phone);
        m.put("email", u.email);
        return m;
    }

    User userForToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || System.currentTimeMillis() > s.expires) throw new ApiError(300004, "token expired");
        if (s.replaced) throw new ApiError(300009, "account signed in on another phone");
        return users.get(s.accountId);
    }

    /** A new token for a live session's refresh token, which stays valid until log-out or a log-in elsewhere. */
    synchronized Map<String, Object> refresh(String refreshToken) {
        for (Session s : sessions.values()) {
            if (s.refreshToken.equals(refreshToken) && !s.replaced) return issue(users.get(s.accountId), refreshToken);
        }
        throw new ApiError(300008, "refresh token not valid");
    }

    void logout(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null) sessions.values().removeIf(o -> o.refreshToken.equals(s.refreshToken));
    }

    // ---- codes (mail, SMS, image): delivered to the server log ----

    String issueCode(String key, String channel) {
        String code = randomDigits(6);
        codes.put(key, code);
        codeExpiry.put(key, System.currentTimeMillis() + 10 * 60 * 1000L);
        BackendServer.log(channel + " code for " + key + ": " + code);
        return code;
    }

    boolean takeCode(String key, String value) {
        String code = codes.get(key);
        Long exp = codeExpiry.get(key);
        if (code == null || exp == null || exp < System.currentTimeMillis() || !code.equals(value)) return false;
        codes.remove(key);
        return true;
    }

    // ---- devices ----

    List<Binding> bindingsOf(String userId) {
        List<Binding> out = new ArrayList<>();
        for (Binding b : bindings) if (b.userId.equals(userId)) out.add(b);
        return out;
    }

    Binding binding(String userId, String deviceId) {
        for (Binding b : bindings) if (b.userId.equals(userId) && b.deviceId.equals(deviceId)) return b;
        return null;
    }

    Device deviceByEncoding(String encoding) {
        for (Device d : devices.values()) if (d.encoding.equalsIgnoreCase(encoding)) return d;
        return null;
    }

    // ---- messages ----

    void addMessage(String userId, String title, String content, String iconUrl) {
        Message m = new Message();
        m.messageId = nextId();
        m.title = title;
        m.content = content;
        m.iconUrl = iconUrl;
        m.time = System.currentTimeMillis();
        m.createTime = format(m.time);
        messages.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(0, m);
        User u = users.get(userId);
        if (u != null) u.unreadMessages = true;
    }
}
