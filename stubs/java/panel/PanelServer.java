// Stand-in for the subscription panel (a v2board/sspanel-style HTTP API, not served by any registry): serves every request the app makes on 127.0.0.1 from in-memory state seeded from /panel.json.
package panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * All state is held in memory, seeded from /panel.json at construction and lost when the process
 * ends, where a real panel keeps users, orders and tickets in a database.
 */
public class PanelServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s<>&\"']+@[^@\\s<>&\"']+\\.[^@\\s<>&\"']+");
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final JSONObject config, coupons;
    private final JSONArray users, shops, nodes, tickets;
    private final Map<String, JSONObject> items = new HashMap<>(); // plan id + "/" + cycle -> item (with its plan level)
    private final Map<String, JSONObject> sessions = new HashMap<>(); // auth token -> user
    private final Map<String, String> emailCodes = new HashMap<>();
    private final Map<String, Object> approvedLogins = new HashMap<>(); // scanned login token -> approving user id
    private final Map<String, JSONObject> orders = new HashMap<>();
    private int nextId = 1000;

    public PanelServer(int port) {
        try (InputStream in = PanelServer.class.getResourceAsStream("/panel.json")) {
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            config = data.getJSONObject("config");
            coupons = data.getJSONObject("coupons");
            users = data.getJSONArray("users");
            shops = data.getJSONArray("shops");
            nodes = data.getJSONArray("nodes");
            tickets = data.getJSONArray("tickets");
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Object s : shops) {
            JSONObject shop = (JSONObject) s;
            for (Object i : shop.getJSONArray("items")) {
                JSONObject item = (JSONObject) i;
                item.put("level", shop.getIntValue("level"));
                item.put("status", 1);
                item.put("transfer_enable", item.getString("transfer") + "GB");
                item.put("content", new JSONObject().fluentPut("class", shop.getString("level"))
                        .fluentPut("class_expire", item.getString("days")).fluentPut("bandwidth", item.getString("transfer")).toJSONString());
                items.put(item.getString("id") + "/" + item.getString("cycle"), item);
            }
        }
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) {
        PanelServer panel = new PanelServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        panel.start();
        System.out.println(panel.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized String lastCode(String email) {
        return emailCodes.get(email);
    }

    public synchronized boolean approved(String loginToken) {
        return approvedLogins.containsKey(loginToken);
    }

    public JSONObject config() {
        return config;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (type != null && type.contains("x-www-form-urlencoded")) parse(body, p);
            route(ex, ex.getRequestURI().getPath().substring(1), p);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", res(0, "服务器错误").toJSONString());
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "":
                html(ex, 200, "<h2>官网</h2><p>订阅面板（替身）</p>");
                return;
            case "config.json":
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(List.of(url())));
                return;
            case "api/v1/app/config": {
                JSONObject c = config.clone();
                if (c.getString("baseUrl") == null || c.getString("baseUrl").isEmpty()) c.put("baseUrl", url());
                json(ex, res(1, "").fluentPut("config", c));
                return;
            }
            case "api/v1/passport/comm/sendEmailVerify":
                json(ex, sendCode(p.getOrDefault("email", "").trim()));
                return;
            case "api/v1/passport/auth/register":
                json(ex, register(p));
                return;
            case "api/v1/passport/auth/login":
                login(ex, p);
                return;
            case "api/v1/getclash":
                subscription(ex, p.get("token"));
                return;
        }
        if (path.startsWith("pay/")) {
            pay(ex, path.substring(4), p);
            return;
        }
        JSONObject user = session(ex, path.equals("api/v1/support") ? p.get("token") : null);
        if (user == null) {
            if (path.equals("api/v1/support")) html(ex, 403, "<p>登录状态失效</p>");
            else json(ex, res(-1, "登录状态失效"));
            return;
        }
        String uid = user.getString("id");
        switch (path) {
            case "api/v1/user/info":
                json(ex, info(user));
                return;
            case "api/v1/user/server": {
                JSONArray list = new JSONArray();
                for (Object o : nodes) {
                    JSONObject n = (JSONObject) o;
                    list.add(new JSONObject().fluentPut("id", n.get("id")).fluentPut("name", n.getString("name"))
                            .fluentPut("text", n.getString("text")).fluentPut("node_ip", n.getString("server") + ":" + port(n)));
                }
                json(ex, res(1, "").fluentPut("data", list));
                return;
            }
            case "api/v1/user/shop": {
                JSONArray keys = new JSONArray(), desc = new JSONArray();
                JSONObject data = new JSONObject();
                for (Object o : shops) {
                    JSONObject s = (JSONObject) o;
                    keys.add(s.getString("name"));
                    desc.add(s.getJSONArray("desc"));
                    data.put(s.getString("name"), s.getJSONArray("items"));
                }
                json(ex, res(1, "").fluentPut("shops", new JSONObject().fluentPut("keys", keys).fluentPut("desc", desc).fluentPut("data", data)));
                return;
            }
            case "api/v1/user/coupon/check":
                json(ex, p.getOrDefault("shopcoupon", "").isEmpty() ? res(0, "优惠码无效") : quote(user, p));
                return;
            case "api/v1/user/order/save": {
                JSONObject q = quote(user, p);
                String pay = p.getOrDefault("type", "");
                if (q.getIntValue("ret") == 1 && !pay.isEmpty()) {
                    String enabled = config.getJSONObject("payment").getString(pay);
                    if (enabled == null || enabled.isEmpty()) q = res(0, "不支持该支付方式");
                }
                if (q.getIntValue("ret") == 1) {
                    String id = String.valueOf(nextId++);
                    orders.put(id, new JSONObject().fluentPut("user", user).fluentPut("item", item(p))
                            .fluentPut("total", q.getJSONObject("data").getString("total")).fluentPut("paid", false));
                    q = res(1, "订单已创建").fluentPut("url", url() + "pay/" + id);
                }
                json(ex, q);
                return;
            }
            case "api/v1/user/order/balance": {
                JSONObject q = quote(user, p);
                if (q.getIntValue("ret") == 1) {
                    BigDecimal balance = user.getBigDecimal("balance"), total = q.getJSONObject("data").getBigDecimal("total");
                    if (balance.compareTo(total) < 0) q = res(0, "余额不足");
                    else {
                        user.put("balance", money(balance.subtract(total)));
                        grant(user, item(p));
                        q = res(1, "购买成功");
                    }
                }
                json(ex, q);
                return;
            }
            case "api/v1/user/ticket/fetch": {
                JSONArray list = new JSONArray();
                for (int i = tickets.size() - 1; i >= 0; i--) {
                    JSONObject t = tickets.getJSONObject(i);
                    if (uid.equals(t.getString("user_id"))) list.add(new JSONObject().fluentPut("id", t.get("id"))
                            .fluentPut("title", t.getString("title")).fluentPut("content", t.getString("content"))
                            .fluentPut("status", t.getString("status")).fluentPut("created_at", t.getString("created_at")));
                }
                json(ex, res(1, "").fluentPut("data", list));
                return;
            }
            case "api/v1/user/ticket/detail": {
                JSONObject t = ticket(uid, p.get("id"));
                json(ex, t == null ? res(0, "工单不存在") : res(1, "").fluentPut("data", t));
                return;
            }
            case "api/v1/user/ticket/reply": {
                JSONObject t = ticket(uid, p.get("id"));
                String content = p.getOrDefault("content", "").trim();
                if (t == null) json(ex, res(0, "工单不存在"));
                else if ("关闭".equals(t.getString("status"))) json(ex, res(0, "工单已关闭，无法回复"));
                else if (content.isEmpty()) json(ex, res(0, "回复内容不能为空"));
                else {
                    t.getJSONArray("message").add(message(uid, content));
                    t.put("status", "待回复");
                    json(ex, res(1, "回复成功"));
                }
                return;
            }
            case "api/v1/user/ticket/save": {
                String title = p.getOrDefault("title", "").trim(), content = p.getOrDefault("content", "").trim();
                if (title.isEmpty() || content.isEmpty()) {
                    json(ex, res(0, "标题和内容不能为空"));
                    return;
                }
                JSONObject m = message(uid, content);
                tickets.add(new JSONObject().fluentPut("id", nextId++).fluentPut("user_id", uid).fluentPut("title", title)
                        .fluentPut("level", p.getOrDefault("level", "1")).fluentPut("status", "待回复").fluentPut("created_at", m.get("created_at"))
                        .fluentPut("content", content).fluentPut("message", new JSONArray().fluentAdd(m)));
                json(ex, res(1, "工单已提交"));
                return;
            }
            case "api/v1/user/invite": {
                String code = user.getString("invite_code");
                json(ex, res(1, "").fluentPut("invite_url", url() + "#/register?code=" + code).fluentPut("invite_code", code));
                return;
            }
            case "api/v1/user/qrlogin": {
                String token = p.getOrDefault("token", "").trim();
                if (token.isEmpty()) json(ex, res(0, "二维码无效"));
                else {
                    approvedLogins.put(token, user.get("id"));
                    json(ex, res(1, "登录成功"));
                }
                return;
            }
            case "api/v1/support":
                html(ex, 200, "<h2>客服中心</h2><p>" + user.getString("email") + "，请描述您的问题，客服会尽快回复。</p>");
                return;
            default:
                send(ex, 404, "application/json; charset=utf-8", res(0, "接口不存在").toJSONString());
        }
    }

    /**
     * Nothing is mailed: the six-digit code is only stored in emailCodes for lastCode to read,
     * whereas a real panel emails it to the address.
     */
    private JSONObject sendCode(String email) {
        if (!EMAIL.matcher(email).matches()) return res(0, "邮箱格式不正确");
        if (find(users, "email", email) != null) return res(0, "该邮箱已被注册");
        emailCodes.put(email, String.format("%06d", random.nextInt(1_000_000)));
        return res(1, "验证码已发送，请查收邮件");
    }

    private JSONObject register(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim(), passwd = p.getOrDefault("passwd", ""), invite = p.getOrDefault("code", "").trim();
        String code = emailCodes.get(email);
        if (!EMAIL.matcher(email).matches()) return res(0, "邮箱格式不正确");
        if (find(users, "email", email) != null) return res(0, "该邮箱已被注册");
        if (!"false".equals(config.getString("enable_email_verify")) && (code == null || !code.equals(p.get("emailcode"))))
            return res(0, "邮箱验证码有误");
        if (passwd.length() < 8) return res(0, "密码长度不能少于8位");
        if (!passwd.equals(p.get("repasswd"))) return res(0, "两次输入的密码不一致");
        JSONObject inviter = invite.isEmpty() ? null : find(users, "invite_code", invite);
        if (!invite.isEmpty() && inviter == null) return res(0, "邀请码无效");
        emailCodes.remove(email);
        users.add(new JSONObject().fluentPut("id", nextId++).fluentPut("email", email).fluentPut("passwd", passwd)
                .fluentPut("user_name", p.getOrDefault("name", email)).fluentPut("class", 0).fluentPut("transfer", 0).fluentPut("used", 0)
                .fluentPut("balance", "0.00").fluentPut("invite_code", token(8).toUpperCase(Locale.ROOT)).fluentPut("sub_token", token(20))
                .fluentPut("invite_user_id", inviter == null ? null : inviter.get("id")));
        return res(1, "注册成功");
    }

    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject u = find(users, "email", p.getOrDefault("email", "").trim());
        if (u == null || !u.getString("passwd").equals(p.get("passwd"))) {
            json(ex, res(0, "邮箱或者密码错误"));
            return;
        }
        String token = token(32);
        sessions.put(token, u);
        ex.getResponseHeaders().add("Set-Cookie", "uid=" + u.getString("id") + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "key=" + token + "; Path=/");
        json(ex, res(1, "登录成功").fluentPut("data", new JSONObject().fluentPut("token", token)));
    }

    private JSONObject session(HttpExchange ex, String queryToken) {
        String cookie = null;
        for (String c : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String kv : c.split(";\\s*")) if (kv.startsWith("key=")) cookie = kv.substring(4);
        for (String t : new String[]{ex.getRequestHeaders().getFirst("Authorization"), queryToken, cookie})
            if (t != null && sessions.containsKey(t)) return sessions.get(t);
        return null;
    }

    private JSONObject info(JSONObject u) {
        int level = level(u);
        String expire = u.getString("class_expire"), token = u.getString("sub_token"), notice = "";
        if (level == 0 && u.getIntValue("class") > 0) notice = "您的套餐已过期，请续费后继续使用";
        else if (level > 0 && LocalDateTime.parse(expire, TIME).isBefore(LocalDateTime.now().plusDays(7)))
            notice = "您的套餐将于 " + expire + " 到期，请及时续费";
        JSONArray names = config.getJSONArray("node_class_name");
        JSONObject user = new JSONObject().fluentPut("id", u.get("id")).fluentPut("user_name", u.getString("user_name"))
                .fluentPut("email", u.getString("email")).fluentPut("class", level).fluentPut("class_expire", expire == null ? "-" : expire)
                .fluentPut("plan", new JSONObject().fluentPut("name", level < names.size() ? names.getString(level) : "等级" + level))
                .fluentPut("balance", u.getString("balance")).fluentPut("class_expire_notice", notice);
        return res(1, "").fluentPut("info", new JSONObject().fluentPut("user", user).fluentPut("gravatar", u.getString("gravatar"))
                .fluentPut("ssrSubToken", token).fluentPut("subUrl", url() + "api/v1/getclash?type=%E5%AE%89%E5%8D%93&token=" + token)
                .fluentPut("usedTraffic", gb(u.getDoubleValue("used"))).fluentPut("enableTraffic", gb(u.getDoubleValue("transfer"))));
    }

    private void subscription(HttpExchange ex, String token) throws IOException {
        JSONObject u = token == null || token.isEmpty() ? null : find(users, "sub_token", token);
        if (u == null || level(u) == 0) {
            send(ex, u == null ? 404 : 403, "text/plain; charset=utf-8", u == null ? "订阅不存在" : "套餐已过期");
            return;
        }
        StringBuilder yaml = new StringBuilder("proxies:\n");
        JSONArray names = new JSONArray();
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            names.add(n.getString("name"));
            yaml.append("  - {name: ").append(JSON.toJSONString(n.getString("name"))).append(", type: ss, server: ")
                    .append(JSON.toJSONString(n.getString("server"))).append(", port: ").append(port(n)).append(", cipher: ")
                    .append(n.getString("cipher")).append(", password: ").append(JSON.toJSONString(n.getString("password"))).append("}\n");
        }
        yaml.append("proxy-groups:\n  - {name: Proxy, type: select, proxies: ").append(names.toJSONString()).append("}\nrules:\n  - MATCH,Proxy\n");
        send(ex, 200, "text/plain; charset=utf-8", yaml.toString());
    }

    private JSONObject quote(JSONObject u, Map<String, String> p) {
        JSONObject item = item(p);
        String code = p.getOrDefault("shopcoupon", "").trim();
        if (item == null) return res(0, "该订阅周期无法进行购买");
        BigDecimal price = item.getBigDecimal("price"), off = BigDecimal.ZERO;
        if (!code.isEmpty()) {
            JSONObject coupon = coupons.getJSONObject(code);
            if (coupon == null) return res(0, "优惠码无效");
            off = price.multiply(coupon.getBigDecimal("percent_off")).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        }
        return res(1, "优惠码可用").fluentPut("data", new JSONObject().fluentPut("shop_price", money(price)).fluentPut("coupon_price", money(off))
                .fluentPut("balance_price", u.getString("balance")).fluentPut("total", money(price.subtract(off))));
    }

    // As in v2board, shopid is the plan (the user's class) and cycle the period (month_price, ...) of that plan
    private JSONObject item(Map<String, String> p) {
        return items.get(p.get("shopid") + "/" + p.get("cycle"));
    }

    /**
     * Unlike a real panel, which hands the order to a payment provider, opening this page with
     * paid=1 marks it paid and grants the plan at once.
     */
    private void pay(HttpExchange ex, String id, Map<String, String> p) throws IOException {
        JSONObject o = orders.get(id);
        if (o == null) {
            html(ex, 404, "<p>订单不存在</p>");
            return;
        }
        if ("1".equals(p.get("paid")) && !o.getBooleanValue("paid")) {
            o.put("paid", true);
            grant(o.getJSONObject("user"), o.getJSONObject("item"));
        }
        html(ex, 200, o.getBooleanValue("paid") ? "<h2>支付成功</h2><p>订单 " + id + " 已支付，请返回应用。</p>"
                : "<h2>订单 " + id + "</h2><p>" + o.getJSONObject("item").getString("name") + " ¥" + o.getString("total")
                + "</p><a href=\"?paid=1\">确认支付</a>");
    }

    private void grant(JSONObject u, JSONObject item) {
        LocalDateTime now = LocalDateTime.now(), base = level(u) > 0 ? LocalDateTime.parse(u.getString("class_expire"), TIME) : now;
        u.put("class", item.getIntValue("level"));
        u.put("class_expire", base.plusDays(item.getIntValue("days")).format(TIME));
        u.put("transfer", item.get("transfer"));
        u.put("used", 0);
    }

    private static int level(JSONObject u) {
        String expire = u.getString("class_expire");
        return expire != null && LocalDateTime.parse(expire, TIME).isAfter(LocalDateTime.now()) ? u.getIntValue("class") : 0;
    }

    private JSONObject ticket(String uid, String id) {
        JSONObject t = find(tickets, "id", id);
        return t != null && uid.equals(t.getString("user_id")) ? t : null;
    }

    private JSONObject message(String uid, String content) {
        return new JSONObject().fluentPut("id", nextId++).fluentPut("user_id", uid).fluentPut("content", content)
                .fluentPut("created_at", LocalDateTime.now().format(TIME));
    }

    private int port(JSONObject node) {
        return node.getIntValue("port") == 0 ? server.getAddress().getPort() : node.getIntValue("port");
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    private String token(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Character.forDigit(random.nextInt(36), 36));
        return sb.toString();
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String gb(double value) {
        return String.format(Locale.ROOT, "%.2fGB", value);
    }

    private static JSONObject res(int ret, String msg) {
        return new JSONObject(true).fluentPut("ret", ret).fluentPut("msg", msg);
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, JSONObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toJSONString());
    }

    private static void html(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>面板</title></head><body>" + body + "</body></html>");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
