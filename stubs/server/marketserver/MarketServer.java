// Stand-in for the app's API server (test source root): serves the API contract from a JSON data file,
// sends SMS codes to the console instead of phones, keeps sessions, counts and loan applications in memory.
package marketserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MarketServer {
    private static final String PHONE = "1[3-9]\\d{9}";

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final JsonObject data;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final List<Map<String, String>> applications = new CopyOnWriteArrayList<>();

    private MarketServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public static MarketServer start(int port, Path dataFile) throws IOException {
        MarketServer s = new MarketServer(port, dataFile);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public JsonObject data() {
        return data;
    }

    public int count(String type) {
        return counts.getOrDefault(type, 0);
    }

    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public List<Map<String, String>> applications() {
        return applications;
    }

    public static void main(String[] args) throws IOException {
        start(18080, Paths.get(args.length > 0 ? args[0] : "stubs/server/market-data.json"));
        System.out.println("MarketServer listening on port 18080");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(4, path.length() - 4)));
                return;
            }
            Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject answer = answer(path, f, sessions.get(f.getOrDefault("token", "")));
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** The answer for one API path, or null for an unknown path; phone is the token's phone or null. */
    private JsonObject answer(String path, Map<String, String> f, String phone) {
        JsonObject d = new JsonObject();
        switch (path) {
            case "market":
                d.add("home", data.get("home"));
                d.add("allSwitch", data.get("allSwitch"));
                return ok(d);
            case "popup":
                return ok(images(data.get("popup")).getAsJsonObject());
            case "h5":
                d.add("url", data.get("h5"));
                return ok(d);
            case "main":
                for (String k : new String[]{"hmdjc", "jkfl", "banner"}) {
                    d.add(k, images(data.get(k)));
                }
                return ok(d);
            case "sms": {
                String p = f.getOrDefault("phone", "");
                if (!p.matches(PHONE)) return fail("手机号格式错误");
                if (f.getOrDefault("captcha_token", "").isEmpty()) return fail("请先完成验证");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(p, code);
                System.out.println("[SMS] " + p + ": " + code);
                return reply(1, "发送成功", d);
            }
            case "login": {
                String p = f.getOrDefault("phone", "");
                if (!codes.remove(p, f.getOrDefault("code", ""))) return fail("验证码错误");
                d.addProperty("token", session(p));
                return ok(d);
            }
            case "sy_login": {
                String t = f.getOrDefault("sy_token", "");
                String p = null;
                try {
                    if (t.startsWith("sy.")) p = new String(Base64.getDecoder().decode(t.substring(3)), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException ignored) {
                }
                if (p == null || !p.matches(PHONE)) return fail("一键登录失败");
                d.addProperty("token", session(p));
                d.addProperty("phone", p);
                return ok(d);
            }
            case "count":
                counts.merge(f.getOrDefault("type", ""), 1, Integer::sum);
                return ok(d);
            case "market_with_token":
            case "main_with_token":
            case "user_info":
            case "borrowing":
            case "state":
            case "loan_apply":
                return phone == null ? fail("请先登录") : withToken(path, f, phone, d);
            default:
                return null;
        }
    }

    private JsonObject withToken(String path, Map<String, String> f, String phone, JsonObject d) {
        switch (path) {
            case "market_with_token":
                for (String k : new String[]{"allSwitch", "lifeSwitch", "mallSwitch"}) d.add(k, data.get(k));
                return ok(d);
            case "main_with_token":
                d.add("tab_kg", data.get("tab_kg"));
                return ok(d);
            case "user_info":
                d.addProperty("phone", phone);
                return ok(d);
            case "borrowing":
                d.add("jdd_kg", data.get("jdd_kg"));
                return ok(d);
            case "state": {
                JsonObject state = data.getAsJsonObject("state");
                JsonObject phones = state.getAsJsonObject("phones");
                return ok(phones != null && phones.has(phone) ? phones.getAsJsonObject(phone) : state.getAsJsonObject("default"));
            }
            default: // loan_apply
                long amount;
                try {
                    amount = Long.parseLong(f.getOrDefault("amount", ""));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) return fail("amount 借款金额无效");
                for (String k : new String[]{"term", "purpose"}) {
                    String v = f.getOrDefault(k, "");
                    if (v.isEmpty() || v.equals("null")) return fail(k + " 不能为空");
                }
                Map<String, String> app = new HashMap<>(f);
                app.put("phone", phone);
                applications.add(app);
                return reply(1, "申请已提交", d);
        }
    }

    private String session(String phone) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, phone);
        return token;
    }

    /** Deep copy of e with every image name under "image_url" turned into this server's image URL. */
    private JsonElement images(JsonElement e) {
        JsonElement c = e.deepCopy();
        if (c.isJsonArray()) {
            for (int i = 0; i < c.getAsJsonArray().size(); i++) c.getAsJsonArray().set(i, images(c.getAsJsonArray().get(i)));
        } else if (c.isJsonObject()) {
            JsonObject o = c.getAsJsonObject();
            if (o.has("image_url")) o.addProperty("image_url", base + "img/" + o.get("image_url").getAsString() + ".png");
        }
        return c;
    }

    private static JsonObject ok(JsonObject d) {
        return reply(1, "成功", d);
    }

    private static JsonObject fail(String msg) {
        return reply(0, msg, new JsonObject());
    }

    private static JsonObject reply(int code, String msg, JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", d);
        return o;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    /** A 64x64 PNG of one colour taken from the name's hash. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 64];
        Arrays.fill(px, name.hashCode() & 0xFFFFFF);
        img.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
