/*
 * Holds the top-player result of one tournament: its id, prize fund, joined-player count and the
 * TopPlayerListObject. The fields use boxed types, so a key missing from the JSON leaves null
 * rather than 0. Unboxing a getter's result into a primitive then throws NullPointerException.
 */
package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultTopPlayers {

    /**
     * PrizeFund is a Double here, while the same tournament's other numbers are Integers; callers
     * needing a whole amount must convert it themselves.
     */
    @SerializedName("PrizeFund")
    @Expose
    private Double prizeFund;
    @SerializedName("JoinedPlayersCount")
    @Expose
    private Integer joinedPlayersCount;
    @SerializedName("TopPlayerList")
    @Expose
    private TopPlayerListObject topPlayerList;
    @SerializedName("Id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getJoinedPlayersCount() {
        return joinedPlayersCount;
    }

    public void setJoinedPlayersCount(Integer joinedPlayersCount) {
        this.joinedPlayersCount = joinedPlayersCount;
    }

    public Double getPrizeFund() {
        return prizeFund;
    }

    public void setPrizeFund(Double prizeFund) {
        this.prizeFund = prizeFund;
    }

    public TopPlayerListObject getTopPlayerList() {
        return topPlayerList;
    }

    public void setTopPlayerList(TopPlayerListObject topPlayerList) {
        this.topPlayerList = topPlayerList;
    }

}
