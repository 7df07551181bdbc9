/*
 * Small working replacement for the CnSDK back end, which can't be had here: a JDK HTTP server on
 * a loopback port that checks each request's signature and answers in the envelope {code, msg,
 * data}. It activates devices, signs players in (a plain sign-in stand-in: a uid per device and
 * account type, a fresh session each time; guests have no real name, identity 0), stores roles,
 * takes heartbeats (206 for a session it did not issue; a guest's play time is limited: 216 when
 * under five minutes are left, 215 once it is used up), hands out unseen badges and logs them, and
 * takes orders as a billing stand-in: every order stays unpaid, only markPaid (for tests) pays one.
 */
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xd.framework.common.BaseDTO;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class CnSDKBackend {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public long newestVersionCode = 3;
    public int guestSeconds = 3600;
    public final List<String> notices = new ArrayList<>();
    public final Set<String> devices = new HashSet<>();
    public final Map<String, Map<String, Object>> users = new HashMap<>();
    public final Map<String, Map<String, Map<String, Object>>> roles = new HashMap<>();
    public final Map<String, Set<String>> seenBadges = new HashMap<>();
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    public final List<String> paths = new ArrayList<>();

    private final String appKey;
    private final String base;
    private final HttpServer server;
    private final Map<String, String> sessions = new HashMap<>();

    private static final class Reply extends RuntimeException {
        final int code;

        Reply(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public CnSDKBackend(int port, String appKey) throws IOException {
        this.appKey = appKey;
        this.base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/activate", this::activate);
        route("/login", this::login);
        route("/role/regist", r -> role(r, true));
        route("/role/login", r -> role(r, false));
        route("/role/session", this::session);
        route("/badge/check", r -> Map.of("badgeArr", unseen(uid(r))));
        route("/badge/log", this::badgeLog);
        route("/order/create", this::createOrder);
        route("/order/check", this::checkOrder);
        server.createContext("/msa/cert.pem", this::cert);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void markPaid(String orderNo) {
        orders.get(orderNo).put("paid", true);
    }

    private void route(String path, Function<Map<String, Object>, Object> handler) {
        server.createContext(path, exchange -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                @SuppressWarnings("unchecked")
                Map<String, Object> request = MAPPER.readValue(exchange.getRequestBody(), Map.class);
                if (!BaseDTO.sign(request, appKey).equals(request.get("sign"))) {
                    throw new Reply(401, "sign error");
                }
                synchronized (this) {
                    paths.add(path);
                    reply.put("data", handler.apply(request));
                }
                reply.put("code", 200);
                reply.put("msg", "ok");
            } catch (Reply e) {
                reply.put("code", e.code);
                reply.put("msg", e.getMessage());
            }
            send(exchange, MAPPER.writeValueAsBytes(reply));
        });
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The MSA certificate for the package named in the query (?package=...). */
    private void cert(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String body = java.util.Base64.getMimeEncoder().encodeToString(("MSA cert for " + query.replace("package=", "")).getBytes());
        send(exchange, ("-----BEGIN CERTIFICATE-----\n" + body + "\n-----END CERTIFICATE-----\n").getBytes());
    }

    private static String text(Map<String, Object> request, String key) {
        Object value = request.get(key);
        return value == null ? "" : value.toString();
    }

    private Object activate(Map<String, Object> request) {
        boolean first = devices.add(text(request, "device_id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version_code", newestVersionCode);
        data.put("language_version", "zh_CN");
        data.put("wv_forget", base + "/web/forget");
        data.put("wv_protocol", base + "/web/protocol");
        data.put("ad_callback", first ? 1 : 0);
        return data;
    }

    private Object login(Map<String, Object> request) {
        String accountType = text(request, "account_type");
        String uid = UUID.nameUUIDFromBytes((text(request, "device_id") + "/" + accountType).getBytes()).toString();
        Map<String, Object> user = users.computeIfAbsent(uid, k -> new HashMap<>(Map.of("online", 0)));
        user.put("identity", "GUEST".equals(accountType) ? 0 : 1);
        user.put("channel", text(request, "channel_id"));
        String session = UUID.randomUUID().toString();
        sessions.values().remove(uid);
        sessions.put(session, uid);
        return Map.of("uid", uid, "session", session, "identity", user.get("identity"));
    }

    private String uid(Map<String, Object> request) {
        String uid = text(request, "uid");
        if (!users.containsKey(uid)) {
            throw new Reply(404, "unknown uid");
        }
        return uid;
    }

    private Object role(Map<String, Object> request, boolean regist) {
        Map<String, Map<String, Object>> userRoles = roles.computeIfAbsent(uid(request), k -> new LinkedHashMap<>());
        boolean created = regist && !userRoles.containsKey(text(request, "role_id"));
        userRoles.put(text(request, "role_id"), request);
        return Map.of("ad_callback", created ? 1 : 0);
    }

    private Object session(Map<String, Object> request) {
        String uid = sessions.get(text(request, "session"));
        if (uid == null || !uid.equals(text(request, "uid"))) {
            throw new Reply(206, "登录已失效，请重新登录");
        }
        Map<String, Object> user = users.get(uid);
        int identity = (Integer) user.get("identity");
        int online = (Integer) user.get("online") + ((Number) request.getOrDefault("online_time", 0)).intValue();
        user.put("online", online);
        if (identity == 0 && online >= guestSeconds) {
            throw new Reply(215, "游客体验时间已用完");
        }
        if (identity == 0 && guestSeconds - online < 300) {
            throw new Reply(216, "游客体验时间即将用完");
        }
        return Map.of("identity", identity, "session", text(request, "session"));
    }

    private List<String> unseen(String uid) {
        List<String> badges = new ArrayList<>(notices);
        badges.removeAll(seenBadges.getOrDefault(uid, Set.of()));
        return badges;
    }

    private Object badgeLog(Map<String, Object> request) {
        try {
            String[] badges = MAPPER.readValue(text(request, "badgeArr"), String[].class);
            seenBadges.computeIfAbsent(uid(request), k -> new HashSet<>()).addAll(List.of(badges));
        } catch (IOException e) {
            throw new Reply(400, "bad badgeArr");
        }
        return null;
    }

    private Object createOrder(Map<String, Object> request) {
        String uid = uid(request);
        String orderNo = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> order = new HashMap<>(request);
        order.put("uid", uid);
        order.put("paid", false);
        orders.put(orderNo, order);
        return Map.of("order_no", orderNo);
    }

    private Object checkOrder(Map<String, Object> request) {
        Map<String, Object> order = orders.get(text(request, "order_no"));
        if (order == null || !order.get("uid").equals(uid(request))) {
            throw new Reply(404, "unknown order");
        }
        boolean paid = (Boolean) order.get("paid");
        boolean firstPaid = paid && orders.values().stream().filter(o -> o.get("uid").equals(order.get("uid")) && (Boolean) o.get("paid")).findFirst().get() == order;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", paid ? 1 : 0);
        data.put("money", paid ? order.get("money") : 0);
        data.put("ad_callback", firstPaid ? 1 : 0);
        return data;
    }
}
