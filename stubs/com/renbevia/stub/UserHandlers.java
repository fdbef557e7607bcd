/*
 * Stand-in back end (not the real servers): the commands and HTTP paths of sign-in and registration - the
 * login and registration form JSON (/forms/login.json, /forms/registration.json), the QR image of
 * the two-factor setup (/qr/chart, a plain generated PNG: no QR package is on the class path),
 * and the swarm commands validate_recaptcha, register_user, send_sms_to_phone_number,
 * forgot_password, login_encrypted, enable_two_factor_authentication and
 * apply_two_factor_authentication_code. It wraps CoreHandlers' login to ask users who must set up
 * two-factor authentication for it. Seeds: stubs/data/user_*.json.
 */
package com.renbevia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

public final class UserHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    /** The codes send_sms_to_phone_number sent (the stand-in's "SMS"): phone -> code. */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** E-mails forgot_password accepted. */
    public static final Set<String> PASSWORD_RESETS = ConcurrentHashMap.newKeySet();

    private UserHandlers() {
    }

    /** The code last sent by SMS to the phone number, or null. */
    public static String smsCode(String phone) {
        return SMS_CODES.get(digits(phone));
    }

    static void register(StubServer server) {
        for (JsonElement user : StubServer.data("user_seed.json").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject seed = user.getAsJsonObject();
            if (server.findUser("username", seed.get("username").getAsString()) == null) {
                server.users.add(seed);
            }
        }

        server.http("/forms/login.json", request -> StubServer.json(form("user_login_form.json")));
        server.http("/forms/registration.json", request -> StubServer.json(form("user_registration_form.json")));
        server.http("/qr/chart", request -> {
            String content = StubServer.query(request, "chl");
            if (content == null || content.isEmpty()) {
                return new MockResponse().setResponseCode(400);
            }
            int size = 134;
            String chs = StubServer.query(request, "chs");
            if (chs != null && chs.matches("\\d{2,3}x\\d{2,3}")) {
                size = Integer.parseInt(chs.substring(0, chs.indexOf('x')));
            }
            return png(content, size);
        });

        StubServer.CommandHandler coreLogin = server.swarm.get("login");
        if (coreLogin != null) {
            server.swarm("login", (params, client) -> {
                JsonElement data = coreLogin.handle(params, client);
                JsonObject user = client.user;
                if (user != null && data.isJsonObject() && flag(user, "two_factor_setup_required")) {
                    data.getAsJsonObject().addProperty("authentication_status", CoreHandlers.TWO_FACTOR_REQUIRED);
                    data.getAsJsonObject().addProperty("qr_code_origin", newSecret(user));
                }
                return data;
            });
        }

        server.swarm("login_encrypted", (params, client) -> {
            String token = StubServer.text(params, "jwe_token");
            JsonObject user = token == null ? null : CoreHandlers.JWE_TOKENS.get(token);
            if (user == null) {
                throw new StubServer.BackendError(-1010, "Invalid token", new JsonPrimitive("The sign-in token is not valid"));
            }
            client.user = user;
            JsonObject data = new JsonObject();
            data.addProperty("auth_token", "auth-" + user.get("id").getAsString() + "-" + Long.toHexString(RANDOM.nextLong()));
            data.addProperty("user_id", user.get("id").getAsLong());
            data.addProperty("jwe_token", token);
            data.addProperty("authentication_status", 0);
            return data;
        });

        server.swarm("validate_recaptcha", (params, client) -> {
            JsonObject details = new JsonObject();
            details.addProperty("valid", hashMatches(server, client, StubServer.text(params, "m_hash")));
            return result(details);
        });

        server.swarm("register_user", (params, client) -> register(server, params, client));

        server.swarm("send_sms_to_phone_number", (params, client) -> {
            String phone = digits(StubServer.text(params, "phone_number"));
            if (phone.length() < 6) {
                throw new StubServer.BackendError(-1200, "Invalid phone number");
            }
            SMS_CODES.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
            return result(null);
        });

        server.swarm("forgot_password", (params, client) -> {
            String email = StubServer.text(params, "email");
            if (email == null || server.findUser("email", email) == null) {
                throw new StubServer.BackendError(-1004, "No account with this e-mail");
            }
            PASSWORD_RESETS.add(email.toLowerCase());
            return result(null);
        });

        server.swarm("enable_two_factor_authentication", (params, client) -> {
            JsonObject user = CoreHandlers.signedIn(client);
            if (flag(user, "is_two_factor_authentication_enabled")) {
                throw new StubServer.BackendError(-1121, "Two-factor authentication is already on");
            }
            JsonObject details = new JsonObject();
            details.addProperty("QRCodeOrigin", newSecret(user));
            return result(details);
        });

        server.swarm("apply_two_factor_authentication_code", (params, client) -> {
            JsonObject user = CoreHandlers.signedIn(client);
            String code = StubServer.text(params, "code");
            if (code == null || !code.equals(StubServer.text(user, "two_factor_code"))) {
                throw new StubServer.BackendError(-1120, "Wrong two-factor code", new JsonPrimitive("The code is not valid"));
            }
            if (!flag(user, "is_two_factor_authentication_enabled")) {
                synchronized (user) {
                    user.addProperty("is_two_factor_authentication_enabled", true);
                    user.remove("two_factor_setup_required");
                }
                CoreHandlers.pushProfile(server, user);
            }
            JsonObject details = new JsonObject();
            details.addProperty("AuthenticationStatus", 0);
            return result(details);
        });
    }

    /** register_user: {user_info:{username, email, password, ..., m_hash}}; a taken username or e-mail is refused. */
    private static JsonElement register(StubServer server, JsonObject params, StubServer.Client client)
            throws StubServer.BackendError {
        JsonObject info = params.has("user_info") && params.get("user_info").isJsonObject()
                ? params.getAsJsonObject("user_info") : new JsonObject();
        String username = StubServer.text(info, "username");
        String email = StubServer.text(info, "email");
        String password = StubServer.text(info, "password");
        if (username == null || email == null || password == null) {
            throw error(-1012, "Username, e-mail and password are required");
        }
        if (!hashMatches(server, client, StubServer.text(info, "m_hash"))) {
            throw error(-1013, "The registration hash is not valid");
        }
        JsonObject user = new JsonObject();
        synchronized (server.users) {
            if (server.findUser("username", username) != null) {
                throw error(-1118, "The username " + username + " is already taken");
            }
            if (server.findUser("email", email) != null) {
                throw error(-1119, "The e-mail " + email + " is already registered");
            }
            String phone = digits(StubServer.text(info, "phone"));
            if (!phone.isEmpty() && info.has("sms_code") && !StubServer.text(info, "sms_code").equals(SMS_CODES.get(phone))) {
                throw error(-1014, "The SMS code is not valid");
            }
            long id = 1000;
            for (JsonObject existing : server.users) {
                id = Math.max(id, existing.get("id").getAsLong());
            }
            user.addProperty("id", id + 1);
            for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
                if (!List.of("site_id", "language", "m_hash", "password_confirm", "sms_code", "ignore_username").contains(entry.getKey())) {
                    user.add(entry.getKey(), entry.getValue());
                }
            }
            if (user.has("gender")) {
                user.add("sex", user.get("gender"));
            }
            if (!user.has("currency")) {
                user.addProperty("currency", "EUR");
            }
            user.addProperty("balance", 0.0);
            user.addProperty("casino_balance", 0.0);
            user.addProperty("bonus_balance", 0.0);
            user.addProperty("casino_bonus", 0.0);
            user.addProperty("unread_count", 0);
            user.addProperty("unique_id", 900000 + id + 1);
            user.addProperty("is_verified", false);
            user.addProperty("active_time_in_casino", 0);
            user.addProperty("is_two_factor_authentication_enabled", false);
            server.users.add(user);
        }
        JsonObject details = new JsonObject();
        details.addProperty("uid", user.get("id").getAsLong());
        return result(details);
    }

    /** m_hash must be MD5("SESSION" + session id + partner key) when the config has a partner key. */
    private static boolean hashMatches(StubServer server, StubServer.Client client, String hash) {
        JsonObject main = CoreHandlers.config(server).getAsJsonObject("main");
        String key = main != null && main.has("partnerSharedKey") ? main.get("partnerSharedKey").getAsString() : "";
        if (key.isEmpty()) {
            return true;
        }
        return hash != null && hash.equals(StubServer.md5("SESSION" + client.sid + key));
    }

    /** A new authenticator secret for the user; its current code is kept as two_factor_code. */
    private static String newSecret(JsonObject user) {
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            secret.append(BASE32.charAt(RANDOM.nextInt(BASE32.length())));
        }
        String code = String.format("%06d", new BigInteger(1, sha256(secret.toString())).mod(BigInteger.valueOf(1000000)).intValue());
        synchronized (user) {
            user.addProperty("two_factor_secret", secret.toString());
            user.addProperty("two_factor_code", code);
        }
        return "otpauth://totp/DemoCasino:" + user.get("username").getAsString() + "?secret=" + secret + "&issuer=DemoCasino";
    }

    private static StubServer.BackendError error(int result, String message) {
        JsonObject details = new JsonObject();
        details.addProperty("message", message);
        return new StubServer.BackendError(result, message, details);
    }

    private static JsonObject result(JsonObject details) {
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        if (details != null) {
            data.add("details", details);
        }
        return data;
    }

    private static JsonElement form(String file) {
        JsonObject form = StubServer.data(file).getAsJsonObject();
        form.remove("_comment");
        return form;
    }

    private static boolean flag(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsBoolean();
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A PNG of size x size: a 16 x 16 grid of black and white blocks taken from the SHA-256 of the
     * content, inside a white border. It stands in for the QR code image.
     */
    static MockResponse png(String content, int size) {
        byte[] bits = sha256(content);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int border = size / 10;
        int cell = Math.max(1, (size - 2 * border) / 16);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int cx = (x - border) / cell;
                int cy = (y - border) / cell;
                boolean inside = x >= border && y >= border && cx < 16 && cy < 16;
                int bit = inside ? (bits[(cy * 16 + cx) / 8 % bits.length] >> ((cy * 16 + cx) % 8)) & 1 : 0;
                image.setRGB(x, y, bit == 1 ? 0 : 0xffffff);
            }
        }
        return StubServer.png(image);
    }
}
