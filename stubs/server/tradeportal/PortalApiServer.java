// Stand-in for the trade portal's API server (the real one can't be had here).
// Its SMS gateway is a stand-in inside it: each code is printed to stdout and the
// last one per mobile is kept (see lastCode). It serves /api.php?action=..., its other
// parameters in the query or in a POST form body (home lists, areas, SMS codes,
// register/login, user info and update, passwords, version), GET /img/placeholder.png
// and GET /download/app.apk (a generated package).
// Like a web server's access log, it keeps each request line it served (see logged).
// Every reply is computed from portal-data.json and the state kept in memory.
package tradeportal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class PortalApiServer {
    private static final Path DATA_DIR = Path.of("stubs/server/tradeportal");
    private static final String NO_LOGIN = "登录已失效，请重新登录";

    private final HttpServer server;
    private final JsonObject data;
    private final JsonArray members;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<String> accessLog = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private PortalApiServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.members = data.getAsJsonArray("members");
    }

    public static PortalApiServer start(int port) {
        JsonObject data;
        HttpServer http;
        try {
            data = JsonParser.parseString(
                    Files.readString(DATA_DIR.resolve("portal-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PortalApiServer s = new PortalApiServer(http, data);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-api");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Whether any request line served so far (method and URI, as an access log has it) holds the text. */
    public synchronized boolean logged(String text) {
        return accessLog.stream().anyMatch(line -> line.contains(text));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                accessLog.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            if (path.equals("/api.php")) {
                Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
                q.putAll(parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                String body;
                synchronized (this) {
                    body = gson.toJson(api(q));
                }
                send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/img/placeholder.png")) {
                send(ex, 200, "image/png", Files.readAllBytes(DATA_DIR.resolve("placeholder.png")));
            } else if (path.equals("/download/app.apk")) {
                byte[] apk = new byte[64 * 1024];
                for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + 7);
                apk[0] = 'P';
                apk[1] = 'K';
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private JsonObject api(Map<String, String> q) {
        String action = q.getOrDefault("action", "");
        switch (action) {
            case "index": return index();
            case "index_buy": return titleList("buy");
            case "index_paimai": return titleList("paimai");
            case "index_zichan": return titleList("zichan");
            case "get_area": return getArea(q.getOrDefault("areaid", ""));
            case "send_code": return sendCode(q);
            case "register": return register(q);
            case "login": return login(q);
            case "user_info": return userInfo(q);
            case "user_update": return userUpdate(q);
            case "change_pwd": return changePwd(q);
            case "get_pwd": return getPwd(q);
            case "version": {
                JsonObject d = new JsonObject();
                d.addProperty("version", System.getProperty("tradeportal.version", "1"));
                d.addProperty("url", baseUrl() + "download/app.apk");
                return reply(200, "获取成功", d);
            }
            default: return reply(404, "未知的接口", null);
        }
    }

    private static JsonObject reply(int status, String message, JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", status);
        o.addProperty("message", message);
        o.add("data", d == null ? new JsonObject() : d);
        return o;
    }

    private static JsonObject data(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return d;
    }

    private String link(String s) {
        if (s == null || s.isEmpty() || s.equals("#") || s.startsWith("http://") || s.startsWith("https://")) {
            return s == null || s.isEmpty() ? "#" : s;
        }
        return baseUrl() + (s.startsWith("/") ? s.substring(1) : s);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonArray pairs(String key, String nameKey, String nameOut) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject src = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty(nameOut, str(src, nameKey));
            o.addProperty("url", link(str(src, "url")));
            out.add(o);
        }
        return out;
    }

    private JsonObject index() {
        JsonArray banners = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("image_src", link(str(b, "image")));
            o.addProperty("image_url", link(str(b, "link")));
            banners.add(o);
        }
        JsonArray nav = pairs("nav", "name", "name");
        for (JsonElement e : nav) e.getAsJsonObject().addProperty("image", baseUrl() + "img/placeholder.png");
        JsonObject d = new JsonObject();
        d.add("banner_list", banners);
        d.add("nav_list", nav);
        d.add("category_list1", pairs("category1", "name", "name"));
        d.add("category_list2", pairs("category2", "name", "name"));
        d.add("sell_list", pairs("sell", "title", "title"));
        return reply(200, "获取成功", d);
    }

    private JsonObject titleList(String key) {
        return reply(200, "获取成功", data("list", pairs(key, "title", "title")));
    }

    private static JsonObject area(JsonObject src) {
        JsonObject o = new JsonObject();
        o.addProperty("areaid", str(src, "areaid"));
        o.addProperty("areaname", str(src, "areaname"));
        return o;
    }

    private JsonObject getArea(String areaid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject p = e.getAsJsonObject();
            if (areaid.equals("0")) {
                list.add(area(p));
            } else if (areaid.equals(str(p, "areaid"))) {
                for (JsonElement c : p.getAsJsonArray("cities")) list.add(area(c.getAsJsonObject()));
            }
        }
        return reply(200, "获取成功", data("list", list));
    }

    private String areaName(String areaid) {
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject p = e.getAsJsonObject();
            if (areaid.equals(str(p, "areaid"))) return str(p, "areaname");
            for (JsonElement c : p.getAsJsonArray("cities")) {
                if (areaid.equals(str(c.getAsJsonObject(), "areaid"))) {
                    return str(p, "areaname") + "-" + str(c.getAsJsonObject(), "areaname");
                }
            }
        }
        return "";
    }

    private JsonObject member(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : members) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject byToken(Map<String, String> q) {
        String user = tokens.get(q.getOrDefault("token", ""));
        return user == null ? null : member("username", user);
    }

    private boolean codeOk(String mobile, String code) {
        String last = lastCodes.get(mobile == null ? "" : mobile);
        return last != null && last.equals(code);
    }

    private JsonObject newToken(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, username);
        return data("token", new JsonPrimitive(token));
    }

    private JsonObject sendCode(Map<String, String> q) {
        String mobile = q.getOrDefault("mobile", "");
        if (mobile.isEmpty()) return reply(400, "请输入手机号", null);
        if ("4".equals(q.get("send_type")) && member("mobile", mobile) == null) {
            return reply(400, "该手机号未注册", null);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        lastCodes.put(mobile, code);
        System.out.println("[SMS stand-in] " + mobile + ": " + code);
        return reply(200, "验证码已发送", null);
    }

    private JsonObject register(Map<String, String> q) {
        String username = q.getOrDefault("username", "");
        String mobile = q.getOrDefault("mobile", "");
        if (username.isEmpty()) return reply(400, "请输入会员名称", null);
        if (member("username", username) != null) return reply(400, "会员名称已存在", null);
        if (!codeOk(mobile, q.get("mobile_code"))) return reply(400, "短信验证码错误", null);
        if ("6".equals(q.get("regid")) && q.getOrDefault("company", "").isEmpty()) {
            return reply(400, "请输入公司名称", null);
        }
        JsonObject m = new JsonObject();
        for (String k : new String[] {"regid", "company", "telephone", "username", "password", "email",
                "mobile", "truename", "areaid"}) {
            m.addProperty(k, q.getOrDefault(k, ""));
        }
        m.addProperty("gender", "0");
        m.addProperty("department", "");
        m.addProperty("career", "");
        members.add(m);
        lastCodes.remove(mobile);
        return reply(200, "注册成功", newToken(username));
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject m = member("username", q.get("username"));
        if (m == null || !str(m, "password").equals(q.getOrDefault("password", ""))) {
            return reply(400, "会员名称或密码错误", null);
        }
        return reply(200, "登录成功", newToken(str(m, "username")));
    }

    private JsonObject userInfo(Map<String, String> q) {
        JsonObject m = byToken(q);
        if (m == null) return reply(401, NO_LOGIN, null);
        JsonObject u = new JsonObject();
        for (String k : new String[] {"username", "email", "truename", "gender", "areaid"}) {
            u.addProperty(k, str(m, k));
        }
        u.addProperty("areaName", areaName(str(m, "areaid")));
        for (String k : new String[] {"mobile", "department", "career", "company"}) u.addProperty(k, str(m, k));
        return reply(200, "获取成功", data("userInfo", u));
    }

    private JsonObject userUpdate(Map<String, String> q) {
        JsonObject m = byToken(q);
        if (m == null) return reply(401, NO_LOGIN, null);
        for (String k : new String[] {"email", "truename", "gender", "areaid", "department", "career"}) {
            if (q.containsKey(k)) m.addProperty(k, q.get(k));
        }
        return reply(200, "资料修改成功", null);
    }

    private JsonObject changePwd(Map<String, String> q) {
        JsonObject m = byToken(q);
        if (m == null) return reply(401, NO_LOGIN, null);
        if (!str(m, "password").equals(q.getOrDefault("password", ""))) return reply(400, "原密码错误", null);
        String pwd = q.getOrDefault("password_new", "");
        if (pwd.isEmpty()) return reply(400, "请输入新密码", null);
        if (!pwd.equals(q.get("password_con"))) return reply(400, "两次输入的密码不一致", null);
        m.addProperty("password", pwd);
        return reply(200, "密码修改成功", null);
    }

    private JsonObject getPwd(Map<String, String> q) {
        String mobile = q.getOrDefault("mobile", "");
        JsonObject m = member("mobile", mobile);
        if (m == null) return reply(400, "该手机号未注册", null);
        if (!codeOk(mobile, q.get("mobile_code"))) return reply(400, "短信验证码错误", null);
        String pwd = q.getOrDefault("password", "");
        if (pwd.isEmpty()) return reply(400, "请输入新密码", null);
        if (!pwd.equals(q.get("password_con"))) return reply(400, "两次输入的密码不一致", null);
        m.addProperty("password", pwd);
        lastCodes.remove(mobile);
        return reply(200, "密码重置成功", null);
    }
}
