/*
 * Stand-in back end (not the real servers): the commands and HTTP paths of the lobby.
 * Lobby HTTP API under /lobby/ (the config's slider_host): options, slider, games by category, by
 * id, by filter, by search, by external ids, providers and categories, all computed from the seeded
 * catalogue in stubs/data/lobby_catalogue.json; the small game page the game WebView loads
 * (/game/play, the config's game_base_url) with its exit link (/game/exit, the config's
 * game_exit_url), the responsible-gambling pages and placeholder images. Jackpot socket: getjackpots, subscribe (pools
 * grow and are pushed under the subscription's RequestId), unsubscribe, jackpotbygame. Swarm:
 * get_partner_last_wins and get_partner_last_big_wins from stubs/data/lobby_jackpots_wins.json.
 */
package com.renbevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Serves the lobby HTTP paths, the jackpot socket and two swarm win lists, all from two JSON files
 * loaded once into static fields. Every game list is rebuilt per request as deep copies with the
 * server base put into icon_1, then narrowed by category, provider, name text or a chosen column,
 * and cut by skip and limit. Jackpot subscriptions are kept in a shared list. A single daemon
 * ticker, started by the first subscribe, grows the pools in the loaded data and pushes each
 * subscription's state under its own request id. Handlers that touch SUBSCRIPTIONS or WINS lock
 * the list first.
 */
public final class LobbyHandlers {

    /** How often the jackpot pools grow and are pushed to their subscribers. */
    static final long JACKPOT_TICK_MS = 1000;
    /** The link that closes the game screen (WebViewPresenter watches for it). */
    static final String EXIT_LINK = "comexampleapp://casino";

    private static final JsonObject CATALOGUE = StubServer.data("lobby_catalogue.json").getAsJsonObject();
    private static final JsonObject JACKPOTS_WINS = StubServer.data("lobby_jackpots_wins.json").getAsJsonObject();
    /** The recent wins, newest first; tests may change it. */
    public static final List<JsonObject> WINS = new ArrayList<>();
    private static final List<Subscription> SUBSCRIPTIONS = new ArrayList<>();
    private static ScheduledExecutorService ticker;

    private LobbyHandlers() {
    }

    private static final class Subscription {
        final StubServer.Client client;
        final String rid;
        final JsonObject jackpot;
        final String currency;

        Subscription(StubServer.Client client, String rid, JsonObject jackpot, String currency) {
            this.client = client;
            this.rid = rid;
            this.jackpot = jackpot;
            this.currency = currency;
        }
    }

    static void register(StubServer server) {
        for (JsonElement win : JACKPOTS_WINS.getAsJsonArray("wins")) {
            WINS.add(win.getAsJsonObject());
        }
        server.http("/lobby/options", request -> {
            JsonObject body = ok(request);
            body.add("categories", CATALOGUE.get("categories"));
            body.add("providers", CATALOGUE.get("providers"));
            return StubServer.json(body);
        });
        server.http("/lobby/sidebar", request -> {
            JsonObject body = new JsonObject();
            String host = StubServer.query(request, "host");
            body.addProperty("status", host == null || host.isEmpty() ? "error" : "ok");
            JsonArray widgets = new JsonArray();
            for (JsonElement slide : CATALOGUE.getAsJsonArray("slider")) {
                JsonObject fields = new JsonObject();
                JsonArray ids = new JsonArray();
                ids.add(slide.getAsJsonObject().get("game_id"));
                fields.add("id", ids);
                JsonObject instance = new JsonObject();
                instance.addProperty("imageurl", withBase(server, slide.getAsJsonObject().get("image").getAsString()));
                instance.add("custom_fields", fields);
                JsonObject widget = new JsonObject();
                widget.add("instance", instance);
                widgets.add(widget);
            }
            body.add("widgets", widgets);
            return StubServer.json(body);
        });
        server.http("/lobby/games_by_category", request -> {
            JsonObject body = ok(request);
            Set<String> providers = csv(StubServer.query(request, "provider"));
            JsonObject byCategory = new JsonObject();
            for (String category : csv(StubServer.query(request, "category"))) {
                List<JsonObject> games = filter(server, category, providers, null);
                if (games.isEmpty()) continue;
                JsonObject row = new JsonObject();
                row.addProperty("count", String.valueOf(games.size()));
                row.add("games", page(games, StubServer.query(request, "skip"), StubServer.query(request, "limit")));
                byCategory.add(category, row);
            }
            body.add("games", byCategory);
            return StubServer.json(body);
        });
        // more games: columns names the game field filtered, values its wanted values
        server.http("/lobby/games", request -> {
            String column = StubServer.query(request, "columns");
            Set<String> values = csv(StubServer.query(request, "values"));
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject game : filter(server, null, csv(StubServer.query(request, "provider")), null)) {
                if (values.isEmpty() || column == null || intersects(game.get(column), values)) games.add(game);
            }
            return StubServer.json(gamesBody(request, games, page(games, StubServer.query(request, "skip"), StubServer.query(request, "limit"))));
        });
        server.http("/lobby/game", request -> {
            String id = StubServer.query(request, "id");
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject game : allGames(server)) {
                if (game.get("id").getAsString().equals(id)) games.add(game);
            }
            return StubServer.json(gamesBody(request, games, toArray(games)));
        });
        server.http("/lobby/games_by_external_ids", request -> {
            Set<String> ids = csv(StubServer.query(request, "external_id"));
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject game : allGames(server)) {
                if (ids.contains(game.get("extearnal_game_id").getAsString())) games.add(game);
            }
            return StubServer.json(gamesBody(request, games, toArray(games)));
        });
        server.http("/lobby/search", request -> {
            String query = StubServer.query(request, "query");
            List<JsonObject> games = filter(server, null, new HashSet<>(), query == null ? "" : query.trim().toLowerCase());
            return StubServer.json(gamesBody(request, games, page(games, StubServer.query(request, "skip"), StubServer.query(request, "limit"))));
        });
        server.http("/lobby/providers", request -> {
            Set<String> categories = csv(StubServer.query(request, "category"));
            JsonArray providers = new JsonArray();
            for (JsonElement provider : CATALOGUE.getAsJsonArray("providers")) {
                Set<String> name = new HashSet<>(Arrays.asList(provider.getAsJsonObject().get("name").getAsString()));
                for (JsonObject game : filter(server, null, name, null)) {
                    if (categories.isEmpty() || intersects(game.get("categories"), categories)) {
                        providers.add(provider);
                        break;
                    }
                }
            }
            JsonObject body = ok(request);
            body.add("providers", providers);
            return StubServer.json(body);
        });
        server.http("/lobby/categories", request -> {
            Set<String> providers = csv(StubServer.query(request, "provider"));
            JsonArray categories = new JsonArray();
            for (JsonElement category : CATALOGUE.getAsJsonArray("categories")) {
                if (!filter(server, category.getAsJsonObject().get("id").getAsString(), providers, null).isEmpty()) {
                    categories.add(category);
                }
            }
            JsonObject body = ok(request);
            body.add("categories", categories);
            return StubServer.json(body);
        });
        server.http("/game/play", request -> gamePage(server, request));
        // the config's game_exit_url: it sends the game WebView on to the app's exit link
        server.http("/game/exit", request -> new MockResponse().setResponseCode(302).setHeader("Location", EXIT_LINK));
        server.http("/lobby/help/", request -> html("<h1>" + request.getPath().replaceAll(".*/help/|\\?.*", "")
                .replace('-', ' ') + "</h1><p>Stand-in page for a responsible-gambling link.</p>"));
        server.http("/lobby/img/", LobbyHandlers::image);

        server.jackpot("getjackpots", (params, client) -> jackpotIds(params));
        server.jackpot("jackpotbygame", (params, client) -> jackpotIds(params));
        server.jackpot("subscribe", (params, client) -> {
            JsonObject jackpot = findJackpot(params.get("JackpotId").getAsLong());
            if (jackpot == null) throw new StubServer.BackendError(-1, "no such jackpot");
            String currency = StubServer.text(params, "Currency");
            if (currency == null) currency = jackpot.get("Currency").getAsString();
            synchronized (SUBSCRIPTIONS) {
                SUBSCRIPTIONS.add(new Subscription(client, client.rid, jackpot, currency));
                startTicker(server);
                return jackpotState(jackpot, currency);
            }
        });
        server.jackpot("unsubscribe", (params, client) -> {
            long id = params.get("JackpotId").getAsLong();
            synchronized (SUBSCRIPTIONS) {
                SUBSCRIPTIONS.removeIf(s -> s.client == client && s.jackpot.get("Id").getAsLong() == id);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("JackpotId", id);
            return reply;
        });

        server.swarm("get_partner_last_wins", (params, client) -> winners(params, false));
        server.swarm("get_partner_last_big_wins", (params, client) -> winners(params, true));
    }

    // ---- catalogue ----

    private static JsonObject ok(RecordedRequest request) {
        JsonObject body = new JsonObject();
        String partner = StubServer.query(request, "partner_id");
        // A missing or empty partner_id only sets status to "error"; callers still add the full
        // game or option data to the same body.
        body.addProperty("status", partner == null || partner.isEmpty() ? "error" : "ok");
        return body;
    }

    private static JsonObject gamesBody(RecordedRequest request, List<JsonObject> matching, JsonArray page) {
        JsonObject body = ok(request);
        body.add("games", page);
        body.addProperty("total_count", matching.size());
        return body;
    }

    private static List<JsonObject> allGames(StubServer server) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement game : CATALOGUE.getAsJsonArray("games")) {
            JsonObject copy = game.getAsJsonObject().deepCopy();
            copy.addProperty("icon_1", withBase(server, copy.get("icon_1").getAsString()));
            games.add(copy);
        }
        return games;
    }

    /** Games of the category (any if null), of the providers (any if empty), whose name holds text (any if null). */
    private static List<JsonObject> filter(StubServer server, String category, Set<String> providers, String text) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : allGames(server)) {
            if (category != null && !intersects(game.get("categories"), new HashSet<>(Arrays.asList(category)))) continue;
            if (!providers.isEmpty() && !providers.contains(game.get("provider").getAsString())) continue;
            if (text != null && !game.get("name").getAsString().toLowerCase().contains(text)) continue;
            games.add(game);
        }
        return games;
    }

    private static boolean intersects(JsonElement field, Set<String> values) {
        if (field == null) return false;
        if (field.isJsonArray()) {
            for (JsonElement item : field.getAsJsonArray()) {
                if (values.contains(item.getAsString())) return true;
            }
            return false;
        }
        return values.contains(field.getAsString());
    }

    /** The games from skip up to (not including) limit: limit is the end of the window. */
    private static JsonArray page(List<JsonObject> games, String skip, String limit) {
        int from = Math.min(parse(skip, 0), games.size());
        int to = Math.max(from, Math.min(parse(limit, games.size()), games.size()));
        return toArray(games.subList(from, to));
    }

    private static JsonArray toArray(List<JsonObject> games) {
        JsonArray array = new JsonArray();
        games.forEach(array::add);
        return array;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Set<String> csv(String value) {
        Set<String> set = new HashSet<>();
        if (value == null) return set;
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) set.add(part.trim());
        }
        return set;
    }

    private static String withBase(StubServer server, String url) {
        return url.replace("{{base}}", server.base());
    }

    // ---- game page ----

    private static MockResponse gamePage(StubServer server, RecordedRequest request) {
        String gameId = StubServer.query(request, "gameid");
        String mode = StubServer.query(request, "openType");
        String exit = StubServer.query(request, "exitURL");
        String token = StubServer.query(request, "token");
        JsonObject game = null;
        for (JsonObject candidate : allGames(server)) {
            // The loop runs to the end, so if two games share an external id, the last one is
            // used.
            if (candidate.get("extearnal_game_id").getAsString().equals(gameId)) game = candidate;
        }
        String text;
        if (game == null) {
            text = "<h1>Unknown game</h1>";
        } else if ("real".equalsIgnoreCase(mode)) {
            JsonObject user = userByToken(server, token);
            text = game.getAsJsonObject("types").get("realMode").getAsInt() != 1 ? "<h1>Real play is not available</h1>"
                    : user == null ? "<h1>Session expired</h1><p>Sign in again to play for real money.</p>"
                    : "<h1>" + game.get("name").getAsString() + "</h1><p id=\"mode\">Real money: " + user.get("username").getAsString() + "</p>";
        } else {
            text = game.getAsJsonObject("types").get("funMode").getAsInt() != 1 ? "<h1>Fun play is not available</h1>"
                    : "<h1>" + game.get("name").getAsString() + "</h1><p id=\"mode\">Fun mode</p>";
        }
        return html(text + "<p><a id=\"exit\" href=\"" + exit + "\">Exit</a></p>");
    }

    /** The signed-in user the auth token was handed to (CoreHandlers' login: auth-<user id>-<random>). */
    private static JsonObject userByToken(StubServer server, String token) {
        if (token == null) return null;
        synchronized (server.clients) {
            for (StubServer.Client client : server.clients) {
                if (client.user != null && token.startsWith("auth-" + client.user.get("id").getAsString() + "-")) {
                    return client.user;
                }
            }
        }
        return null;
    }

    private static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><body>" + body + "</body></html>");
    }

    /** A one-colour PNG whose colour follows the file name. */
    private static MockResponse image(RecordedRequest request) {
        // The hue comes from the low 8 bits of the path's hash, so the same path always gets the
        // same colour.
        int rgb = Color.HSBtoRGB((request.getPath().hashCode() & 0xff) / 255f, 0.5f, 0.7f);
        return StubServer.png(StubServer.solid(rgb & 0xffffff, 64, 40));
    }

    // ---- jackpots ----

    /** The jackpot ids holding the params' GameId (an external game id); GameId 0 means all. */
    private static JsonArray jackpotIds(JsonObject params) {
        String gameId = params.has("GameId") ? params.get("GameId").getAsString() : "0";
        JsonArray ids = new JsonArray();
        for (JsonElement jackpot : JACKPOTS_WINS.getAsJsonArray("jackpots")) {
            JsonObject object = jackpot.getAsJsonObject();
            if (gameId.equals("0") || intersects(object.get("games"), new HashSet<>(Arrays.asList(gameId)))) {
                ids.add(object.get("Id"));
            }
        }
        return ids;
    }

    private static JsonObject findJackpot(long id) {
        for (JsonElement jackpot : JACKPOTS_WINS.getAsJsonArray("jackpots")) {
            if (jackpot.getAsJsonObject().get("Id").getAsLong() == id) return jackpot.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject jackpotState(JsonObject jackpot, String currency) {
        JsonObject group = new JsonObject();
        group.add("PoolList", jackpot.getAsJsonArray("PoolList").deepCopy());
        JsonObject state = new JsonObject();
        state.add("Id", jackpot.get("Id"));
        state.add("Name", jackpot.get("Name"));
        state.addProperty("Currency", currency);
        state.add("PoolGroup", group);
        return state;
    }

    /** Every tick each pool grows by a few units of its order and the subscribers get the new state. */
    private static void startTicker(StubServer server) {
        // The ticker is created once and is never cancelled. Subscriptions whose client has left
        // server.clients are only dropped on the next tick.
        if (ticker != null) return;
        ticker = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "stub-jackpot-ticker");
            thread.setDaemon(true);
            return thread;
        });
        ticker.scheduleAtFixedRate(() -> {
            synchronized (SUBSCRIPTIONS) {
                for (JsonElement jackpot : JACKPOTS_WINS.getAsJsonArray("jackpots")) {
                    for (JsonElement pool : jackpot.getAsJsonObject().getAsJsonArray("PoolList")) {
                        JsonObject object = pool.getAsJsonObject();
                        double amount = object.get("CollectedAmount").getAsDouble();
                        // Each tick adds 5 minus the pool's Order, so Order 1 grows by 4 and Order
                        // 5 stays put. This changes the loaded JACKPOTS_WINS data itself, so later
                        // subscribe replies start from the grown amounts.
                        object.add("CollectedAmount", new JsonPrimitive(amount + 5 - object.get("Order").getAsInt()));
                    }
                }
                synchronized (server.clients) {
                    SUBSCRIPTIONS.removeIf(s -> !server.clients.contains(s.client));
                }
                for (Subscription subscription : SUBSCRIPTIONS) {
                    subscription.client.pushCasino(subscription.rid, jackpotState(subscription.jackpot, subscription.currency));
                }
            }
        }, JACKPOT_TICK_MS, JACKPOT_TICK_MS, TimeUnit.MILLISECONDS);
    }

    // ---- winners ----

    /** The newest wins, or the biggest ones by amount, as many as params.count asks. */
    private static JsonObject winners(JsonObject params, boolean biggest) {
        List<JsonObject> wins;
        synchronized (WINS) {
            wins = new ArrayList<>(WINS);
        }
        // The sort works on a copy, so WINS keeps its newest-first order. A count larger than the
        // list is capped at the list size.
        if (biggest) wins.sort((a, b) -> Double.compare(b.get("win_amount").getAsDouble(), a.get("win_amount").getAsDouble()));
        int count = params.has("count") ? params.get("count").getAsInt() : wins.size();
        JsonObject data = new JsonObject();
        data.add("details", toArray(wins.subList(0, Math.min(count, wins.size()))));
        return data;
    }
}
