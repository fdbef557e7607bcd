/* Stand-in back end (not the real servers): the core commands and HTTP paths - the app
 * config (built here; ShellHandlers serves it at /config.json), the swarm session, login, logout
 * and the user profile subscription. */
package com.renbevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class CoreHandlers {

    /** login's data.authentication_status when the user still has to enter a two-factor code. */
    public static final int TWO_FACTOR_REQUIRED = 4;

    /** Encrypted tokens handed out by login, for login_encrypted: token -> user. */
    static final Map<String, JsonObject> JWE_TOKENS = new ConcurrentHashMap<>();
    /** Clients subscribed to their profile by a swarm "get": client -> rids of those gets. */
    private static final Map<StubServer.Client, List<String>> PROFILE_SUBSCRIPTIONS = new WeakHashMap<>();

    private CoreHandlers() {
    }

    static void register(StubServer server) {
        server.swarm("request_session", (params, client) -> {
            client.sid = UUID.randomUUID().toString();
            JsonObject data = new JsonObject();
            data.addProperty("sid", client.sid);
            return data;
        });

        server.swarm("login", (params, client) -> login(server, params, client));

        server.swarm("logout", (params, client) -> {
            client.user = null;
            synchronized (PROFILE_SUBSCRIPTIONS) {
                PROFILE_SUBSCRIPTIONS.remove(client);
            }
            return JsonNull.INSTANCE;
        });

        server.swarm("get", (params, client) -> get(params, client));
    }

    /** The config file with this server's addresses and every view page under "view". */
    static JsonObject config(StubServer server) {
        String text;
        try {
            text = new String(Files.readAllBytes(StubServer.dataFile("config.json").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        text = text.replace("{{base}}", server.base()).replace("{{ws}}", server.wsBase());
        JsonObject config = JsonParser.parseString(text).getAsJsonObject();
        config.remove("_comment");
        JsonObject view = new JsonObject();
        File[] pages = StubServer.dataFile("view").listFiles((dir, name) -> name.endsWith(".json"));
        if (pages != null) {
            Arrays.sort(pages);
            for (File page : pages) {
                String key = page.getName().substring(0, page.getName().length() - ".json".length());
                view.add(key, StubServer.data("view/" + page.getName()));
            }
        }
        config.add("view", view);
        return config;
    }

    private static JsonElement login(StubServer server, JsonObject params, StubServer.Client client)
            throws StubServer.BackendError {
        String name = StubServer.text(params, "username");
        String password = StubServer.text(params, "password");
        JsonObject user = name == null ? null : server.findUser("username", name);
        if (user == null && name != null) {
            user = server.findUser("email", name);
        }
        if (user == null && name != null) {
            user = server.findUser("phone", name);
        }
        if (user == null || password == null || !password.equals(StubServer.text(user, "password"))) {
            throw new StubServer.BackendError(-1002, "Wrong Login/Password",
                    new com.google.gson.JsonPrimitive("Wrong login or password"));
        }
        client.user = user;
        String jwe = "jwe-" + UUID.randomUUID();
        JWE_TOKENS.put(jwe, user);
        JsonObject data = new JsonObject();
        data.addProperty("auth_token", "auth-" + user.get("id").getAsString() + "-" + UUID.randomUUID());
        data.addProperty("user_id", user.get("id").getAsLong());
        data.addProperty("jwe_token", jwe);
        boolean twoFactor = user.has("is_two_factor_authentication_enabled")
                && user.get("is_two_factor_authentication_enabled").getAsBoolean();
        data.addProperty("authentication_status", twoFactor ? TWO_FACTOR_REQUIRED : 0);
        return data;
    }

    /** The swarm "get": only the user profile ({source:"user", what:{profile:[]}}) is kept here. */
    private static JsonElement get(JsonObject params, StubServer.Client client) throws StubServer.BackendError {
        JsonObject what = params.has("what") && params.get("what").isJsonObject() ? params.getAsJsonObject("what") : new JsonObject();
        if (!"user".equals(StubServer.text(params, "source")) || !what.has("profile")) {
            throw new StubServer.BackendError(-2, "Unsupported get", new com.google.gson.JsonPrimitive("Only the user profile can be read"));
        }
        signedIn(client);
        if (params.has("subscribe") && params.get("subscribe").getAsBoolean()) {
            synchronized (PROFILE_SUBSCRIPTIONS) {
                PROFILE_SUBSCRIPTIONS.computeIfAbsent(client, c -> new ArrayList<>()).add(client.rid);
            }
        }
        JsonObject data = profileData(client.user);
        data.addProperty("subid", "profile-" + client.user.get("id").getAsString());
        return data;
    }

    /** {"data": {"profile": [user without secrets]}}, the shape UserInformation reads. */
    private static JsonObject profileData(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        profile.remove("two_factor_code");
        JsonArray list = new JsonArray();
        list.add(profile);
        JsonObject inner = new JsonObject();
        inner.add("profile", list);
        JsonObject data = new JsonObject();
        data.add("data", inner);
        return data;
    }

    /**
     * Sends the user's current profile under every subscription to it. Other handlers call this
     * after they change a user (balance, details, settings).
     */
    public static void pushProfile(StubServer server, JsonObject user) {
        synchronized (server.clients) {
            for (StubServer.Client client : server.clients) {
                if (client.user == null || !client.user.get("id").equals(user.get("id"))) {
                    continue;
                }
                synchronized (PROFILE_SUBSCRIPTIONS) {
                    for (String rid : PROFILE_SUBSCRIPTIONS.getOrDefault(client, new ArrayList<>())) {
                        client.push(rid, profileData(user));
                    }
                }
            }
        }
    }

    /** Changes a balance field of the user (e.g. "balance", "casino_balance") and pushes the profile. */
    public static void addToBalance(StubServer server, JsonObject user, String key, double amount) {
        double value = user.has(key) && !user.get(key).isJsonNull() ? user.get(key).getAsDouble() : 0;
        user.addProperty(key, value + amount);
        pushProfile(server, user);
    }

    /** The client's signed-in user; a backend error when nobody is signed in. */
    public static JsonObject signedIn(StubServer.Client client) throws StubServer.BackendError {
        if (client.user == null) {
            throw new StubServer.BackendError(-1003, "Not logged in", new com.google.gson.JsonPrimitive("Sign in first"));
        }
        return client.user;
    }
}
