/* Stand-in back end (not the real servers): the commands and HTTP paths of the tournaments.
 * Tournaments are seeded from stubs/data/tournaments.json with times relative to the start of the
 * stand-in; their stage follows the clock, players join through join_to_tournament, and the seeded
 * players play a round (and gain points) each time a leaderboard is asked for. */
package com.renbevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class TournamentHandlers {

    /** Date form of the tournament replies (server local time). */
    static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    private static final long HOUR = 3600_000L;
    private static final int TOP_COUNT = 10;
    /** Points a joined signed-in player gains in each round. */
    private static final double JOINED_PLAYER_RATE = 7.5;

    /** One player's standing in one tournament. */
    static final class Entry {
        final int playerId;
        double amount;
        final double rate;
        int betCount;
        final boolean joined;

        Entry(int playerId, double amount, double rate, boolean joined) {
            this.playerId = playerId;
            this.amount = amount;
            this.rate = rate;
            this.joined = joined;
        }
    }

    static final class Tournament {
        final JsonObject seed;
        final int id;
        final long start;
        final long end;
        final long registrationStart;
        final long registrationEnd;
        final Map<Integer, Entry> players = new LinkedHashMap<>();

        Tournament(JsonObject seed, long now) {
            this.seed = seed;
            this.id = seed.get("Id").getAsInt();
            this.start = now + (long) (seed.get("StartInHours").getAsDouble() * HOUR);
            this.end = now + (long) (seed.get("EndInHours").getAsDouble() * HOUR);
            this.registrationStart = now + (long) (seed.get("RegistrationStartInHours").getAsDouble() * HOUR);
            this.registrationEnd = now + (long) (seed.get("RegistrationEndInHours").getAsDouble() * HOUR);
            if (seed.has("Players")) {
                for (JsonElement element : seed.getAsJsonArray("Players")) {
                    JsonObject player = element.getAsJsonObject();
                    int playerId = player.get("PlayerId").getAsInt();
                    players.put(playerId, new Entry(playerId, player.get("Amount").getAsDouble(),
                            player.get("Rate").getAsDouble(), false));
                }
            }
        }

        /** 2 live, 3 upcoming, 1 finished, -1 canceled. */
        int stage(long now) {
            if (seed.has("Canceled") && seed.get("Canceled").getAsBoolean()) {
                return -1;
            }
            if (now < start) {
                return 3;
            }
            return now < end ? 2 : 1;
        }

        int joinedCount() {
            int count = 0;
            for (Entry entry : players.values()) {
                if (entry.joined) {
                    count++;
                }
            }
            return count;
        }

        /** Players sorted by points, best first. */
        List<Entry> ranking() {
            List<Entry> ranking = new ArrayList<>(players.values());
            ranking.sort((a, b) -> Double.compare(b.amount, a.amount));
            return ranking;
        }

        /** While live, everyone plays one round: points grow by the player's rate. */
        void playRound(long now) {
            if (stage(now) != 2) {
                return;
            }
            for (Entry entry : players.values()) {
                entry.amount += entry.rate;
                entry.betCount++;
            }
        }
    }

    private final Map<Integer, Tournament> tournaments = new LinkedHashMap<>();

    private TournamentHandlers(long now) {
        for (JsonElement element : StubServer.data("tournaments.json").getAsJsonArray()) {
            Tournament tournament = new Tournament(element.getAsJsonObject(), now);
            tournaments.put(tournament.id, tournament);
        }
    }

    static void register(StubServer server) {
        TournamentHandlers handlers = new TournamentHandlers(System.currentTimeMillis());
        server.swarm("get_tournament_list", (params, client) -> handlers.list(params, client));
        server.swarm("get_tournament", (params, client) -> handlers.tournament(params, client));
        server.swarm("join_to_tournament", (params, client) -> handlers.join(params, client));
        server.swarm("get_tournament_stats", (params, client) -> handlers.stats(params, client));
        server.swarm("get_top_player_list", (params, client) -> handlers.topPlayersOfGame(params, client));
    }

    private static String date(long millis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).format(new Date(millis));
    }

    private static int intParam(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsInt() : 0;
    }

    /** The signed-in player's id, or 0 for a guest. */
    static int playerId(StubServer.Client client) {
        return client.user == null ? 0 : client.user.get("id").getAsInt();
    }

    private static JsonObject result(JsonElement result) {
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.add("result_text", JsonNull.INSTANCE);
        data.add("details", JsonNull.INSTANCE);
        return data;
    }

    private Tournament find(JsonObject params) throws StubServer.BackendError {
        Tournament tournament = tournaments.get(intParam(params, "tournament_id"));
        if (tournament == null) {
            throw new StubServer.BackendError(-2481, "Tournament not found");
        }
        return tournament;
    }

    /** get_tournament_list: the tournaments whose stage is in stage_list (or equals stage). */
    private synchronized JsonElement list(JsonObject params, StubServer.Client client) {
        long now = System.currentTimeMillis();
        Set<Integer> stages = new HashSet<>();
        if (params.has("stage_list") && params.get("stage_list").isJsonArray()) {
            for (JsonElement stage : params.getAsJsonArray("stage_list")) {
                stages.add(stage.getAsInt());
            }
        } else if (intParam(params, "stage") != 0) {
            stages.add(intParam(params, "stage"));
        }
        Set<Integer> ids = new HashSet<>();
        if (params.has("tournament_id_list") && params.get("tournament_id_list").isJsonArray()) {
            for (JsonElement id : params.getAsJsonArray("tournament_id_list")) {
                ids.add(id.getAsInt());
            }
        }
        if (intParam(params, "tournament_id") != 0) {
            ids.add(intParam(params, "tournament_id"));
        }
        int typeId = intParam(params, "type_id");
        JsonArray result = new JsonArray();
        for (Tournament tournament : tournaments.values()) {
            if (!stages.isEmpty() && !stages.contains(tournament.stage(now))) {
                continue;
            }
            if (!ids.isEmpty() && !ids.contains(tournament.id)) {
                continue;
            }
            if (typeId != 0 && tournament.seed.has("TypeId") && tournament.seed.get("TypeId").getAsInt() != typeId) {
                continue;
            }
            result.add(card(tournament, client, now));
        }
        return result(result);
    }

    /** The fields of a tournament as the list shows it. */
    private JsonObject card(Tournament tournament, StubServer.Client client, long now) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"Id", "Name", "Description", "CurrencyId", "RegistrationAmount", "MinBet",
                "MaxBet", "MinRounds", "MaxRounds", "MinStartingNumberOfPlayers", "TypeId", "PartnerId",
                "GameIdList", "DetailsBannerImages"}) {
            if (tournament.seed.has(key)) {
                item.add(key, tournament.seed.get(key).deepCopy());
            }
        }
        int joined = tournament.joinedCount();
        item.addProperty("PrizeFund", tournament.seed.get("PrizeFund").getAsDouble()
                + joined * tournament.seed.get("RegistrationAmount").getAsDouble());
        item.addProperty("Stage", tournament.stage(now));
        item.addProperty("StartDate", date(tournament.start));
        item.addProperty("EndDate", date(tournament.end));
        item.addProperty("RegistrationStartDate", date(tournament.registrationStart));
        item.addProperty("RegistrationEndDate", date(tournament.registrationEnd));
        item.addProperty("JoinedPlayersCount", tournament.players.size());
        Entry me = tournament.players.get(playerId(client));
        item.addProperty("IsParticipated", me != null && me.joined);
        return item;
    }

    /** {CurrentPlayer, TopPlayerList} of a tournament for the asking client. */
    private JsonObject topPlayers(Tournament tournament, StubServer.Client client) {
        List<Entry> ranking = tournament.ranking();
        JsonArray top = new JsonArray();
        for (int i = 0; i < ranking.size() && i < TOP_COUNT; i++) {
            top.add(player(ranking.get(i), i + 1));
        }
        int playerId = playerId(client);
        Entry me = tournament.players.get(playerId);
        JsonObject current = me == null ? player(new Entry(playerId, 0, 0, false), 0)
                : player(me, ranking.indexOf(me) + 1);
        JsonObject object = new JsonObject();
        object.add("CurrentPlayer", current);
        object.add("TopPlayerList", top);
        return object;
    }

    private static JsonObject player(Entry entry, int place) {
        JsonObject player = new JsonObject();
        player.addProperty("PlayerId", entry.playerId);
        player.addProperty("ExternalId", entry.playerId);
        player.addProperty("TourPlayerId", entry.playerId);
        player.addProperty("Amount", Math.round(entry.amount * 100) / 100.0);
        player.addProperty("BetCount", entry.betCount);
        player.addProperty("Place", place);
        player.addProperty("WinnedAmount", 0);
        player.add("RemainingRounds", JsonNull.INSTANCE);
        return player;
    }

    /** get_tournament: one tournament with its prize structure and top players. */
    private synchronized JsonElement tournament(JsonObject params, StubServer.Client client) throws StubServer.BackendError {
        Tournament tournament = find(params);
        JsonObject item = card(tournament, client, System.currentTimeMillis());
        JsonArray prizes = new JsonArray();
        if (tournament.seed.has("PrizeStructure")) {
            int place = 0;
            for (JsonElement element : tournament.seed.getAsJsonArray("PrizeStructure")) {
                place++;
                JsonObject prize = element.getAsJsonObject().deepCopy();
                prize.addProperty("Id", tournament.id * 100 + place);
                prize.addProperty("PlaceNumber", place);
                prize.addProperty("RangeItemId", place);
                prizes.add(prize);
            }
        }
        item.add("PrizeStructure", prizes);
        item.add("TopPlayerList", topPlayers(tournament, client));
        return result(item);
    }

    /** join_to_tournament: marks the signed-in player as a participant. */
    private synchronized JsonElement join(JsonObject params, StubServer.Client client) throws StubServer.BackendError {
        int playerId = playerId(client);
        if (playerId == 0) {
            throw new StubServer.BackendError(-1002, "Not logged in");
        }
        Tournament tournament = find(params);
        int stage = tournament.stage(System.currentTimeMillis());
        if (stage != 2 && stage != 3) {
            throw new StubServer.BackendError(-2482, "Tournament is not open for joining");
        }
        Entry entry = tournament.players.get(playerId);
        if (entry == null || !entry.joined) {
            tournament.players.put(playerId, new Entry(playerId, entry == null ? 0 : entry.amount, JOINED_PLAYER_RATE, true));
        }
        return result(new com.google.gson.JsonPrimitive(0));
    }

    /** get_tournament_stats: a round is played, then the tournament's stats and top players. */
    private synchronized JsonElement stats(JsonObject params, StubServer.Client client) throws StubServer.BackendError {
        Tournament tournament = find(params);
        long now = System.currentTimeMillis();
        tournament.playRound(now);
        JsonObject stats = new JsonObject();
        stats.addProperty("Id", tournament.id);
        stats.addProperty("PrizeFund", card(tournament, client, now).get("PrizeFund").getAsDouble());
        stats.addProperty("JoinedPlayersCount", tournament.players.size());
        stats.add("TopPlayerList", topPlayers(tournament, client));
        JsonArray result = new JsonArray();
        result.add(stats);
        return result(result);
    }

    /** get_top_player_list: the live tournament a game belongs to, after a round; no result when none. */
    private synchronized JsonElement topPlayersOfGame(JsonObject params, StubServer.Client client) {
        int gameId = intParam(params, "game_id");
        long now = System.currentTimeMillis();
        for (Tournament tournament : tournaments.values()) {
            if (tournament.stage(now) != 2 || !tournament.seed.has("GameIdList")) {
                continue;
            }
            for (JsonElement id : tournament.seed.getAsJsonArray("GameIdList")) {
                if (id.getAsInt() == gameId) {
                    tournament.playRound(now);
                    return result(topPlayers(tournament, client));
                }
            }
        }
        return result(JsonNull.INSTANCE);
    }
}
