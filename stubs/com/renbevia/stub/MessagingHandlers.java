/*
 * Stand-in back end (not the real servers): the commands and HTTP paths of messages and bonuses.
 * Swarm: user_messages (inbox/sent), read_user_message, add_user_message, and the bonus commands
 * get_bonus_details, apply_promo_code, claim_bonus, cancel_bonus. HTTP: the CMS promotion
 * categories and their posts, and a small generated image per post.
 * State is per user and in memory, seeded from stubs/data/messaging_seed.json.
 */
package com.renbevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class MessagingHandlers {

    /** Messages and bonuses of one user. */
    static final class Box {
        final List<JsonObject> inbox = new ArrayList<>();
        final List<JsonObject> sent = new ArrayList<>();
        final List<JsonObject> bonuses = new ArrayList<>();
        final List<String> usedCodes = new ArrayList<>();
    }

    private static final JsonObject SEED = StubServer.data("messaging_seed.json").getAsJsonObject();
    private static final Map<String, Box> BOXES = new HashMap<>();
    private static int nextMessageId = 1000;

    private MessagingHandlers() {
    }

    static void register(StubServer server) {
        // Every known user gets the seeded inbox now, so the profile's unread_count matches it.
        for (JsonObject user : server.users) {
            user.addProperty("unread_count", unread(box(user)));
        }
        server.swarm("user_messages", (params, client) -> {
            Box box = box(client);
            int type = params.has("where") ? params.getAsJsonObject("where").get("type").getAsInt() : 0;
            JsonArray list = new JsonArray();
            synchronized (box) {
                // Newest first.
                List<JsonObject> source = type == 1 ? box.sent : box.inbox;
                for (int i = source.size() - 1; i >= 0; i--) {
                    list.add(source.get(i).deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("messages", list);
            return data;
        });
        server.swarm("read_user_message", (params, client) -> {
            Box box = box(client);
            int id = params.get("message_id").getAsInt();
            JsonObject found = null;
            synchronized (box) {
                for (JsonObject message : box.inbox) {
                    if (message.get("id").getAsInt() == id) {
                        found = message;
                    }
                }
                if (found == null) {
                    throw new StubServer.BackendError(-2404, "Message not found");
                }
                found.addProperty("checked", 1);
            }
            updateUnread(server, client, box);
            return result();
        });
        server.swarm("add_user_message", (params, client) -> {
            Box box = box(client);
            String subject = text(params, "subject");
            String body = text(params, "body");
            if (subject.trim().isEmpty() || body.trim().isEmpty()) {
                throw new StubServer.BackendError(-2002, "Subject and message are required");
            }
            synchronized (box) {
                box.sent.add(message(subject, body, System.currentTimeMillis() / 1000L, 1));
            }
            updateUnread(server, client, box);
            return result();
        });

        server.swarm("get_bonus_details", (params, client) -> {
            Box box = box(client);
            boolean free = params.has("free_bonuses") && params.get("free_bonuses").getAsBoolean();
            JsonArray list = new JsonArray();
            synchronized (box) {
                for (JsonObject bonus : box.bonuses) {
                    if (bonus.get("free").getAsBoolean() == free) {
                        list.add(bonus.deepCopy());
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("bonuses", list);
            return data;
        });
        server.swarm("apply_promo_code", (params, client) -> {
            Box box = box(client);
            String code = text(params, "code").trim().toUpperCase();
            JsonObject codes = SEED.getAsJsonObject("promo_codes");
            if (code.isEmpty() || !codes.has(code)) {
                throw new StubServer.BackendError(-2470, "Invalid promo code", 
                        new com.google.gson.JsonPrimitive("The promo code " + code + " is not valid."));
            }
            synchronized (box) {
                if (box.usedCodes.contains(code)) {
                    throw new StubServer.BackendError(-2471, "Promo code already used",
                            new com.google.gson.JsonPrimitive("The promo code " + code + " has already been used."));
                }
                box.usedCodes.add(code);
                JsonObject bonus = codes.getAsJsonObject(code).deepCopy();
                bonus.addProperty("can_accept", true);
                box.bonuses.add(bonus);
            }
            return result();
        });
        server.swarm("claim_bonus", (params, client) -> {
            Box box = box(client);
            JsonObject bonus;
            synchronized (box) {
                bonus = findBonus(box, text(params, "bonus_id"));
                if (!bonus.get("can_accept").getAsBoolean()) {
                    throw new StubServer.BackendError(-2480, "Bonus already claimed",
                            new com.google.gson.JsonPrimitive("This bonus has already been claimed."));
                }
                bonus.addProperty("can_accept", false);
            }
            changeBonusBalance(server, client, bonus.get("amount").getAsDouble());
            return result();
        });
        server.swarm("cancel_bonus", (params, client) -> {
            Box box = box(client);
            JsonObject bonus;
            synchronized (box) {
                bonus = findBonus(box, text(params, "bonus_id"));
                box.bonuses.remove(bonus);
            }
            // A claimed bonus takes its amount back from the bonus balance.
            if (!bonus.get("can_accept").getAsBoolean()) {
                changeBonusBalance(server, client, -bonus.get("amount").getAsDouble());
            }
            return result();
        });

        // CMS (main.cms_host = {{base}}/cms/): the promotion categories, their posts and images.
        server.http("/cms/api/promotions", request -> request.getPath().startsWith("/cms/api/promotions/posts")
                ? promotionPosts(server, request) : promotionCategories(request));
        server.http("/cms/uploads/", MessagingHandlers::promoImage);
    }

    /** Categories under the parent slug (only "promo" exists). */
    private static MockResponse promotionCategories(RecordedRequest request) {
        JsonObject body = new JsonObject();
        if (!"promo".equals(StubServer.query(request, "slug"))) {
            body.addProperty("status", "error");
            body.addProperty("error", "Not found.");
            return StubServer.json(body).setResponseCode(404);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement category : SEED.getAsJsonArray("promotion_categories")) {
            JsonObject item = category.getAsJsonObject().deepCopy();
            item.addProperty("post_count", posts(item).size());
            categories.add(item);
        }
        body.addProperty("status", "ok");
        body.addProperty("count", categories.size());
        body.add("categories", categories);
        return StubServer.json(body);
    }

    /** Posts of one category (matched by id, slug or name), at most count, without the excluded fields. */
    private static MockResponse promotionPosts(StubServer server, RecordedRequest request) {
        String wanted = StubServer.query(request, "category");
        JsonObject category = null;
        for (JsonElement element : SEED.getAsJsonArray("promotion_categories")) {
            JsonObject candidate = element.getAsJsonObject();
            if (wanted != null && (wanted.equals(candidate.get("id").getAsString()) || wanted.equalsIgnoreCase(candidate.get("slug").getAsString())
                    || wanted.equalsIgnoreCase(candidate.get("name").getAsString()))) {
                category = candidate;
            }
        }
        JsonObject body = new JsonObject();
        if (category == null) {
            body.addProperty("status", "error");
            body.addProperty("error", "Not found.");
            return StubServer.json(body).setResponseCode(404);
        }
        String countValue = StubServer.query(request, "count");
        int count = countValue == null ? 10 : Integer.parseInt(countValue);
        String exclude = StubServer.query(request, "exclude");
        JsonArray list = new JsonArray();
        for (JsonObject post : posts(category)) {
            if (list.size() >= count) {
                break;
            }
            JsonObject item = post.deepCopy();
            item.remove("category");
            item.addProperty("thumbnail", server.base() + "/cms/uploads/promo-" + item.get("id").getAsString() + ".png");
            item.addProperty("author", "admin");
            item.addProperty("excerpt", item.get("content").getAsString().replaceAll("<[^>]*>", ""));
            item.add("comments", new JsonArray());
            item.addProperty("comment_status", "closed");
            item.addProperty("comment_count", 0);
            item.add("tags", new JsonArray());
            item.add("attachments", new JsonArray());
            if (exclude != null) {
                for (String field : exclude.split(",")) {
                    item.remove(field.trim());
                }
            }
            list.add(item);
        }
        body.addProperty("status", "ok");
        body.addProperty("count", list.size());
        body.add("category", category);
        body.add("posts", list);
        return StubServer.json(body);
    }

    private static List<JsonObject> posts(JsonObject category) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement post : SEED.getAsJsonArray("promotion_posts")) {
            if (post.getAsJsonObject().get("category").getAsInt() == category.get("id").getAsInt()) {
                posts.add(post.getAsJsonObject());
            }
        }
        return posts;
    }

    /** The signed-in user's box. */
    static Box box(StubServer.Client client) throws StubServer.BackendError {
        if (client == null || client.user == null) {
            throw new StubServer.BackendError(-1002, "User not logged in");
        }
        return box(client.user);
    }

    /** The user's box, created from the seed on first use. */
    static Box box(JsonObject user) {
        String key = user.get("id").getAsString();
        synchronized (BOXES) {
            Box box = BOXES.get(key);
            if (box == null) {
                box = new Box();
                long now = System.currentTimeMillis() / 1000L;
                for (JsonElement seed : SEED.getAsJsonArray("inbox")) {
                    JsonObject seeded = seed.getAsJsonObject();
                    box.inbox.add(message(seeded.get("subject").getAsString(), seeded.get("body").getAsString(),
                            now - seeded.get("age_hours").getAsLong() * 3600L, 0));
                }
                for (JsonElement seed : SEED.getAsJsonArray("bonuses")) {
                    JsonObject bonus = seed.getAsJsonObject().deepCopy();
                    bonus.addProperty("can_accept", true);
                    box.bonuses.add(bonus);
                }
                BOXES.put(key, box);
            }
            return box;
        }
    }

    /** Unread inbox messages of a box (the profile's unread_count). */
    static int unread(Box box) {
        int unread = 0;
        synchronized (box) {
            for (JsonObject message : box.inbox) {
                if (message.get("checked").getAsInt() == 0) {
                    unread++;
                }
            }
        }
        return unread;
    }

    private static JsonObject message(String subject, String body, long date, int checked) {
        JsonObject message = new JsonObject();
        synchronized (MessagingHandlers.class) {
            message.addProperty("id", ++nextMessageId);
        }
        message.addProperty("subject", subject);
        message.addProperty("body", body);
        message.addProperty("date", date);
        message.addProperty("checked", checked);
        return message;
    }

    private static JsonObject findBonus(Box box, String id) throws StubServer.BackendError {
        for (JsonObject bonus : box.bonuses) {
            if (bonus.get("partner_bonus_id").getAsString().equals(id)) {
                return bonus;
            }
        }
        throw new StubServer.BackendError(-2404, "Bonus not found",
                new com.google.gson.JsonPrimitive("No bonus with id " + id + "."));
    }

    private static String text(JsonObject params, String key) {
        String text = StubServer.text(params, key);
        return text == null ? "" : text;
    }

    private static JsonObject result() {
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        data.addProperty("result_text", "OK");
        return data;
    }

    private static void updateUnread(StubServer server, StubServer.Client client, Box box) {
        client.user.addProperty("unread_count", unread(box));
        CoreHandlers.pushProfile(server, client.user);
    }

    private static void changeBonusBalance(StubServer server, StubServer.Client client, double delta) {
        CoreHandlers.addToBalance(server, client.user, "bonus_balance", delta);
    }

    private static MockResponse promoImage(RecordedRequest request) {
        int hash = Math.abs(request.getPath().hashCode());
        Color color = new Color(0x30 + hash % 0x60, 0x50 + (hash / 7) % 0x60, 0x80 + (hash / 13) % 0x60);
        return StubServer.png(StubServer.solid(color.getRGB() & 0xffffff, 160, 90));
    }
}
