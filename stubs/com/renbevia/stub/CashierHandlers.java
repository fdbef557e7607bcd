/* Stand-in back end (not the real servers): the commands and HTTP paths of the cashier.
 * HTTP: the payment gateway (POST /Bets/PaymentsCallback/PaymentGetway/PayResult.php), a billing
 * stand-in that lists the payment systems for deposit and withdraw and answers a filled form with
 * a confirm form; it never completes a payment (the confirmed form is answered unpaid).
 * Swarm: balance_history (by the date range sent), get_deposits, get_withdrawals, withdraw_cancel,
 * get_bet_shops and withdraw (a bet-shop withdraw request that then shows in get_withdrawals).
 * State is per user and in memory, seeded from stubs/data/cashier_seed.json. */
package com.renbevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class CashierHandlers {

    static final String PAYMENT_PATH = "/Bets/PaymentsCallback/PaymentGetway/PayResult.php";
    /** The app keeps the gateway's hash salt as a placeholder; the stand-in checks hashes with it. */
    private static final String HASH_SALT = "PAYMENT_HASH_SALT_PLACEHOLDER";
    private static final long DAY = 86400L;

    /** The cashier records of one user. */
    static final class Account {
        final List<JsonObject> history = new ArrayList<>();
        final List<JsonObject> deposits = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
    }

    private static final JsonObject SEED = StubServer.data("cashier_seed.json").getAsJsonObject();
    private static final long START = System.currentTimeMillis() / 1000L;
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    /** Confirm tokens handed out with confirm forms: token -> the form's payment type and method. */
    private static final Map<String, String> CONFIRM_TOKENS = new HashMap<>();
    private static long nextId = 7000;

    private CashierHandlers() {
    }

    static void register(StubServer server) {
        server.http(PAYMENT_PATH, request -> payment(server, request));

        server.swarm("balance_history", (params, client) -> {
            Account account = account(client);
            JsonObject where = params.has("where") ? params.getAsJsonObject("where") : new JsonObject();
            long from = where.has("from_date") ? where.get("from_date").getAsLong() : 0;
            long to = where.has("to_date") ? where.get("to_date").getAsLong() : Long.MAX_VALUE;
            String product = params.has("product") ? params.get("product").getAsString() : null;
            JsonArray list = new JsonArray();
            synchronized (account) {
                // Newest first.
                for (int i = account.history.size() - 1; i >= 0; i--) {
                    JsonObject row = account.history.get(i);
                    long time = row.get("date_time").getAsLong();
                    if (time >= from && time <= to
                            && (product == null || product.equalsIgnoreCase(row.get("product").getAsString()))) {
                        list.add(row.deepCopy());
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            data.add("history", list);
            return data;
        });

        server.swarm("get_deposits", (params, client) -> requests(account(client).deposits, "deposit_requests", account(client)));
        server.swarm("get_withdrawals", (params, client) -> requests(account(client).withdrawals, "withdrawal_requests", account(client)));

        server.swarm("withdraw_cancel", (params, client) -> {
            Account account = account(client);
            long id = params.has("id") ? params.get("id").getAsLong() : -1;
            JsonObject found = null;
            synchronized (account) {
                for (JsonObject request : account.withdrawals) {
                    if (request.get("id").getAsLong() == id) {
                        found = request;
                    }
                }
                if (found == null) {
                    throw new StubServer.BackendError(-2404, "Withdraw request not found");
                }
                int status = found.get("status").getAsInt();
                if (status != 0 && status != 2) {
                    throw new StubServer.BackendError(-2405, "This request can no longer be cancelled");
                }
                found.addProperty("status", -1);
                found.addProperty("name", "Cancelled");
            }
            double amount = found.get("amount").getAsDouble();
            addHistory(account, "Withdrawal cancelled", "Sport", amount, client.user);
            CoreHandlers.addToBalance(server, client.user, "balance", amount);
            return result();
        });

        server.swarm("get_bet_shops", (params, client) -> {
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            data.add("bet_shops", SEED.getAsJsonArray("bet_shops").deepCopy());
            return data;
        });

        server.swarm("withdraw", (params, client) -> {
            Account account = account(client);
            double amount = params.has("amount") ? params.get("amount").getAsDouble() : 0;
            JsonObject shop = null;
            if (params.has("bet_shop_id")) {
                for (JsonElement element : SEED.getAsJsonArray("bet_shops")) {
                    if (element.getAsJsonObject().get("id").getAsLong() == params.get("bet_shop_id").getAsLong()) {
                        shop = element.getAsJsonObject();
                    }
                }
            }
            if (shop == null) {
                throw new StubServer.BackendError(-2406, "Unknown bet shop");
            }
            if (amount <= 0) {
                throw new StubServer.BackendError(-2407, "The amount must be more than 0");
            }
            if (amount > client.user.get("balance").getAsDouble()) {
                throw new StubServer.BackendError(-2408, "Insufficient balance");
            }
            synchronized (account) {
                account.withdrawals.add(request(now(), amount, shop.get("name").getAsString(), 0, "New"));
            }
            addHistory(account, "Withdrawal request", "Sport", -amount, client.user);
            CoreHandlers.addToBalance(server, client.user, "balance", -amount);
            return result();
        });
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---- payment gateway ----

    private static MockResponse payment(StubServer server, RecordedRequest request) {
        JsonObject body;
        try {
            body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.json(status("error", "Bad request"));
        }
        String command = StubServer.text(body, "Command");
        String paymentType = StubServer.text(body, "PaymentType");
        JsonObject user = body.has("UniqueID") ? server.findUser("unique_id", body.get("UniqueID").getAsString()) : null;
        if (user == null) {
            return StubServer.json(status("error", "Unknown user"));
        }
        String siteId = CoreHandlers.config(server).getAsJsonObject("main").get("site_id").getAsString();
        if (!siteId.equals(StubServer.text(body, "SiteID"))) {
            return StubServer.json(status("error", "Unknown site " + StubServer.text(body, "SiteID")));
        }
        String hashed = StubServer.text(body, "Rcode") + "|" + StubServer.text(body, "UniqueID") + "|" + HASH_SALT + "|" + command
                + "|" + StubServer.text(body, "SiteID") + "|" + StubServer.text(body, "Currency");
        if ("send_payment_fields".equals(command)) {
            hashed += "|" + StubServer.text(body, "PaymentMethod");
        }
        if (!StubServer.md5(hashed).equalsIgnoreCase(StubServer.text(body, "HashCode"))) {
            return StubServer.json(status("error", "Bad hash code"));
        }
        if (!"deposit".equals(paymentType) && !"withdraw".equals(paymentType)) {
            return StubServer.json(status("error", "Unknown payment type"));
        }
        JsonArray systems = SEED.getAsJsonObject("payment_systems").getAsJsonArray(paymentType);
        if ("get_payment_list".equals(command)) {
            JsonObject answer = status("ok", null);
            answer.add("payment_systems", systems.deepCopy());
            return StubServer.json(answer);
        }
        if ("send_payment_fields".equals(command)) {
            return StubServer.json(sendFields(user, body, paymentType, systems));
        }
        return StubServer.json(status("error", "Unknown command"));
    }

    /** A filled form gets a confirm form; a confirmed form is answered unpaid. */
    private static JsonObject sendFields(JsonObject user, JsonObject body, String paymentType, JsonArray systems) {
        JsonObject system = null;
        for (JsonElement element : systems) {
            if (element.getAsJsonObject().get("id").getAsString().equals(StubServer.text(body, "PaymentMethod"))) {
                system = element.getAsJsonObject();
            }
        }
        if (system == null) {
            return status("error", "Unknown payment system");
        }
        JsonObject form = body.has("FormDate") && body.get("FormDate").isJsonObject() ? body.getAsJsonObject("FormDate") : new JsonObject();
        String token = StubServer.text(form, "confirm_token");
        if (token != null) {
            String expected;
            synchronized (CONFIRM_TOKENS) {
                expected = CONFIRM_TOKENS.remove(token);
            }
            if (!(paymentType + "|" + system.get("id").getAsString()).equals(expected)) {
                return status("error", "The confirmation has expired");
            }
            return status("unpaid", "Payment not completed: this test gateway takes no payments.");
        }
        for (JsonElement element : system.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            String value = StubServer.text(form, field.get("key").getAsString());
            if (value == null || value.isEmpty()) {
                return status("error", field.get("title").getAsString() + " is required");
            }
            if (field.has("regex") && !value.matches(field.get("regex").getAsString())) {
                return status("error", field.get("title").getAsString() + " is invalid");
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(StubServer.text(form, "amount"));
        } catch (RuntimeException e) {
            return status("error", system.get("amount_field_title").getAsString() + " is required");
        }
        if (amount <= 0) {
            return status("error", "The amount must be more than 0");
        }
        if ("withdraw".equals(paymentType) && amount > user.get("balance").getAsDouble()) {
            return status("error", "Insufficient balance");
        }
        token = UUID.randomUUID().toString();
        synchronized (CONFIRM_TOKENS) {
            CONFIRM_TOKENS.put(token, paymentType + "|" + system.get("id").getAsString());
        }
        String currency = StubServer.text(body, "Currency");
        JsonObject answer = status("ok", String.format(Locale.US, "Confirm the %s of %.2f %s by %s", paymentType, amount,
                currency, system.get("name").getAsString()));
        JsonArray fields = new JsonArray();
        fields.add(field("confirm_token", token, "hidden"));
        fields.add(field("amount", String.format(Locale.US, "%.2f", amount), "hidden"));
        JsonObject data = new JsonObject();
        data.add("fields", fields);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject field(String key, String value, String type) {
        JsonObject field = new JsonObject();
        field.addProperty("key", key);
        field.addProperty("value", value);
        field.addProperty("type", type);
        return field;
    }

    private static JsonObject status(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }

    // ---- per-user state ----

    private static Account account(StubServer.Client client) throws StubServer.BackendError {
        String id = CoreHandlers.signedIn(client).get("id").getAsString();
        synchronized (ACCOUNTS) {
            Account account = ACCOUNTS.get(id);
            if (account == null) {
                account = seed(client.user);
                ACCOUNTS.put(id, account);
            }
            return account;
        }
    }

    /** The seed's records, dated back from the stand-in's start; the history ends at the user's balance. */
    private static Account seed(JsonObject user) {
        Account account = new Account();
        JsonArray history = SEED.getAsJsonArray("history");
        double total = 0;
        for (JsonElement element : history) {
            total += element.getAsJsonObject().get("amount").getAsDouble();
        }
        double balance = user.get("balance").getAsDouble() - total;
        for (JsonElement element : history) {
            JsonObject seed = element.getAsJsonObject();
            double amount = seed.get("amount").getAsDouble();
            balance += amount;
            account.history.add(historyRow(START - seed.get("days_ago").getAsLong() * DAY,
                    seed.get("operation_name").getAsString(), seed.get("product").getAsString(), amount, balance));
        }
        for (JsonElement element : SEED.getAsJsonArray("deposits")) {
            account.deposits.add(request(element.getAsJsonObject()));
        }
        for (JsonElement element : SEED.getAsJsonArray("withdrawals")) {
            account.withdrawals.add(request(element.getAsJsonObject()));
        }
        return account;
    }

    private static JsonObject request(JsonObject seed) {
        return request(START - seed.get("days_ago").getAsLong() * DAY, seed.get("amount").getAsDouble(),
                seed.get("payment_system_name").getAsString(), seed.get("status").getAsInt(), seed.get("name").getAsString());
    }

    private static synchronized JsonObject request(long date, double amount, String paymentSystem, int status, String name) {
        JsonObject request = new JsonObject();
        request.addProperty("id", nextId++);
        request.addProperty("amount", amount);
        request.addProperty("date", date);
        request.addProperty("status", status);
        request.addProperty("name", name);
        request.addProperty("payment_system_name", paymentSystem);
        return request;
    }

    private static synchronized JsonObject historyRow(long date, String operation, String product, double amount, double balance) {
        JsonObject row = new JsonObject();
        row.addProperty("transaction_id", nextId++);
        row.addProperty("date_time", date);
        row.addProperty("operation_name", operation);
        row.addProperty("product", product);
        row.addProperty("amount", amount);
        row.addProperty("balance", balance);
        return row;
    }

    private static void addHistory(Account account, String operation, String product, double amount, JsonObject user) {
        double balance = user.get("balance").getAsDouble() + amount;
        JsonObject row = historyRow(now(), operation, product, amount, balance);
        synchronized (account) {
            account.history.add(row);
        }
    }

    /** {key: {"request": [...newest first]}}. */
    private static JsonObject requests(List<JsonObject> source, String key, Account account) {
        JsonArray list = new JsonArray();
        synchronized (account) {
            for (int i = source.size() - 1; i >= 0; i--) {
                list.add(source.get(i).deepCopy());
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("request", list);
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        data.add(key, inner);
        return data;
    }

    private static JsonObject result() {
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        return data;
    }
}
