/*
 * Stand-in back end (not the real servers): the commands and HTTP paths of the profile pages.
 * Swarm: update_user (details and settings, checked against the user's password),
 * update_user_password, set_client_self_exclusion, update_user_active_time, reverify_user_phone
 * (issues a code) and verify_user_phone. HTTP: the CMS pages (get_page by slug) at
 * main.cms_host + api/page, seeded from stubs/data/profile_cms.json. The promotion calls of
 * the CMS are answered by MessagingHandlers under /cms/api/promotions.
 */
package com.renbevia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class ProfileHandlers {

    /** Keys update_user may not change. */
    private static final Set<String> FIXED_KEYS = new HashSet<>(Arrays.asList("id", "username", "balance",
            "casino_balance", "bonus_balance", "casino_bonus", "currency", "unique_id", "is_verified",
            "unread_count", "active_time_in_casino", "two_factor_code"));
    /** The intervals of update_user_active_time, in seconds (0 = off). */
    private static final List<Integer> ACTIVE_TIMES = Arrays.asList(0, 600, 1200, 1800, 3600, 7200, 14400, 21600, 28800);
    private static final String PASSWORD_RULE = "^(?=.*[A-Za-z])(?=.*\\d).{8,}$";
    private static final JsonObject CMS = StubServer.data("profile_cms.json").getAsJsonObject().getAsJsonObject("pages");
    /** Phone verification codes issued by reverify_user_phone: username -> code. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private ProfileHandlers() {
    }

    /** The code reverify_user_phone last sent to the user's phone (the stand-in's "SMS"), or null. */
    public static String issuedCode(String username) {
        return CODES.get(username.toLowerCase());
    }

    static void register(StubServer server) {
        // The app shows "gender" (M/F); the seed users carry it as "sex".
        for (JsonObject user : server.users) {
            if (!user.has("gender") && user.has("sex")) {
                user.add("gender", user.get("sex"));
            }
        }

        server.swarm("update_user", (params, client) -> {
            JsonObject user = CoreHandlers.signedIn(client);
            JsonObject info = params.has("user_info") && params.get("user_info").isJsonObject()
                    ? params.getAsJsonObject("user_info") : new JsonObject();
            checkPassword(user, info.has("password") ? info.get("password").getAsString() : null);
            for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
                if (FIXED_KEYS.contains(entry.getKey())) {
                    throw new StubServer.BackendError(-1119, "Field cannot be changed",
                            new JsonPrimitive(entry.getKey() + " cannot be changed"));
                }
            }
            synchronized (user) {
                for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
                    if (!entry.getKey().equals("password")) {
                        user.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            // No profile push here: the app's personal details page leaves its own "get" listener
            // registered and would build itself again on a push under that rid. Pages read the
            // profile afresh when they open.
            return result(null);
        });

        server.swarm("update_user_password", (params, client) -> {
            JsonObject user = CoreHandlers.signedIn(client);
            String password = StubServer.text(params, "password");
            String newPassword = StubServer.text(params, "new_password");
            if (password == null || !password.equals(StubServer.text(user, "password"))) {
                throw new StubServer.BackendError(-1005, "Wrong current password");
            }
            if (newPassword == null || !newPassword.matches(PASSWORD_RULE)) {
                throw new StubServer.BackendError(-1118, "The new password is too weak");
            }
            user.addProperty("password", newPassword);
            return result(null);
        });

        server.swarm("set_client_self_exclusion", (params, client) -> {
            JsonObject user = CoreHandlers.signedIn(client);
            String type = StubServer.text(params, "exc_type");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new StubServer.BackendError(-2001, "Unknown exclusion type");
            }
            ZonedDateTime until = ZonedDateTime.now(ZoneOffset.UTC);
            int periods = 0;
            for (String unit : new String[]{"days", "weeks", "months", "years"}) {
                String value = StubServer.text(params, unit);
                if (value == null) {
                    continue;
                }
                int count;
                try {
                    count = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    count = 0;
                }
                if (count <= 0) {
                    throw new StubServer.BackendError(-2002, "Invalid period");
                }
                periods++;
                until = unit.equals("days") ? until.plusDays(count) : unit.equals("weeks") ? until.plusWeeks(count)
                        : unit.equals("months") ? until.plusMonths(count) : until.plusYears(count);
            }
            if (periods != 1) {
                throw new StubServer.BackendError(-2002, "Invalid period");
            }
            JsonObject exclusion = new JsonObject();
            exclusion.addProperty("exc_type", Integer.parseInt(type));
            exclusion.addProperty("until", until.toInstant().toString());
            user.add("2".equals(type) ? "self_exclusion" : "time_out", exclusion);
            return result(exclusion);
        });

        server.swarm("update_user_active_time", (params, client) -> {
            JsonObject user = CoreHandlers.signedIn(client);
            JsonElement time = params.get("active_time");
            int seconds;
            try {
                seconds = time == null ? -1 : time.getAsInt();
            } catch (RuntimeException e) {
                seconds = -1;
            }
            if (!ACTIVE_TIMES.contains(seconds)) {
                throw new StubServer.BackendError(-2003, "Invalid reality check interval");
            }
            user.addProperty("active_time_in_casino", seconds);
            CoreHandlers.pushProfile(server, user);
            return result(null);
        });

        server.swarm("reverify_user_phone", (params, client) -> {
            JsonObject user = sameUser(client, params);
            if (StubServer.text(user, "phone") == null || StubServer.text(user, "phone").isEmpty()) {
                throw new StubServer.BackendError(-2410, "No phone number");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            CODES.put(StubServer.text(user, "username").toLowerCase(), code);
            return result(null);
        });

        server.swarm("verify_user_phone", (params, client) -> {
            JsonObject user = sameUser(client, params);
            String issued = CODES.get(StubServer.text(user, "username").toLowerCase());
            if (issued == null) {
                throw new StubServer.BackendError(-2411, "No code was sent");
            }
            if (!issued.equals(StubServer.text(params, "code"))) {
                throw new StubServer.BackendError(-2412, "Wrong verification code");
            }
            CODES.remove(StubServer.text(user, "username").toLowerCase());
            user.addProperty("is_verified", true);
            CoreHandlers.pushProfile(server, user);
            return result(null);
        });

        // CMS get_page (CmsApiService: GET api/page?host&ssl&lang&json=get_page&slug).
        server.http("/cms/api/page", ProfileHandlers::cmsPage);
    }

    private static MockResponse cmsPage(RecordedRequest request) {
        JsonObject body = new JsonObject();
        String slug = StubServer.query(request, "slug");
        if (!"get_page".equals(StubServer.query(request, "json")) || slug == null || !CMS.has(slug)) {
            body.addProperty("status", "error");
            body.addProperty("error", "Not found.");
            return StubServer.json(body).setResponseCode(404);
        }
        JsonObject page = CMS.getAsJsonObject(slug).deepCopy();
        page.addProperty("slug", slug);
        body.addProperty("status", "ok");
        body.add("page", page);
        return StubServer.json(body);
    }

    /** The signed-in user, who must be the one named by params.username. */
    private static JsonObject sameUser(StubServer.Client client, JsonObject params) throws StubServer.BackendError {
        JsonObject user = CoreHandlers.signedIn(client);
        String username = StubServer.text(params, "username");
        if (username == null || !username.equalsIgnoreCase(StubServer.text(user, "username"))) {
            throw new StubServer.BackendError(-2413, "Wrong user", new JsonPrimitive("The username is not yours"));
        }
        return user;
    }

    private static void checkPassword(JsonObject user, String password) throws StubServer.BackendError {
        if (password == null || password.isEmpty()) {
            throw new StubServer.BackendError(-1004, "Password required", new JsonPrimitive("Enter your password"));
        }
        if (!password.equals(StubServer.text(user, "password"))) {
            throw new StubServer.BackendError(-1005, "Wrong password", new JsonPrimitive("Wrong password"));
        }
    }

    private static JsonObject result(JsonElement details) {
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        data.addProperty("result_text", "OK");
        data.add("details", details);
        return data;
    }
}
