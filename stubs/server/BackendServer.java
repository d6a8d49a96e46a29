// Replacement for the app's backend (its *.example hosts can't be had): a small HTTP server on 127.0.0.1
// (com.sun.net.httpserver + fastjson). It serves every path the app calls, whatever the host, and computes its
// answers from the city data file (stubs/server/data/yiyang.json, or -Dbackend.data=FILE) and from what the app
// posted before, kept in memory: users, SMS codes, OAuth tokens, favourites, reminders, cards, passengers,
// orders, feedback with uploaded images, demands, recharge and load orders.
// Run: java -cp target/classes:<deps> server.BackendServer 8990   (port 0 = any free port)
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public final class BackendServer {
    interface Handler { Object handle(Req r) throws Exception; }

    /** A request: path, merged query/form/multipart/JSON-body parameters, uploaded files. */
    static final class Req {
        HttpExchange x;
        String method, path;
        final Map<String, String> p = new HashMap<>();
        JSONObject json = new JSONObject();
        final List<Object[]> files = new ArrayList<>();

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        String base() {
            String h = x.getRequestHeaders().getFirst("Host");
            return "http://" + (h != null ? h : "127.0.0.1:" + x.getLocalAddress().getPort());
        }
    }

    /** An answer with its own status and body (401, 400 token errors, 500, files). */
    static final class Http extends RuntimeException {
        final int status;
        final Object body;
        final String type;

        Http(int status, Object body) { this(status, body, "application/json;charset=UTF-8"); }

        Http(int status, Object body, String type) { super(null, null, false, false); this.status = status; this.body = body; this.type = type; }
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    static HttpServer http;
    static Transit T;
    static JSONObject D;
    static final Map<String, JSONObject> users = new LinkedHashMap<>();
    static final Map<String, Object[]> tokens = new HashMap<>(); // access token -> {userId or null, expiry ms}
    static final Map<String, String> refresh = new HashMap<>();  // refresh token -> userId or ""
    static final Map<String, Object[]> sms = new HashMap<>();    // mobile -> {code, expiry ms}
    static final Map<String, Object[]> captchas = new LinkedHashMap<>(); // token -> {x, verified}, oldest first
    static final Map<String, List<String>> collects = new HashMap<>();
    static final Map<String, List<JSONObject>> reminders = new HashMap<>();
    static final Map<String, Object[]> files = new HashMap<>();  // name -> {content type, bytes}
    static final Random RND = new Random();
    static int seq = 20000;

    // ---------------------------------------------------------------- start / stop

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        if (http != null) return http.getAddress().getPort();
        System.setProperty("java.awt.headless", "true");
        String f = System.getProperty("backend.data", "stubs/server/data/yiyang.json");
        D = JSON.parseObject(new String(Files.readAllBytes(Paths.get(f)), StandardCharsets.UTF_8));
        T = new Transit(D);
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", BackendServer::serve);
        http.createContext("/pull_bus", BackendServer::pullBus);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(t -> { Thread d = new Thread(t); d.setDaemon(true); return d; }));
        http.start();
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The last SMS code issued to a mobile (the server also prints it and returns it in the sms2 answer). */
    public static synchronized String smsCode(String mobile) {
        Object[] c = sms.get(mobile);
        return c == null ? null : (String) c[0];
    }

    /** Where the gap of the newest slider captcha not yet passed lies (what the user sees in its picture), or null. */
    public static synchronized Integer captchaGap() {
        return captchas.values().stream().filter(c -> !(boolean) c[1]).map(c -> (Integer) c[0]).reduce((a, b) -> b).orElse(null);
    }

    /** The newest recharge order still unpaid, or null (tests pay it through /pay/notify). */
    public static synchronized String lastUnpaidOrder() {
        for (JSONObject u : users.values())
            for (JSONObject o : objs(list(u, "recharges"))) if (o.getIntValue("handleStatus") == 0) return o.getString("orderNo");
        return null;
    }

    public static void main(String[] a) throws IOException {
        System.out.println("backend listening on http://127.0.0.1:" + start(a.length > 0 ? Integer.parseInt(a[0]) : 0));
    }

    /** Forgets everything posted so far (users back to the data file's). */
    public static synchronized void reset() throws IOException {
        for (Map<?, ?> m : Arrays.asList(users, tokens, refresh, sms, captchas, collects, reminders, files)) m.clear();
        for (Object o : D.getJSONArray("users")) {
            JSONObject u = (JSONObject) ((JSONObject) o).clone();
            u.put("cred", enc(u.getString("password")));
            u.remove("password");
            users.put(u.getString("userId"), u);
        }
        JSONArray ads = D.getJSONArray("ads");
        for (int i = 0; i < ads.size(); i++) files.put("ad_" + i + ".png", new Object[]{"image/png", png(750, 300, ads.getJSONObject(i).getString("color"), -1, 0)});
    }

    static synchronized void serve(HttpExchange x) {
        Object out;
        int status = 200;
        String type = "application/json;charset=UTF-8";
        try {
            Req r = parse(x);
            Handler h = ROUTES.get(r.method + " " + r.path);
            if (h == null)
                for (Map.Entry<String, Handler> e : ROUTES.entrySet())
                    if (e.getKey().endsWith("/*") && (r.method + " " + r.path).startsWith(e.getKey().substring(0, e.getKey().length() - 1))) h = e.getValue();
            if (h == null) throw new Http(404, fail(404, "接口不存在: " + r.path));
            out = h.handle(r);
        } catch (Http e) {
            status = e.status;
            out = e.body;
            type = e.type;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = fail("服务器错误: " + e);
        }
        try {
            byte[] b = out instanceof byte[] ? (byte[]) out : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            try (OutputStream o = x.getResponseBody()) { o.write(b); }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            x.close();
        }
    }

    /** GET /pull_bus?lineId=&dataIds= : the live bus push (text/event-stream) the app's page subscribes to. Once a second
     *  it compares the line's buses with what it last sent: a bus of dataIds ("deviceId" or "deviceId-upDown") that reached
     *  or left a station gives busstopTravelEvent2.5, one that moved gives gpsTravelEvent2.5, and a bus starting or ending
     *  its trip gives planTravelChangedEvent2.5. Each data is a SokectDataBean: {"content": SocketContent as JSON text}. */
    static void pullBus(HttpExchange x) {
        try (OutputStream o = x.getResponseBody()) {
            Req r = parse(x);
            JSONObject line = T.line(r.s("lineId"));
            List<String> ids = Arrays.asList(r.s("dataIds").split(","));
            x.getResponseHeaders().set("Content-Type", "text/event-stream;charset=UTF-8");
            x.getResponseHeaders().set("Access-Control-Allow-Origin", "*"); // the page is a file:// asset
            x.sendResponseHeaders(line == null ? 404 : 200, line == null ? -1 : 0);
            Map<String, JSONObject> last = null;
            while (line != null && http != null) {
                Map<String, JSONObject> now = new LinkedHashMap<>();
                for (Object b : T.buses(line)) now.put(((JSONObject) b).getString("deviceId"), (JSONObject) b);
                StringBuilder ev = new StringBuilder(": tick\n\n");
                if (last != null && !last.keySet().equals(now.keySet()))
                    sse(ev, "planTravelChangedEvent2.5", new JSONObject(true).fluentPut("lineId", line.getString("id")));
                for (JSONObject b : now.values()) {
                    JSONObject old = last == null ? null : last.get(b.getString("deviceId"));
                    if (!ids.contains(b.getString("deviceId")) && !ids.contains(b.getString("deviceId") + "-" + b.getIntValue("upDown"))) continue;
                    JSONObject c = new JSONObject(true).fluentPut("deviceId", b.getString("deviceId")).fluentPut("lineId", b.getString("lineId"))
                            .fluentPut("upDown", b.getIntValue("upDown")).fluentPut("sort", b.getIntValue("stationNum")).fluentPut("inStation", b.getBooleanValue("inStation"))
                            .fluentPut("longitude", b.getDoubleValue("longitude")).fluentPut("latitude", b.getDoubleValue("latitude"))
                            .fluentPut("vehicleCode", b.getString("plateNumber")).fluentPut("eventTime", Transit.ms(Transit.now()));
                    if (old == null || old.getIntValue("stationNum") != b.getIntValue("stationNum") || old.getBooleanValue("inStation") != b.getBooleanValue("inStation"))
                        sse(ev, "busstopTravelEvent2.5", c);
                    if (old == null || old.getDoubleValue("longitude") != b.getDoubleValue("longitude") || old.getDoubleValue("latitude") != b.getDoubleValue("latitude"))
                        sse(ev, "gpsTravelEvent2.5", c);
                }
                o.write(ev.toString().getBytes(StandardCharsets.UTF_8));
                o.flush();
                last = now;
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            // the page closed the stream
        } finally {
            x.close();
        }
    }

    static void sse(StringBuilder out, String event, JSONObject content) {
        out.append("event: ").append(event).append("\ndata: ").append(new JSONObject().fluentPut("content", content.toJSONString())).append("\n\n");
    }

    static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        r.x = x;
        r.method = x.getRequestMethod().toUpperCase();
        r.path = x.getRequestURI().getRawPath();
        form(r, x.getRequestURI().getRawQuery());
        byte[] b = x.getRequestBody().readAllBytes();
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(b, StandardCharsets.UTF_8).trim();
        if (ct.startsWith("multipart/")) multipart(r, b, x.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else if (text.startsWith("{")) {
            r.json = JSON.parseObject(text);
            for (Map.Entry<String, Object> e : r.json.entrySet()) if (e.getValue() != null) r.p.put(e.getKey(), e.getValue().toString());
        } else if (!text.isEmpty() && !text.startsWith("[")) form(r, text);
        return r;
    }

    static void form(Req r, String q) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            r.p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static void multipart(Req r, byte[] b, String boundary) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int i = find(b, d, 0); i >= 0; ) {
            int start = i + d.length + 2, next = find(b, d, start), he = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || he < 0 || he > next) break;
            String head = new String(b, start, he - start, StandardCharsets.UTF_8), name = attr(head, "name"), fn = attr(head, "filename");
            byte[] body = Arrays.copyOfRange(b, he + 4, next - 2);
            if (fn == null) r.p.put(name, new String(body, StandardCharsets.UTF_8));
            else r.files.add(new Object[]{fn, body});
            i = next;
        }
    }

    static int find(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- answers

    /** The wrapper both ResponseResult (fastjson) and BaseResponse (Gson) read. */
    static JSONObject ok(Object data, String desc) {
        return new JSONObject(true).fluentPut("result", true).fluentPut("resultDesc", desc).fluentPut("code", 200).fluentPut("data", data);
    }

    static JSONObject ok(Object data) { return ok(data, "操作成功"); }

    static JSONObject fail(String desc) { return fail(400, desc); }

    static JSONObject fail(int code, String desc) {
        return new JSONObject(true).fluentPut("result", false).fluentPut("resultDesc", desc).fluentPut("code", code);
    }

    /** One page of a list: pageNo from 1, pageSize as sent (default 10), with the pageBean. */
    static JSONObject page(List<?> all, Req r) {
        int no = Math.max(1, num(r.s("pageNo"), 1)), size = Math.max(1, num(r.s("pageSize"), 10));
        JSONArray a = new JSONArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) a.add(all.get(i));
        return ok(a).fluentPut("pageBean", new JSONObject(true).fluentPut("pageNo", no).fluentPut("pageSize", size)
                .fluentPut("pageDataCount", all.size()).fluentPut("pageCount", (all.size() + size - 1) / size));
    }

    static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    static double dbl(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return Double.NaN; }
    }

    static String id(String prefix) { return prefix + (++seq); }

    static String now(String p) { return Transit.fmt(Transit.now(), p); }

    static void need(boolean cond, String desc) {
        if (!cond) throw new Http(200, fail(desc));
    }

    static byte[] png(int w, int h, String color, int gapX, int gapY) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        if (color != null) { g.setColor(Color.decode(color)); g.fillRect(0, 0, w, h); }
        if (gapX >= 0) { g.setColor(color == null ? Color.decode("#2F80ED") : Color.decode("#555555")); g.fillRect(gapX, gapY, 47, 47); }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    // ---------------------------------------------------------------- crypto, users, tokens

    /** The app RSA-encrypts passwords and order fields with its public key; this server has no private key, so it
     *  compares ciphertexts: RSA/ECB/NoPadding (deterministic) with that key, Base64. */
    static String enc(String plain) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(D.getString("rsaPublicKey")))));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String norm(String s) { return s == null ? "" : s.replace(' ', '+').replaceAll("\\s", ""); }

    /** The candidate whose ciphertext the app sent, or null. */
    static String dec(String cipher, Collection<String> candidates) {
        // Only values in the candidate list can be read back: a ciphertext of anything else, such
        // as an unbound card or an amount not in rechargeAmounts, gives null and the request
        // fails, whereas a holder of the RSA private key could decrypt any value.
        for (String c : candidates) if (norm(enc(c)).equals(norm(cipher))) return c;
        return null;
    }

    static JSONObject byPhone(String phone) {
        return users.values().stream().filter(u -> u.getString("phone").equals(phone)).findFirst().orElse(null);
    }

    /** The logged-in user from "Authorization: bearer TOKEN"; otherwise the 401 that TokenAuthenticator handles. */
    static JSONObject user(Req r) {
        String h = String.valueOf(r.x.getRequestHeaders().getFirst("Authorization")).trim(), t = h.substring(h.lastIndexOf(' ') + 1);
        Object[] tk = tokens.get(t);
        String why = tk == null ? "Invalid access token: " + t : (long) tk[1] < System.currentTimeMillis() ? "Access token expired: " + t : null;
        JSONObject u = tk == null || tk[0] == null ? null : users.get((String) tk[0]);
        if (why == null && u == null) why = "Full authentication is required";
        if (why != null) throw new Http(401, new JSONObject(true).fluentPut("code", 401).fluentPut("error", "invalid_token")
                .fluentPut("error_description", why).fluentPut("result", false).fluentPut("resultDesc", "登录已失效，请重新登录"));
        return u;
    }

    static JSONObject optUser(Req r) {
        try { return user(r); } catch (Http e) { return null; }
    }

    static JSONArray list(JSONObject u, String key) {
        if (!u.containsKey(key)) u.put(key, new JSONArray());
        return u.getJSONArray(key);
    }

    static JSONObject issue(String userId, boolean withRefresh) {
        String at = UUID.randomUUID().toString(), rt = UUID.randomUUID().toString();
        long ttl = Long.getLong("backend.tokenTtl", 7200);
        tokens.put(at, new Object[]{userId, System.currentTimeMillis() + ttl * 1000});
        JSONObject t = new JSONObject(true).fluentPut("access_token", at).fluentPut("token_type", "bearer").fluentPut("expires_in", ttl).fluentPut("scope", "server");
        if (withRefresh) { refresh.put(rt, userId); t.put("refresh_token", rt); }
        if (userId != null) t.put("userId", userId);
        return t;
    }

    static void revoke(String userId) {
        tokens.values().removeIf(v -> userId.equals(v[0]));
        refresh.values().removeIf(userId::equals);
    }

    static Http oauthError(String error, String desc) {
        return new Http(400, new JSONObject(true).fluentPut("code", 400).fluentPut("error", error).fluentPut("error_description", desc));
    }

    /** Checks and uses up the SMS code sent to a mobile. */
    static boolean useSms(String mobile, String code) {
        Object[] c = sms.get(mobile);
        if (c == null || (long) c[1] < System.currentTimeMillis() || !c[0].equals(code)) return false;
        sms.remove(mobile);
        return true;
    }

    static JSONObject userInfo(JSONObject u) {
        return new JSONObject(true).fluentPut("userId", u.getString("userId")).fluentPut("username", u.getString("phone"))
                .fluentPut("mobile", u.getString("phone")).fluentPut("nickname", u.getString("nickname")).fluentPut("avatar", u.getString("avatar"));
    }

    static JSONObject lineOrFail(Req r) {
        JSONObject l = T.line(r.s("lineId"));
        if (l == null) throw new Http(200, fail("线路不存在"));
        return l;
    }

    static String owner(Req r) {
        String u = r.s("userId"), c = r.s("cId").isEmpty() ? r.s("cid") : r.s("cId");
        need(!u.isEmpty() || !c.isEmpty(), "缺少用户标识");
        return u.isEmpty() ? "c:" + c : "u:" + u;
    }

    static <T> List<T> filter(Collection<T> in, Predicate<T> p) {
        List<T> o = new ArrayList<>();
        for (T t : in) if (p.test(t)) o.add(t);
        return o;
    }

    /** The lost items with their pickupTime, "-N HH:mm" in the data file (N days before the clock's day), made a date. */
    static List<JSONObject> lostItems() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : objs(D.getJSONArray("lostItems"))) {
            String[] t = o.getString("pickupTime").split(" ");
            out.add(((JSONObject) o.clone()).fluentPut("pickupTime", Transit.fmt(Transit.now().toLocalDate().plusDays(num(t[0], 0)).atTime(LocalTime.parse(t[1])), "yyyy-MM-dd HH:mm:ss")));
        }
        return out;
    }

    static List<JSONObject> objs(JSONArray a) {
        List<JSONObject> o = new ArrayList<>();
        for (Object x : a) o.add((JSONObject) x);
        return o;
    }

    static void on(String methods, String path, Handler h) {
        for (String m : methods.split("\\|")) ROUTES.put(m + " " + path, h);
    }

    // ---------------------------------------------------------------- customized bus helpers

    static JSONObject schedule(String id) {
        return objs(D.getJSONArray("customSchedules")).stream().filter(s -> s.getString("scheduleId").equals(id)).findFirst().orElse(null);
    }

    static List<JSONObject> scheduleSites(JSONObject s, int dir) { return filter(objs(s.getJSONArray("sites")), x -> x.getIntValue("dir") == dir); }

    /** Run dates of a schedule in the next 14 days, while tickets are sold (until 2 hours before departure). */
    static List<String> runDates(JSONObject s) {
        List<String> o = new ArrayList<>();
        LocalDate d = Transit.now().toLocalDate();
        java.time.LocalTime dep = java.time.LocalTime.parse(scheduleSites(s, 1).get(0).getString("time"));
        for (int i = 0; i < 14; i++, d = d.plusDays(1))
            if (s.getJSONArray("weekdays").contains(d.getDayOfWeek().getValue()) && d.toString().compareTo(s.getString("startDate")) >= 0
                    && d.toString().compareTo(s.getString("endDate")) <= 0 && d.atTime(dep).minusHours(2).isAfter(Transit.now()))
                o.add(d.toString());
        return o;
    }

    static int sold(String scheduleId) {
        int n = 0;
        for (JSONObject u : users.values())
            for (JSONObject o : objs(list(u, "tickets"))) if (o.getBooleanValue("paid") && o.getString("scheduleId").equals(scheduleId)) n += o.getIntValue("ticketNum");
        return n;
    }

    static JSONObject ticketModel(JSONObject s, JSONObject u) {
        List<JSONObject> up = scheduleSites(s, 1), down = scheduleSites(s, 2);
        List<String> dates = runDates(s);
        return new JSONObject(true).fluentPut("scheduleId", s.getString("scheduleId")).fluentPut("scheduleName", s.getString("scheduleName"))
                .fluentPut("lineId", s.getString("lineId")).fluentPut("lineName", s.getString("lineName")).fluentPut("lineType", s.getString("lineType"))
                .fluentPut("ticketType", s.getString("ticketType")).fluentPut("ticketPrice", s.getDoubleValue("ticketPrice")).fluentPut("corpId", s.getString("corpId"))
                .fluentPut("startSiteName", up.get(0).getString("name")).fluentPut("endSiteName", up.get(up.size() - 1).getString("name"))
                .fluentPut("startTime", dates.isEmpty() ? "" : dates.get(0)).fluentPut("endTime", dates.isEmpty() ? "" : dates.get(dates.size() - 1))
                .fluentPut("scheduleStartTime", s.getString("startDate") + " 00:00:00").fluentPut("scheduleEndTime", s.getString("endDate") + " 23:59:59")
                .fluentPut("departureTime", up.get(0).getString("time")).fluentPut("returnTime", down.isEmpty() ? null : down.get(0).getString("time"))
                .fluentPut("isHasTicket", s.getIntValue("seats") > sold(s.getString("scheduleId")) && !dates.isEmpty() ? 1 : 0)
                .fluentPut("isApplication", u != null && list(u, "recruits").contains(s.getString("scheduleId")));
    }

    static JSONArray clock(JSONObject s, int dir) {
        JSONArray a = new JSONArray();
        for (JSONObject x : dir == 0 ? objs(s.getJSONArray("sites")) : scheduleSites(s, dir))
            a.add(new JSONObject(true).fluentPut("lineDirection", x.getIntValue("dir")).fluentPut("siteName", x.getString("name")).fluentPut("startTime", x.getString("time")));
        return a;
    }

    static String weekdays(JSONObject s) {
        StringBuilder b = new StringBuilder();
        for (Object d : s.getJSONArray("weekdays")) b.append(b.length() == 0 ? "" : ",").append("周").append("一二三四五六日".charAt((Integer) d - 1));
        return b.toString();
    }

    /** A paid ticket order as TicketOrderModel / TicketOrderDetailModel, its status from its first and last ride dates. */
    static JSONObject orderView(JSONObject o, boolean detail) {
        JSONObject v = (JSONObject) o.clone();
        v.remove("paid");
        String today = Transit.now().toLocalDate().toString();
        v.put("orderStatus", today.compareTo(o.getString("startTime")) < 0 ? "0" : today.compareTo(o.getString("endTime")) <= 0 ? "1" : "2");
        if (!detail) { v.remove("orderPassengerList"); v.remove("upScheduleSiteClockInformations"); v.remove("downScheduleSiteClockInformations"); }
        return v;
    }

    /** Ordered choices of n passenger ids, the candidates for the encrypted passengerIds. */
    static void choices(List<String> ids, int n, String prefix, List<String> used, List<String> out) {
        // Stops once more than 20000 choices are listed, so for 10 passengers and 5 tickets (10 ×
        // 9 × 8 × 7 × 6 = 30240 orderings) the later orderings are never tried and their
        // passengerIds are not recognised; decrypting with the RSA private key has no such limit.
        if (out.size() > 20000) return;
        if (used.size() == n) { out.add(prefix); return; }
        for (String id : ids)
            if (!used.contains(id)) {
                used.add(id);
                choices(ids, n, prefix.isEmpty() ? id : prefix + "," + id, used, out);
                used.remove(used.size() - 1);
            }
    }

    /** The recharge order with that card number (compared on its last 16 digits). */
    static boolean sameCard(String a, String b) {
        a = a.replace(" ", "");
        b = b.replace(" ", "");
        return !a.isEmpty() && !b.isEmpty() && a.substring(Math.max(0, a.length() - 16)).equals(b.substring(Math.max(0, b.length() - 16)));
    }

    static JSONObject rechargeBy(JSONObject u, String key, String value) {
        return objs(list(u, "recharges")).stream().filter(o -> value.equals(o.getString(key))).findFirst().orElse(null);
    }

    /**
     * The orderString holds only out_trade_no, total_amount and subject, with no app_id, method,
     * biz_content or sign, unlike the order string the Alipay app-payment SDK takes, which the
     * merchant signs.
     */
    static JSONObject alipay(String orderNo, String amount, String subject) {
        return new JSONObject(true).fluentPut("returnCode", "SUCCESS").fluentPut("returnMsg", "")
                .fluentPut("orderString", "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=" + subject);
    }

    // ---------------------------------------------------------------- routes

    static {
        // --- account: slider captcha, SMS codes, register, password reset, OAuth, user info
        on("GET|POST", "/captcha/get", r -> {
            String t = UUID.randomUUID().toString().replace("-", "");
            int x = 60 + RND.nextInt(200), y = 20 + RND.nextInt(80);
            captchas.put(t, new Object[]{x, false});
            JSONObject d = new JSONObject(true).fluentPut("token", t).fluentPut("secretKey", "").fluentPut("y", y)
                    .fluentPut("originalImageBase64", Base64.getEncoder().encodeToString(png(310, 155, "#DDE6F0", x, y)))
                    .fluentPut("jigsawImageBase64", Base64.getEncoder().encodeToString(png(47, 155, null, 0, y)));
            return ok(d).fluentPut("repCode", "0000").fluentPut("repData", d);
        });
        on("POST", "/captcha/check", r -> {
            Object[] c = captchas.get(r.s("token"));
            JSONObject pt = r.s("pointJson").startsWith("{") ? JSON.parseObject(r.s("pointJson")) : new JSONObject();
            boolean good = c != null && !(boolean) c[1] && Math.abs(pt.getDoubleValue("x") - (int) c[0]) <= 6;
            if (good) c[1] = true;
            else captchas.remove(r.s("token"));
            JSONObject d = new JSONObject(true).fluentPut("result", good).fluentPut("token", r.s("token")).fluentPut("captchaType", r.s("captchaType"));
            return (good ? ok(d, "验证成功") : fail("验证失败")).fluentPut("repCode", good ? "0000" : "6111").fluentPut("repData", d);
        });
        on("POST", "/captcha/sms2", r -> {
            String m = r.s("mobile"), cv = r.s("captchaVerification");
            need(m.matches("1\\d{10}"), "手机号格式不正确");
            Object[] c = captchas.remove(cv.split("---")[0]);
            need(c != null && (boolean) c[1], "请先完成滑块验证");
            String code = String.format("%06d", RND.nextInt(1000000));
            sms.put(m, new Object[]{code, System.currentTimeMillis() + 5 * 60000});
            System.out.println("[backend] SMS code for " + m + ": " + code);
            return ok(code, "发送成功");
        });
        on("POST", "/user-center/user/register", r -> {
            String m = r.s("mobile");
            need(byPhone(m) == null, "该手机号已注册");
            need(!r.s("credential").isEmpty(), "请输入密码");
            need(useSms(m, r.s("smsCaptcha")), "短信验证码错误或已过期");
            JSONObject u = new JSONObject(true).fluentPut("userId", id("")).fluentPut("phone", m).fluentPut("cred", r.s("credential"))
                    .fluentPut("nickname", "用户" + m.substring(7)).fluentPut("created", now("yyyy-MM-dd HH:mm:ss"));
            users.put(u.getString("userId"), u);
            return ok(u.getString("userId"), "注册成功");
        });
        on("POST", "/user-center/user/forgetPwd", r -> {
            JSONObject u = byPhone(r.s("identifier"));
            need(u != null, "该手机号未注册");
            need(!r.s("newCredential").isEmpty(), "请输入新密码");
            need(useSms(r.s("identifier"), r.s("smsCaptcha")), "短信验证码错误或已过期");
            u.put("cred", r.s("newCredential"));
            revoke(u.getString("userId"));
            return ok(null, "密码重置成功");
        });
        on("GET|POST", "/oauth/token", r -> {
            if (!Arrays.asList("app", "YOUR_CLIENT_ID").contains(r.s("client_id"))) throw oauthError("invalid_client", "客户端无效");
            switch (r.s("grant_type")) {
                case "password": {
                    JSONObject u = byPhone(r.s("username"));
                    if (u == null || !norm(u.getString("cred")).equals(norm(r.s("password")))) throw oauthError("invalid_grant", "用户名或密码错误");
                    return issue(u.getString("userId"), true);
                }
                case "refresh_token": {
                    String uid = refresh.remove(r.s("refresh_token"));
                    if (uid == null) throw oauthError("invalid_grant", "Invalid refresh token");
                    return issue(uid, true);
                }
                case "client_credentials":
                    return issue(null, false);
                default:
                    throw oauthError("unsupported_grant_type", "不支持的授权类型");
            }
        });
        on("GET", "/user-center/user/info", r -> ok(new JSONObject().fluentPut("user", userInfo(user(r)))));
        on("PUT|POST", "/user-center/user/edit", r -> {
            JSONObject u = user(r);
            if (r.json.containsKey("nickname")) { need(!r.s("nickname").isEmpty(), "昵称不能为空"); u.put("nickname", r.s("nickname")); }
            if (r.json.containsKey("avatar")) u.put("avatar", r.s("avatar"));
            return ok(userInfo(u), "修改成功");
        });
        on("GET", "/dispatch/app/login", r -> ok(null));
        on("POST", "/v2_5/userapp/user/2_5/logout", r -> {
            JSONObject u = user(r);
            need(u.getString("phone").equals(r.s("phone")), "手机号与当前账号不符");
            if (!sms.containsKey(r.s("phone"))) throw new Http(500, fail(500, "短信验证码不存在"));
            need(useSms(r.s("phone"), r.s("smsCaptcha")), "短信验证码错误或已过期");
            JSONObject cx = u.getJSONObject("cxCard");
            if (cx != null && cx.getIntValue("statusCode") == 1 && cx.getDoubleValue("balance") > 0) return fail(100, "您的畅行卡尚有余额未退款，暂不能注销账号");
            users.remove(u.getString("userId"));
            revoke(u.getString("userId"));
            return ok(null, "注销成功");
        });

        // --- lines, stations, buses
        on("GET", "/v2_5/travel/homePage/getNearLine", r -> ok(T.nearLines(dbl(r.s("longitude")), dbl(r.s("latitude")))));
        on("GET", "/v2_5/travel/homePage/getNearSite", r -> ok(T.nearSites(dbl(r.s("longitude")), dbl(r.s("latitude")))));
        on("GET", "/v2_5/travel/homePage/getLineAndSite", r -> ok(T.search(r.s("content"))));
        on("GET", "/v2_5/travel/homePage/getLineOperatingTime", r -> ok(T.operatingTime(lineOrFail(r))));
        on("GET", "/v2_5/travel/realTimeDate/getBusstopByLineId", r -> ok(T.buses(lineOrFail(r))));
        on("GET", "/v2_5/travel/realTimeDate/getLineInfoByLineId", r -> ok(T.lineLatlng(lineOrFail(r))));
        on("GET", "/v2_5/travel/realTimeDate/getGuideBoardListByLineId", r -> ok(T.timetable(lineOrFail(r), num(r.s("upDown"), 1))));
        on("GET", "/v2_5/travel/realTimeDate/getSiteAndNearSiteByLineId", r -> ok(T.stationLists(lineOrFail(r), dbl(r.s("longitude")), dbl(r.s("latitude")))));
        on("GET", "/v2_5/travel/buscollect", r -> {
            JSONArray a = new JSONArray();
            for (String id : collects.getOrDefault(owner(r), new ArrayList<>())) a.add(T.lineInfo(T.line(id)).fluentPut("isCollect", true));
            return ok(a);
        });
        on("GET", "/v2_5/travel/buscollect/find", r -> ok(collects.getOrDefault(owner(r), new ArrayList<>()).contains(r.s("lineId")) ? "1" : "0"));
        on("POST", "/v2_5/travel/buscollect", r -> {
            lineOrFail(r);
            List<String> c = collects.computeIfAbsent(owner(r), k -> new ArrayList<>());
            need(!c.contains(r.s("lineId")), "已收藏该线路");
            c.add(r.s("lineId"));
            return ok("1", "收藏成功");
        });
        on("DELETE", "/v2_5/travel/buscollect", r -> {
            need(collects.getOrDefault(owner(r), new ArrayList<>()).remove(r.s("lineId")), "未收藏该线路");
            return ok("1", "已取消收藏");
        });
        on("GET", "/v2_5/travel/yremind", r -> ok(filter(reminders.getOrDefault(owner(r), new ArrayList<>()),
                x -> x.getString("lineId").equals(r.s("lineId")) && x.getString("upOrDown").equals(r.s("upOrDown")))));
        on("POST", "/v2_5/travel/yremind", r -> {
            lineOrFail(r);
            List<JSONObject> l = reminders.computeIfAbsent(owner(r), k -> new ArrayList<>());
            int site = num(r.s("alarmSiteNum"), -1), n = num(r.s("num"), -1);
            need(site >= 1 && n >= 1, "请选择有效的提醒站点");
            l.removeIf(x -> x.getString("lineId").equals(r.s("lineId")) && x.getString("upOrDown").equals(r.s("upOrDown")) && x.getIntValue("alarmSiteNum") + x.getIntValue("num") == site + n);
            l.add(new JSONObject(true).fluentPut("lineId", r.s("lineId")).fluentPut("upOrDown", r.s("upOrDown")).fluentPut("alarmSiteNum", site)
                    .fluentPut("num", n).fluentPut("clickSiteName", r.s("clickSiteName")));
            return ok("1", "提醒设置成功");
        });
        on("DELETE", "/v2_5/travel/yremind", r -> {
            need(reminders.getOrDefault(owner(r), new ArrayList<>()).removeIf(x -> x.getString("lineId").equals(r.s("lineId"))
                    && x.getString("upOrDown").equals(r.s("upOrDown")) && x.getString("alarmSiteNum").equals(r.s("alarmSiteNum"))), "提醒不存在");
            return ok("1", "已取消提醒");
        });

        // --- city content
        on("GET", "/ope/weather", r -> {
            LocalDateTime n = Transit.now();
            JSONObject w = D.getJSONObject("weather");
            int m = n.getMonthValue() - 1, hi = w.getJSONArray("high").getIntValue(m), lo = w.getJSONArray("low").getIntValue(m);
            double f = (1 - Math.cos((n.getHour() + 19) % 24 / 24.0 * 2 * Math.PI)) / 2;
            JSONArray codes = w.getJSONArray("codes");
            return ok(new JSONObject(true).fluentPut("city", r.s("areaName").isEmpty() ? D.getString("city") : r.s("areaName"))
                    .fluentPut("condCode", codes.getIntValue(n.getDayOfYear() % codes.size())).fluentPut("fl", String.valueOf(Math.round(lo + (hi - lo) * f))));
        });
        on("GET", "/ope/notice/queryActive", r -> {
            List<JSONObject> l = filter(objs(D.getJSONArray("notices")), n -> r.s("noticeType").isEmpty() || n.getString("noticeType").equals(r.s("noticeType")));
            l.sort((a, b) -> b.getString("pubTime").compareTo(a.getString("pubTime")));
            return ok(l);
        });
        on("GET", "/ope/ad/queryActive", r -> {
            JSONArray a = new JSONArray(), ads = D.getJSONArray("ads");
            for (int i = 0; i < ads.size(); i++) {
                JSONObject ad = (JSONObject) ads.getJSONObject(i).clone();
                ad.remove("color");
                a.add(ad.fluentPut("id", String.valueOf(i + 1)).fluentPut("adPic", r.base() + "/files/ad_" + i + ".png"));
            }
            return ok(a);
        });
        on("GET", "/v2_5/travel/advert", r -> ok(D.getJSONObject("advert")));
        on("GET", "/ope/website/queryWebsite", r -> {
            JSONArray a = new JSONArray();
            if (r.s("areaCode").isEmpty() || r.s("areaCode").contains(D.getString("areaCode")))
                for (JSONObject o : objs(D.getJSONArray("outlets")))
                    a.add(new JSONObject(true).fluentPut("websiteName", o.getString("websiteName")).fluentPut("websiteAddr", o.getString("websiteAddr"))
                            .fluentPut("longitude", o.getDoubleValue("lng")).fluentPut("latitude", o.getDoubleValue("lat"))
                            .fluentPut("phone", o.getString("phone")).fluentPut("businessHours", o.getString("businessHours")));
            return ok(a);
        });
        on("GET", "/ope/sugg/queryCommProblem", r -> ok(D.getJSONArray("faq")));
        on("GET", "/ope/version/find", r -> ok(D.getJSONObject("version")));
        on("GET", "/business-dict-api/dict/listAll", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject o : objs(D.getJSONArray("dicts")))
                a.add(((JSONObject) o.clone()).fluentPut("id", o.getString("type") + "_" + o.getString("code")).fluentPut("typeValue", o.getString("type")).fluentPut("status", "1").fluentPut("appId", "1014"));
            return ok(a);
        });
        on("GET", "/corp-admin/appManagement/appChannel", r -> ok(D.getJSONArray("channels")));
        on("GET", "/corp-admin/appManagement/appLostList", r -> page(filter(lostItems(), o ->
                (r.s("lostType").isEmpty() || o.getString("lostType").equals(r.s("lostType"))) && (r.s("state").isEmpty() || o.getString("state").equals(r.s("state")))
                        && (r.s("startDate").isEmpty() || o.getString("pickupTime").substring(0, 10).compareTo(r.s("startDate")) >= 0)
                        && (r.s("endDate").isEmpty() || o.getString("pickupTime").substring(0, 10).compareTo(r.s("endDate")) <= 0)), r));

        // --- feedback and uploaded images
        on("POST", "/zuul/file-center/file/uploadImg", r -> {
            user(r);
            need(!r.files.isEmpty(), "未收到文件");
            JSONArray a = new JSONArray();
            for (Object[] f : r.files) {
                String fn = (String) f[0], ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg", name = UUID.randomUUID() + ext;
                files.put(name, new Object[]{ext.equals(".png") ? "image/png" : "image/jpeg", f[1]});
                a.add(new JSONObject(true).fluentPut("name", fn).fluentPut("domain", r.base()).fluentPut("path", "/files/" + name).fluentPut("bizTag", r.s("bizTag")));
            }
            return ok(a, "上传成功");
        });
        on("GET", "/files/*", r -> {
            Object[] f = files.get(r.path.substring("/files/".length()));
            if (f == null) throw new Http(404, fail("文件不存在"));
            throw new Http(200, f[1], (String) f[0]);
        });
        on("POST", "/corp-admin/appManagement/appServiceSave", r -> {
            JSONObject u = user(r);
            need(!r.s("feedbackNote").isEmpty(), "请输入反馈内容");
            JSONObject type = objs(D.getJSONArray("dicts")).stream().filter(o -> o.getString("type").equals("feedback_type_2.5") && o.getString("code").equals(r.s("feedbackType"))).findFirst().orElse(null);
            list(u, "feedback").add(0, new JSONObject(true).fluentPut("id", id("F")).fluentPut("userId", u.getString("userId")).fluentPut("feedbackNote", r.s("feedbackNote"))
                    .fluentPut("feedbackType", r.s("feedbackType")).fluentPut("feedbackTypeModel", type).fluentPut("feedbackChannel", r.s("feedbackChannel"))
                    .fluentPut("attachmentServiceList", r.json.getJSONArray("attachmentServiceList")).fluentPut("feedbackTime", now("yyyy-MM-dd HH:mm:ss"))
                    .fluentPut("machineType", r.s("machineType")).fluentPut("systemType", r.s("systemType")).fluentPut("versionName", r.s("versionName"))
                    // the operator's acknowledgement, addressed by the feedback's type and channel
                    .fluentPut("acceptNote", "您反馈的" + (type == null ? "" : "「" + type.getString("value") + "」") + "问题已受理，已转" + objs(D.getJSONArray("channels")).stream()
                            .filter(c -> c.getString("channelCode").equals(r.s("feedbackChannel"))).map(c -> c.getString("corpName")).findFirst().orElse("客服") + "处理，感谢您的支持。")
                    .fluentPut("acceptTime", now("yyyy-MM-dd HH:mm:ss")));
            return ok(null, "反馈成功，感谢您的宝贵意见");
        });
        on("GET", "/corp-admin/appManagement/appServiceList", r -> page(objs(list(user(r), "feedback")), r));

        // --- physical cards, the legacy 畅行卡 and its records, Alipay sign-in (not available)
        on("GET", "/v2_5/travel/card", r -> ok(list(user(r), "cards")));
        on("POST", "/v2_5/travel/card", r -> {
            JSONObject u = user(r);
            String no = r.s("busCardNo").replace(" ", "");
            need(no.matches("\\d{19}"), "请输入正确的卡号");
            need(!r.s("busCardName").isEmpty(), "请输入卡片名称");
            need(objs(list(u, "cards")).stream().noneMatch(c -> c.getString("busCardNo").equals(no)), "该卡已绑定");
            long t = Transit.ms(Transit.now());
            list(u, "cards").add(new JSONObject(true).fluentPut("uuid", id("C")).fluentPut("userId", u.getString("userId")).fluentPut("busCardName", r.s("busCardName"))
                    .fluentPut("busCardNo", no).fluentPut("isCommon", "2").fluentPut("creatTime", t).fluentPut("effStartTime", t).fluentPut("modifyTime", t));
            return ok(null, "绑定成功");
        });
        on("DELETE", "/v2_5/travel/card", r -> {
            need(list(user(r), "cards").removeIf(c -> ((JSONObject) c).getString("uuid").equals(r.s("uuid"))), "卡片不存在");
            return ok(null, "删除成功");
        });
        on("GET", "/qrmanager/qrManager/getCXCardStatus", r -> {
            JSONObject cx = user(r).getJSONObject("cxCard");
            return ok(cx != null ? cx : new JSONObject(true).fluentPut("statusCode", 0).fluentPut("accountNum", "").fluentPut("balance", 0).fluentPut("remark", ""));
        });
        on("POST", "/qrmanager/qrManager/applyRefund", r -> {
            JSONObject cx = user(r).getJSONObject("cxCard");
            need(cx != null && cx.getIntValue("statusCode") == 1 && cx.getDoubleValue("balance") > 0, "当前卡片无可退余额");
            need(!r.s("applyName").isEmpty() && !r.s("refundAccount").isEmpty(), "请填写姓名和退款账号");
            cx.fluentPut("statusCode", 3).fluentPut("refund", new JSONObject(r.json).fluentPut("applyTime", now("yyyy-MM-dd HH:mm:ss")));
            return ok(null, "申请成功，我们将在10个工作日内处理");
        });
        on("GET", "/qrmanager/userCard/getBillInfo", r -> {
            JSONObject u = user(r), cx = u.getJSONObject("cxCard");
            need(cx != null && cx.getString("accountNum").equals(r.s("cardNum")), "卡号不属于当前用户");
            JSONArray det = new JSONArray();
            long top = 0, pay = 0;
            for (JSONObject t : objs(list(u, "trades")))
                if (t.getString("time").startsWith(r.s("date"))) {
                    if (t.getString("type").equals("01")) top += t.getLongValue("amount"); else pay += t.getLongValue("amount");
                    det.add(new JSONObject(true).fluentPut("serialId", t.getString("serialId")).fluentPut("type", t.getString("type")).fluentPut("amount", t.getLongValue("amount"))
                            .fluentPut("tradingTime", Transit.ms(LocalDateTime.parse(t.getString("time").replace(' ', 'T')))));
                }
            return ok(new JSONObject(true).fluentPut("billInfo", new JSONObject(true).fluentPut("topUp", top).fluentPut("pay", pay)).fluentPut("detailInfo", det));
        });
        on("GET", "/tradingmanager/tradingRecord/queryUserTradingRecord", r -> {
            JSONObject u = user(r), cx = u.getJSONObject("cxCard");
            need(cx != null && cx.getString("accountNum").equals(r.s("cardNo")), "卡号不属于当前用户");
            JSONArray det = new JSONArray();
            double sum = 0;
            for (JSONObject t : objs(list(u, "trades")))
                if (t.getString("type").equals("02") && t.getString("time").startsWith(r.s("queryDate"))) {
                    sum += t.getLongValue("amount") / 100.0;
                    det.add(new JSONObject(true).fluentPut("biz_no", t.getString("serialId")).fluentPut("amount", String.format("%.2f", t.getLongValue("amount") / 100.0))
                            .fluentPut("biz_time", t.getString("time")).fluentPut("start_terminal_time", t.getString("time")).fluentPut("card_no", r.s("cardNo")).fluentPut("city_name", D.getString("city")));
                }
            return ok(new JSONObject(true).fluentPut("billInfo", new JSONObject(true).fluentPut("consumeTotal", det.size()).fluentPut("consumeTotalAmount", sum)).fluentPut("detailInfo", det));
        });
        on("GET", "/tradingmanager/specialCardUser/queryForApp/*", r -> {
            String no = r.path.substring(r.path.lastIndexOf('/') + 1);
            return ok(objs(D.getJSONArray("specialCards")).stream().filter(c -> c.getString("accountNum").equals(no)).findFirst().orElse(null));
        });
        // The account-auth info the app hands to Alipay (the Inside stand-in answers it); exchanging Alipay's auth code stays unavailable.
        on("GET|POST", "/thirdparty/api/doAccountAuth", r -> new JSONObject(true).fluentPut("resultStatus", 1).fluentPut("resultDesc", "SUCCESS")
                .fluentPut("authInfo", "apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&biz_type=openservice&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + id("A")));
        on("GET|POST", "/thirdparty/api/getAlipayAuthToken", r -> new JSONObject(true).fluentPut("resultStatus", 0).fluentPut("resultDesc", "支付宝授权服务不可用"));

        // --- online recharge of a physical card and its NFC load (圈存)
        on("POST", "/v2_5/travel/recharge/v2", r -> {
            JSONObject u = user(r);
            List<String> cards = new ArrayList<>(), amounts = new ArrayList<>();
            for (JSONObject c : objs(list(u, "cards"))) cards.add(c.getString("busCardNo").substring(3));
            for (Object a : D.getJSONArray("rechargeAmounts")) amounts.add(String.format("%.2f", ((Number) a).doubleValue()));
            String card = dec(r.s("busCardNo"), cards), amount = dec(r.s("rechargeAmountEncrypt"), amounts), way = dec(r.s("payWay"), Arrays.asList("1", "2")),
                    read = dec(r.s("readCardType"), Arrays.asList("0", "1"));
            need(card != null, "无法识别卡号，请先绑定该卡");
            need(amount != null && way != null, "充值参数无法识别");
            JSONObject c = objs(list(u, "cards")).stream().filter(x -> x.getString("busCardNo").endsWith(card)).findFirst().get();
            String no = "CZ" + now("yyyyMMddHHmmss") + (++seq);
            list(u, "recharges").add(0, new JSONObject(true).fluentPut("uuid", id("R")).fluentPut("orderNo", no).fluentPut("busCardNo", card)
                    .fluentPut("cardName", c.getString("busCardName")).fluentPut("rechargeAmount", Double.parseDouble(amount)).fluentPut("rechargeType", Integer.parseInt(way))
                    .fluentPut("readCardType", read).fluentPut("handleStatus", 0).fluentPut("platformOrderStatus", 0).fluentPut("cardBalance", 0)
                    .fluentPut("deviceType", "02").fluentPut("creatTime", Transit.ms(Transit.now())));
            return ok(alipay(no, amount, "公交卡充值"));
        });
        on("GET", "/v2_5/travel/recharge/queryOrder", r -> {
            List<JSONObject> l = filter(objs(list(user(r), "recharges")), o -> o.getIntValue("handleStatus") > 0
                    && (r.s("status").isEmpty() || o.getString("handleStatus").equals(r.s("status"))));
            int from = 0;
            for (int i = 0; i < l.size(); i++) if (l.get(i).getString("uuid").equals(r.s("uuid"))) from = i + 1;
            return ok(l.subList(from, Math.min(l.size(), from + 10)));
        });
        on("GET", "/v2_5/travel/recharge/queryActualizarOrder", r -> {
            JSONObject o = objs(list(user(r), "recharges")).stream().filter(x -> x.getIntValue("handleStatus") == 1 && sameCard(x.getString("busCardNo"), r.s("busCardNo"))).findFirst().orElse(null);
            need(o != null, "暂无可圈存的订单");
            long cents = Math.round(o.getDoubleValue("rechargeAmount") * 100);
            return ok(new JSONObject(true).fluentPut("cardArea", D.getString("areaCode")).fluentPut("cardNo", o.getString("busCardNo"))
                    .fluentPut("exceptionTag", o.containsKey("serialNumber") ? "1" : "0").fluentPut("kqMoney", String.format("%.2f", cents / 100.0))
                    .fluentPut("orderNo", o.getString("orderNo")).fluentPut("orderTime", o.getString("payTime")).fluentPut("writeCardMoney", String.format("%08X", cents)));
        });
        on("POST", "/v2_5/travel/actualizar/actualizarApply", r -> {
            JSONObject o = rechargeBy(user(r), "orderNo", r.s("platformOrderNo"));
            need(o != null && o.getIntValue("handleStatus") == 1, "订单不可圈存");
            need(!o.containsKey("serialNumber"), "该订单圈存未确认，请先确认异常订单");
            String t = now("yyyyMMddHHmmss"), sn = "QC" + t + (++seq);
            // MAC2 needs the card issuer's load key, which can't be had: this one is a stand-in.
            String mac = String.format("%08X", (o.getString("orderNo") + t + r.s("qcInitInfo")).hashCode());
            o.fluentPut("serialNumber", sn).fluentPut("cardCSN", r.s("cardCSN"));
            return ok(new JSONObject(true).fluentPut("apdu", "805200000B" + t + mac).fluentPut("rechargeTime", t).fluentPut("serialNumber", sn));
        });
        on("POST", "/v2_5/travel/actualizar/actualizarAffirm", r -> {
            JSONObject o = rechargeBy(user(r), "serialNumber", r.s("serialNumber"));
            need(o != null, "圈存流水不存在");
            if ("02".equals(r.s("flag"))) o.fluentPut("handleStatus", 3).fluentPut("tac", r.s("tac")).fluentPut("loadTime", now("yyyy-MM-dd HH:mm:ss"));
            else o.remove("serialNumber");
            return ok(null, "确认成功");
        });
        on("POST", "/v2_5/travel/actualizar/exceptionOrderConfirm", r -> {
            JSONObject o = rechargeBy(user(r), "orderNo", r.s("platformOrderNo"));
            need(o != null && o.getIntValue("handleStatus") == 1, "订单不存在");
            o.remove("serialNumber");
            return ok(null, "异常订单已确认");
        });
        // Stands in for the payment platform's notification (Alipay can't be had): only a test's own call marks an
        // order paid (status=success) or failed.
        on("POST|GET", "/pay/notify", r -> {
            // Any status but fail, an absent one included, counts as paid and nothing is verified,
            // unlike Alipay's asynchronous notification, which carries trade_status and a
            // signature the merchant must check.
            boolean paid = !"fail".equals(r.s("status"));
            for (JSONObject u : users.values()) {
                JSONObject o = rechargeBy(u, "orderNo", r.s("orderNo"));
                if (o != null && o.getIntValue("handleStatus") == 0) {
                    o.fluentPut("handleStatus", paid ? 1 : 2).fluentPut("platformOrderStatus", paid ? 1 : 2).fluentPut("payTime", now("yyyy-MM-dd HH:mm:ss"));
                    return ok(o.getString("orderNo"));
                }
                for (JSONObject t : objs(list(u, "tickets")))
                    if (t.getString("orderNo").equals(r.s("orderNo")) && !t.getBooleanValue("paid")) {
                        if (paid) t.fluentPut("paid", true).fluentPut("payTime", now("yyyy-MM-dd HH:mm:ss")).fluentPut("tradeNo", "ALI" + now("yyyyMMddHHmmss") + (++seq));
                        else list(u, "tickets").remove(t);
                        return ok(t.getString("orderNo"));
                    }
            }
            return fail("订单不存在或已处理");
        });

        // --- customized bus: lines, schedules, tickets, passengers, demands
        on("GET", "/customized-bus/travel/line/lineList", r -> {
            List<String> corps = Arrays.asList(r.s("corpIds").split(","));
            JSONArray a = new JSONArray();
            for (JSONObject l : T.lines.values())
                if (l.getBooleanValue("customized") && (r.s("corpIds").isEmpty() || corps.contains(l.getString("corpId"))) && l.getString("name").contains(r.s("keyword"))) {
                    List<JSONObject> s = T.sites(l, 1);
                    a.add(new JSONObject(true).fluentPut("id", l.getString("id")).fluentPut("lineName", l.getString("name")).fluentPut("corpId", l.getString("corpId"))
                            .fluentPut("startSiteName", s.get(0).getString("name")).fluentPut("endSiteName", s.get(s.size() - 1).getString("name")));
                }
            return ok(a);
        });
        on("GET", "/customized-bus/travel/schedule/scheduleLineList", r -> {
            JSONObject u = optUser(r);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject s : objs(D.getJSONArray("customSchedules")))
                if ((r.s("lineType").isEmpty() || s.getString("lineType").equals(r.s("lineType"))) && (r.s("ticketType").isEmpty() || s.getString("ticketType").equals(r.s("ticketType")))
                        && s.getString("scheduleName").contains(r.s("keyword")) && (r.s("siteId").isEmpty() || objs(s.getJSONArray("sites")).stream().anyMatch(x -> x.getString("id").equals(r.s("siteId")))))
                    l.add(ticketModel(s, u));
            return page(l, r);
        });
        on("GET", "/customized-bus/travel/schedule/scheduleLineSiteList", r -> {
            Map<String, JSONObject> m = new LinkedHashMap<>();
            for (JSONObject s : objs(D.getJSONArray("customSchedules")))
                for (JSONObject x : objs(s.getJSONArray("sites")))
                    if (x.getString("name").contains(r.s("siteName"))) m.put(x.getString("id"), new JSONObject(true).fluentPut("siteId", x.getString("id")).fluentPut("siteName", x.getString("name")));
            return ok(m.values());
        });
        on("GET", "/customized-bus/schedule/getOneDetail", r -> {
            JSONObject s = schedule(r.s("scheduleId"));
            need(s != null, "班次不存在");
            JSONObject t = ticketModel(s, optUser(r));
            List<JSONObject> up = scheduleSites(s, 1);
            return ok(t.fluentPut("isHasTicket", t.getString("isHasTicket")).fluentPut("scheduleSiteClockInformations", clock(s, 0)).fluentPut("timeDetail", String.join(",", runDates(s)))
                    .fluentPut("openStringDay", weekdays(s)).fluentPut("ticketNum", s.getString("seats")).fluentPut("ticketUsedNum", String.valueOf(sold(s.getString("scheduleId"))))
                    .fluentPut("startSiteId", up.get(0).getString("id")).fluentPut("endSiteId", up.get(up.size() - 1).getString("id"))
                    .fluentPut("startSiteStartTime", up.get(0).getString("time")).fluentPut("endSiteArriveTime", up.get(up.size() - 1).getString("time"))
                    .fluentPut("dispatchTime", up.get(0).getString("time")).fluentPut("singleRideCost", s.getString("ticketPrice")).fluentPut("scheduleStatu", "1")
                    .fluentPut("applicationEndTime", s.getString("endDate")).fluentPut("ticketPurchaseMethod", "1").fluentPut("ticketVerifyMethod", "1")
                    .fluentPut("ticketingStopHour", "2").fluentPut("lineAttribute", "1").fluentPut("isDelete", "0"));
        });
        on("GET", "/customized-bus/travel/ticket/recruitApplication", r -> {
            JSONObject u = user(r), s = schedule(r.s("scheduleId"));
            need(s != null && s.getString("lineType").equals("2"), "该班次不在招募中");
            need(!list(u, "recruits").contains(s.getString("scheduleId")), "您已报名该班次");
            list(u, "recruits").add(s.getString("scheduleId"));
            return ok(null, "报名成功");
        });
        on("GET", "/customized-bus/travel/ticket/ticketingPurchaseInfo", r -> ok(filter(objs(D.getJSONArray("purchaseInfo")), p -> r.s("corpId").isEmpty() || p.getString("corpId").equals(r.s("corpId")))));
        on("POST", "/customized-bus/travel/ticket/ticketingPre", r -> {
            JSONObject u = user(r);
            List<String> ids = new ArrayList<>(), nums = new ArrayList<>(), pids = new ArrayList<>(), combos = new ArrayList<>();
            for (JSONObject s : objs(D.getJSONArray("customSchedules"))) ids.add(s.getString("scheduleId"));
            for (int i = 1; i <= 20; i++) nums.add(String.valueOf(i));
            for (JSONObject p : objs(list(u, "passengers"))) pids.add(p.getString("passengerId"));
            String sid = dec(r.s("scheduleId"), ids), n = dec(r.s("ticketNum"), nums);
            need(sid != null && n != null, "订单参数无法识别");
            choices(pids, Integer.parseInt(n), "", new ArrayList<>(), combos);
            String pass = dec(r.s("passengerIds"), combos);
            need(pass != null, "乘客信息无法识别");
            JSONObject s = schedule(sid), t = ticketModel(s, u);
            need(t.getIntValue("isHasTicket") == 1 && s.getIntValue("seats") - sold(sid) >= Integer.parseInt(n), "余票不足");
            List<String> names = new ArrayList<>();
            JSONArray plist = new JSONArray();
            for (String p : pass.split(","))
                for (JSONObject x : objs(list(u, "passengers"))) if (x.getString("passengerId").equals(p)) { names.add(x.getString("passengerName")); plist.add(x); }
            String no = "DP" + now("yyyyMMddHHmmss") + (++seq), amount = String.format("%.2f", s.getDoubleValue("ticketPrice") * Integer.parseInt(n));
            list(u, "tickets").add(0, new JSONObject(true).fluentPut("id", id("T")).fluentPut("orderNo", no).fluentPut("paid", false).fluentPut("userId", u.getString("userId"))
                    .fluentPut("userName", u.getString("nickname")).fluentPut("bindingMobile", u.getString("phone")).fluentPut("corpId", s.getString("corpId"))
                    .fluentPut("scheduleId", sid).fluentPut("scheduleName", s.getString("scheduleName")).fluentPut("lineName", s.getString("lineName"))
                    .fluentPut("ticketType", s.getString("ticketType")).fluentPut("ticketNum", Long.parseLong(n)).fluentPut("ticketPrice", s.getDoubleValue("ticketPrice"))
                    .fluentPut("orderAmount", amount).fluentPut("payMethod", "2").fluentPut("creatTime", now("yyyy-MM-dd HH:mm:ss")).fluentPut("passengerIds", pass)
                    .fluentPut("passengerNames", String.join(",", names)).fluentPut("departureTime", t.getString("departureTime"))
                    .fluentPut("returnTime", t.getString("returnTime")).fluentPut("startTime", t.getString("startTime"))
                    .fluentPut("endTime", t.getString("endTime")).fluentPut("openStringDay", weekdays(s)).fluentPut("timeDetail", String.join(",", runDates(s))).fluentPut("orderPassengerList", plist)
                    .fluentPut("upScheduleSiteClockInformations", clock(s, 1)).fluentPut("downScheduleSiteClockInformations", clock(s, 2)));
            return ok(alipay(no, amount, s.getString("scheduleName")));
        });
        on("GET", "/customized-bus/travel/ticket/ticketOrderListByUser", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : objs(list(user(r), "tickets"))) if (o.getBooleanValue("paid")) l.add(orderView(o, false));
            return page(l, r);
        });
        on("GET", "/customized-bus/travel/ticket/ticketOrderDetail", r -> {
            JSONObject o = objs(list(user(r), "tickets")).stream().filter(x -> x.getString("id").equals(r.s("id")) && x.getBooleanValue("paid")).findFirst().orElse(null);
            need(o != null, "订单不存在");
            return ok(orderView(o, true));
        });
        on("GET", "/customized-bus/travel/passenger/listPassengerInformationByUser", r -> ok(list(user(r), "passengers")));
        on("POST", "/customized-bus/travel/passenger/insert", r -> {
            JSONObject u = user(r);
            need(!r.s("passengerName").isEmpty(), "请输入乘客姓名");
            need(r.s("passengerMobile").matches("1\\d{10}"), "请输入正确的手机号");
            list(u, "passengers").add(new JSONObject(true).fluentPut("passengerId", id("")).fluentPut("passengerName", r.s("passengerName"))
                    .fluentPut("passengerMobile", r.s("passengerMobile")).fluentPut("userId", u.getString("userId")).fluentPut("userName", u.getString("nickname"))
                    .fluentPut("bindingMobile", u.getString("phone")).fluentPut("corpId", "3"));
            return ok(null, "添加成功");
        });
        on("POST", "/customized-bus/travel/passenger/update", r -> {
            JSONObject p = objs(list(user(r), "passengers")).stream().filter(x -> x.getString("passengerId").equals(r.s("passengerId"))).findFirst().orElse(null);
            need(p != null, "乘客不存在");
            need(!r.s("passengerName").isEmpty() && r.s("passengerMobile").matches("1\\d{10}"), "请输入正确的乘客信息");
            p.fluentPut("passengerName", r.s("passengerName")).fluentPut("passengerMobile", r.s("passengerMobile"));
            return ok(null, "修改成功");
        });
        on("DELETE", "/customized-bus/travel/passenger/delete", r -> {
            need(list(user(r), "passengers").removeIf(x -> ((JSONObject) x).getString("passengerId").equals(r.s("passengerId"))), "乘客不存在");
            return ok(null, "删除成功");
        });
        on("POST", "/customized-bus/customized/demand/insert", r -> {
            JSONObject u = user(r);
            need(!r.s("startSiteName").isEmpty() && !r.s("endSiteName").isEmpty(), "请选择起点和终点");
            need(!r.s("arriveTime").isEmpty(), "请选择出发时间");
            JSONObject d = new JSONObject(r.json).fluentPut("id", "DZ" + now("yyyyMMdd") + (++seq)).fluentPut("createTime", now("yyyy-MM-dd HH:mm:ss"))
                    .fluentPut("creator", u.getString("userId")).fluentPut("creatorName", u.getString("nickname"));
            list(u, "demands").add(0, d);
            return ok(d.getString("id"), "提交成功");
        });
        on("GET", "/customized-bus/customized/demand/myCustomizedDemand", r -> page(objs(list(user(r), "demands")), r));
    }
}
