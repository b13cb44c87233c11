/*
 * Loads company settings from a properties file, builds a SunJSSE TLS context from a PKCS12 key
 * store, and serves two servers on loopback that share one pool of four daemon threads: HTTPS for
 * the app and plain HTTP for test control. Requests under /API/ are dispatched on their last path
 * segment and read fields a, b, c and d from the query string merged with the form body, where
 * body values replace query values of the same name. Accounts are held in memory keyed by phone
 * and orders keyed by client_txn_id, and new user ids and order ids are both taken from the shared
 * lastId counter. Backend dispatch and createOrder hold the same class lock, so that counter
 * cannot be advanced by two requests at once. The order endpoints take JSON bodies, and blank or
 * missing fields are read as empty text. The /paid control call marks an order paid, and
 * updatePlan then uses up one such paid order whose phone and amount match before it changes an
 * account's validity.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the account and subscription service under /API/*.php, one
 * server for every host the app names) and for the UPI payment gateway (/api/create_order,
 * /api/check_order_status). Its state is in memory; company details and plans come from
 * stubs/company.properties. HTTPS on 127.0.0.1:443; the test JVM resolves the app's hosts here
 * through stubs/hosts.
 *
 * An order is paid only by a test's own call to the admin port (plain HTTP on
 * 127.0.0.1:stub.adminPort, /paid?client_txn_id=...), which the app never calls. A plan's validity
 * changes only through updateplan.php with a paid order of that amount for that account.
 * /log on the admin port answers the backend's request lines since the last call, as an access
 * log records them. The backend takes its fields from the query string or from a form body.
 */
public class Server {
    static class Account {
        String userid, username, password, phone, validity, device;
        boolean active = true;
    }

    static class Order {
        String order_id, client_txn_id, amount, customer_mobile;
        boolean paid, used;
    }

    static final Map<String, Account> accounts = new ConcurrentHashMap<>();   // by phone
    static final Map<String, Order> orders = new ConcurrentHashMap<>();       // by client_txn_id
    static final Properties settings = new Properties();
    static final StringBuilder accessLog = new StringBuilder();                // request lines, as a server logs them
    static int lastId = 1000;

    public static HttpsServer start(String keystore, char[] pass, int port) throws Exception {
        try (InputStream in = new FileInputStream(System.getProperty("stub.settings", "stubs/company.properties"))) {
            settings.load(in);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass);
        // SunJSSE by name, initialised now: Robolectric later puts Conscrypt first
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        ctx.createSSLEngine();

        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        s.createContext("/API/", Server::backend);
        s.createContext("/api/create_order", ex -> answer(ex, createOrder(JsonParser.parseString(body(ex)).getAsJsonObject())));
        s.createContext("/api/check_order_status", ex -> answer(ex, checkOrder(JsonParser.parseString(body(ex)).getAsJsonObject())));
        s.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-https"); t.setDaemon(true); return t; }));
        s.start();

        HttpServer admin = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.adminPort", 8099)), 10);
        admin.createContext("/paid", ex -> {
            Order order = orders.get(params(ex.getRequestURI().getRawQuery()).getOrDefault("client_txn_id", ""));
            if (order != null) order.paid = true;
            answer(ex, order != null ? "paid" : "unknown order");
        });
        admin.createContext("/log", ex -> {
            synchronized (accessLog) {
                answer(ex, accessLog.toString());
                accessLog.setLength(0);
            }
        });
        admin.setExecutor(s.getExecutor());
        admin.start();
        return s;
    }

    static void backend(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        synchronized (accessLog) {
            accessLog.append(ex.getRequestMethod()).append(' ').append(ex.getRequestURI()).append('\n');
        }
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        q.putAll(params(body(ex)));   // a form POST carries its fields in the body
        String a = q.getOrDefault("a", ""), b = q.getOrDefault("b", ""), c = q.getOrDefault("c", "");
        String reply;
        synchronized (Server.class) {
            Account known = accounts.get(a);
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "company.php":
                    reply = settingsJson("comp_whatsapp", "compUrl", "upi", "appVersion", "downloadUrl", "apikey");
                    break;
                case "companySpl.php":
                    reply = settingsJson("whatsapp", "payment_method", "upiswitch");
                    break;
                case "plans.php":
                    reply = settings.getProperty("plans");
                    break;
                case "Register.php":
                    reply = register(a, b, c);
                    break;
                case "verifymobile.php":
                    reply = String.valueOf(known != null && known.active);
                    break;
                case "Login.php":
                    reply = known != null && known.password.equals(b) ? login(known) : "false";
                    break;
                case "check.php":
                    if (known != null) known.device = c;
                    reply = known != null ? "success" : "failed";
                    break;
                case "deactive.php":
                    if (known != null) known.active = b.equals("Y");
                    reply = known != null ? "success" : "failed";
                    break;
                case "updateplan.php":
                    reply = updatePlan(a, c, q.getOrDefault("d", ""));
                    break;
                default:
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
            }
        }
        answer(ex, reply);
    }

    static String register(String name, String phone, String password) {
        if (accounts.containsKey(phone)) return "{\"status\":\"Phone Number Already Exist\"}";
        for (Account other : accounts.values()) {
            if (other.username.equals(name)) return "{\"status\":\"Username Already Exist\"}";
        }
        Account account = new Account();
        account.userid = String.valueOf(++lastId);
        account.username = name;
        account.phone = phone;
        account.password = password;
        account.validity = LocalDate.now().minusDays(1).toString();   // no paid plan yet
        accounts.put(phone, account);
        return "{\"status\":\"true\"}";
    }

    static String login(Account account) {
        JsonObject o = new JsonObject();
        o.addProperty("status", String.valueOf(account.active));
        o.addProperty("userid", account.userid);
        o.addProperty("username", account.username);
        o.addProperty("password", account.password);
        o.addProperty("phone", account.phone);
        o.addProperty("validity", account.validity);
        return o.toString();
    }

    /** Sets the validity only against a paid, unused order of that amount for the account. */
    static String updatePlan(String userid, String validity, String amount) {
        for (Account account : accounts.values()) {
            if (!account.userid.equals(userid)) continue;
            for (Order order : orders.values()) {
                if (order.paid && !order.used && account.phone.equals(order.customer_mobile) && amount.equals(order.amount)) {
                    order.used = true;
                    account.validity = validity;
                    account.active = true;
                    return "success";
                }
            }
        }
        return "failed";
    }

    static synchronized String createOrder(JsonObject req) {
        JsonObject o = new JsonObject();
        String amount = text(req, "amount"), txn = text(req, "client_txn_id");
        if (amount.isEmpty() || txn.isEmpty()) {
            o.addProperty("status", false);
            o.addProperty("msg", amount.isEmpty() ? "Amount is required" : "client_txn_id is required");
            return o.toString();
        }
        Order order = new Order();
        order.order_id = String.valueOf(++lastId);
        order.client_txn_id = txn;
        order.amount = amount;
        order.customer_mobile = text(req, "customer_mobile");
        orders.put(txn, order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order.order_id);
        data.addProperty("payment_url", "https://merchant.upigateway.com/pay/" + order.order_id);
        data.addProperty("client_txn_id", txn);
        o.addProperty("status", true);
        o.addProperty("msg", "Order Created");
        o.add("data", data);
        return o.toString();
    }

    static String checkOrder(JsonObject req) {
        JsonObject o = new JsonObject();
        Order order = orders.get(text(req, "client_txn_id"));
        o.addProperty("status", order != null);
        o.addProperty("msg", order != null ? "Transaction found" : "Record not found");
        if (order != null) {
            JsonObject data = new JsonObject();
            data.addProperty("client_txn_id", order.client_txn_id);
            data.addProperty("amount", order.amount);
            data.addProperty("status", order.paid ? "success" : "created");
            o.add("data", data);
        }
        return o.toString();
    }

    /** A JSON object of these settings; its text ends in "}\n", as the backend's does. */
    static String settingsJson(String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String key : keys) m.put(key, settings.getProperty(key, ""));
        return new Gson().toJson(m) + "\n";
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The fields of a query string or of a form body (a=1&b=2). */
    static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            String k = i < 0 ? p : p.substring(0, i), v = i < 0 ? "" : p.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("{") || body.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
