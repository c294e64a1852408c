// Stand-in for the vendor's API server: answers the app's encoded POST calls from in-memory state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import app.vpn.Rc4Cipher;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    private static final String URL_LIST_PATH = "app/api_url_list.php";
    private static final List<String> ENDPOINTS = List.of("login", "register", "line_list", "upgrade",
            "package", "create_order", "check_order", "user_info", "pay_type");
    private static final int BAD_TOKEN = 10001;
    private static final int ERROR = 1;
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final String key;
    private final int linePort;
    private final JsonObject data;
    private int latestVersion;
    private boolean force;
    private HttpServer server;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private String lastOrderNo;
    private int orderCount;

    private static class Account {
        String username;
        String password;
        String uuid = UUID.randomUUID().toString();
        String token;
        long vipUntilMillis; // 0 while the account never had VIP time
    }

    private static class Order {
        String orderNo;
        String username;
        JsonObject pack;
        boolean paid;
        boolean credited;
    }

    public ApiServer(String key, int linePort) {
        this.key = key;
        this.linePort = linePort;
        this.data = readData();
        this.latestVersion = data.get("latest_version").getAsInt();
        this.force = data.get("force").getAsInt() == 1;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // The server's own threads take their daemon flag from the thread that starts it.
        Thread starter = new Thread(server::start, "standin-api-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Billing: marks an order paid. Only tests call this. */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        order.paid = true;
    }

    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    public synchronized void setLatestVersion(int version, boolean force) {
        this.latestVersion = version;
        this.force = force;
    }

    private static JsonObject readData() {
        try (InputStream in = ApiServer.class.getResourceAsStream("/standin/server-data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /standin/server-data.json", e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        if (!name.equals(URL_LIST_PATH) && !ENDPOINTS.contains(name)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
        JsonObject request = JsonParser.parseString(decode(body)).getAsJsonObject();
        JsonObject reply;
        synchronized (this) {
            reply = answer(name, request);
        }
        if (name.equals("pay_type") || name.equals("create_order")) {
            reply.addProperty("duration", 0.0);
        }
        byte[] out = encode(reply.toString()).getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String name, JsonObject request) {
        switch (name) {
            case URL_LIST_PATH:
                return urlList();
            case "register":
                return register(request);
            case "login":
                return login(request);
            case "user_info":
                return userInfo(request);
            case "upgrade":
                return upgrade(request);
            case "line_list":
                return lineList();
            case "package":
                return ok(data.get("packages").deepCopy());
            case "pay_type":
                return payType();
            case "create_order":
                return createOrder(request);
            default:
                return checkOrder(request);
        }
    }

    private JsonObject urlList() {
        JsonObject urls = new JsonObject();
        for (String endpoint : ENDPOINTS) {
            JsonObject entry = new JsonObject();
            entry.addProperty("url", baseUrl() + "/" + endpoint);
            urls.add(endpoint, entry);
        }
        return ok(new JsonPrimitive(urls.toString()));
    }

    private JsonObject register(JsonObject request) {
        String username = text(request, "username");
        String password = text(request, "password");
        if (username.isEmpty() || password.isEmpty()) {
            return error(ERROR, "用户名和密码不能为空");
        }
        if (accounts.containsKey(username)) {
            return error(ERROR, "用户名已存在");
        }
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.token = randomText();
        accounts.put(username, account);
        return ok(accountData(account));
    }

    private JsonObject login(JsonObject request) {
        Account account = accounts.get(text(request, "username"));
        if (account == null || !account.password.equals(text(request, "password"))) {
            return error(ERROR, "用户名或密码错误");
        }
        account.token = randomText();
        return ok(accountData(account));
    }

    private JsonObject userInfo(JsonObject request) {
        Account account = accountByToken(request);
        if (account == null) {
            return badToken();
        }
        return ok(accountData(account));
    }

    private JsonObject upgrade(JsonObject request) {
        int version = request.has("version") ? request.get("version").getAsInt() : 0;
        boolean up = version < latestVersion;
        JsonObject result = new JsonObject();
        result.addProperty("up", up ? 1 : 0);
        result.addProperty("force", up && force ? 1 : 0);
        result.addProperty("summary", data.get("summary").getAsString());
        return ok(result);
    }

    private JsonObject lineList() {
        JsonArray lines = data.get("lines").getAsJsonArray().deepCopy();
        for (JsonElement line : lines) {
            for (JsonElement ip : line.getAsJsonObject().get("ip_list").getAsJsonArray()) {
                JsonObject entry = ip.getAsJsonObject();
                if (entry.get("port").getAsInt() == 0) {
                    entry.addProperty("port", linePort);
                }
            }
        }
        return ok(lines);
    }

    private JsonObject payType() {
        JsonObject result = new JsonObject();
        result.add("list", data.get("pay_types").deepCopy());
        return ok(result);
    }

    private JsonObject createOrder(JsonObject request) {
        Account account = accountByToken(request);
        if (account == null) {
            return badToken();
        }
        JsonObject pack = findPackage(text(request, "package_id"));
        if (pack == null) {
            return error(ERROR, "套餐不存在");
        }
        String payType = text(request, "pay_type_id");
        if (!data.get("pay_types").getAsJsonArray().contains(new JsonPrimitive(payType))) {
            return error(ERROR, "不支持的支付方式");
        }
        Order order = new Order();
        orderCount++;
        order.orderNo = System.currentTimeMillis() + String.format("%04d", orderCount);
        order.username = account.username;
        order.pack = pack;
        orders.put(order.orderNo, order);
        lastOrderNo = order.orderNo;

        String money = pack.get("money").getAsString();
        JsonObject param = new JsonObject();
        if (payType.equals("20")) {
            JsonObject wechat = new JsonObject();
            wechat.addProperty("appId", "wx" + randomText().substring(0, 16));
            wechat.addProperty("nonceStr", randomText());
            wechat.addProperty("packageValue", "Sign=WXPay");
            wechat.addProperty("partnerId", String.valueOf(1000000 + orderCount));
            wechat.addProperty("prepayId", "wx" + order.orderNo);
            wechat.addProperty("sign", randomText().toUpperCase());
            wechat.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            param.add("param", wechat);
        } else {
            if (payType.equals("6")) {
                param.addProperty("param", "out_trade_no=" + order.orderNo + "&total_amount=" + money);
            } else {
                param.addProperty("param", order.orderNo);
            }
            param.addProperty("url", baseUrl() + "/pay?order_no=" + order.orderNo);
        }

        JsonObject result = new JsonObject();
        result.addProperty("currency", "USD");
        result.addProperty("money", money);
        result.addProperty("order_no", order.orderNo);
        result.addProperty("package", pack.get("name").getAsString());
        result.addProperty("username", account.username);
        result.add("param", param);
        return ok(result);
    }

    private JsonObject checkOrder(JsonObject request) {
        Account account = accountByToken(request);
        if (account == null) {
            return badToken();
        }
        Order order = orders.get(text(request, "order_no"));
        if (order == null || !order.username.equals(account.username)) {
            return error(ERROR, "订单不存在");
        }
        if (!order.paid) {
            return error(ERROR, "订单未支付");
        }
        if (!order.credited) {
            long now = System.currentTimeMillis();
            long from = Math.max(now, account.vipUntilMillis);
            account.vipUntilMillis = from + order.pack.get("seconds").getAsLong() * 1000;
            order.credited = true;
        }
        return ok(accountData(account));
    }

    private JsonObject findPackage(String id) {
        for (JsonElement element : data.get("packages").getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Account accountByToken(JsonObject request) {
        String token = text(request, "token");
        for (Account account : accounts.values()) {
            if (!token.isEmpty() && token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject accountData(Account account) {
        long leftMillis = Math.max(0, account.vipUntilMillis - System.currentTimeMillis());
        String vipTime = "";
        if (account.vipUntilMillis != 0) {
            vipTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(account.vipUntilMillis), ZoneId.systemDefault())
                    .format(TIME_FORMAT);
        }
        JsonObject result = new JsonObject();
        result.addProperty("token", account.token);
        result.addProperty("username", account.username);
        result.addProperty("password", account.password);
        result.addProperty("uuid", account.uuid);
        result.addProperty("vip_time", vipTime);
        result.addProperty("left_time", String.valueOf(leftMillis / 1000));
        result.addProperty("usertype", 1);
        result.addProperty("need_bind", 0);
        return result;
    }

    private static String text(JsonObject request, String field) {
        JsonElement value = request.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String randomText() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "success");
        reply.add("data", result);
        return reply;
    }

    private static JsonObject badToken() {
        return error(BAD_TOKEN, "登录已失效，请重新登录");
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", null);
        return reply;
    }

    /** The app's wire encoding: Base64(RC4(key, Base64(utf8(json)))). */
    private String encode(String json) {
        byte[] inner = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(Rc4Cipher.INSTANCE.rc4Crypt(inner, key));
    }

    private String decode(String body) {
        byte[] inner = Rc4Cipher.INSTANCE.rc4Crypt(Base64.getMimeDecoder().decode(body.trim()), key);
        return new String(Base64.getMimeDecoder().decode(inner), StandardCharsets.UTF_8);
    }
}
