/*
 * Helpers that let a test set up accounts and read the backend's state over HTTP, outside the app.
 * call() is the single transport. register() logs in straight after registering so callers get the
 * account JSON. payPlan() creates an order, marks it paid, then extends the plan, in that order.
 */
package com.ms.ms_sheet;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.json.JSONObject;

/** A test's own calls to the stand-ins: accounts for the screens, and paying an order. */
public class Backend {
    /**
     * Sends a GET when json is null; writing a body makes HttpURLConnection send a POST. The whole
     * response is read as UTF-8; an error status makes getInputStream throw and fails the test.
     */
    public static String call(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static JSONObject register(String name, String phone, String password) throws Exception {
        // The registration response is ignored; the account comes from the login that follows.
        call("https://registry.example/API/Register.php?a=" + name + "&b=" + phone + "&c=" + password, null);
        return login(phone, password);
    }

    public static JSONObject login(String phone, String password) throws Exception {
        return new JSONObject(call("https://service.example/API/Login.php?a=" + phone + "&b=" + password, null));
    }

    /** The backend's request lines since the last call, as its access log records them. */
    public static String requests() throws Exception {
        return call("http://127.0.0.1:8099/log", null);
    }

    /** Marks the gateway's order paid: the one thing the app itself can never do. */
    public static void markPaid(String clientTxnId) throws Exception {
        call("http://127.0.0.1:8099/paid?client_txn_id=" + clientTxnId, null);
    }

    /** An account with a paid plan of 30 days: an order, paid, then the plan update. */
    public static void payPlan(JSONObject account) throws Exception {
        // The order id comes from the phone, so paying twice for one account reuses the same id.
        String txn = "test_" + account.getString("phone");
        call("https://merchant.upigateway.com/api/create_order", new JSONObject().put("client_txn_id", txn)
                .put("amount", "199").put("customer_mobile", account.getString("phone")).toString());
        markPaid(txn);
        // The plan ends 30 days from today, written by LocalDate as yyyy-MM-dd.
        call("https://plans.example/API/updateplan.php?a=" + account.getString("userid") + "&b=1&c="
                + LocalDate.now().plusDays(30) + "&d=199", null);
    }
}
