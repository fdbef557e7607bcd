/*
 * Lists casino commands as enum constants that implement BetCoCommands; Gson writes each one as
 * the string in its @SerializedName rather than its Java name.
 */
package com.renbevia.models;

import com.renbevia.network.network.swarm.BetCoCommands;
import com.google.gson.annotations.SerializedName;

public enum  CasinoCommand  implements BetCoCommands {

    @SerializedName("get_tournament_list")
    GET_TOURNAMENT_LIST,
    @SerializedName("get_tournament_stats")
    GET_TOURNAMENT_STATS,
    @SerializedName("get_tournament")
    GET_TOURNAMENT,
    @SerializedName("get_top_player_list")
    GET_TOP_PLAYER_LIST,
    @SerializedName("getjackpots")
    GET_JACKPOTS,
    @SerializedName("jackpotbygame")
    JACKPOT_BY_GAME,
    @SerializedName("subscribe")
    SUBSCRIBE,
    @SerializedName("unsubscribe")
    UNSUBSCRIBE,
    /**
     * Java name and wire string differ here: GET_WINNERS_LIST serializes as get_partner_last_wins.
     * Renaming a constant leaves the JSON unchanged, but editing the annotation changes it.
     */
    @SerializedName("get_partner_last_wins")
    GET_WINNERS_LIST,
    @SerializedName("get_partner_last_big_wins")
    GET_WINNERS_BIG_LIST,
    @SerializedName("join_to_tournament")
    JOIN_TOURNAMENT




}
