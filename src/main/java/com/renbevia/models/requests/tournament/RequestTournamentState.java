/*
 * Carries the filters for a tournament query, which Gson writes under snake_case keys. Fields are
 * public and also reachable through getters and setters. With Gson's default settings, null fields
 * are left out of the JSON, while int and boolean fields are always written, as 0 or false when
 * unset.
 */
package com.renbevia.models.requests.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RequestTournamentState {
    @SerializedName("tournament_id")
    @Expose
    public  int tournamentId;

    /**
     * Starts null so that, under default Gson settings, the key is omitted until a list is set; an
     * empty list would instead be written as [].
     */
    @SerializedName("tournament_id_list")
    @Expose
    public List<Integer> tournamentIdList = null;

    /**
     * An unset registrationStatus, stage or typeId is sent as 0, so 0 cannot be told apart from
     * "not set" on the wire.
     */
    @SerializedName("registration_status")
    @Expose
    public int registrationStatus;

    @SerializedName("registration_started")
    @Expose
    public boolean registrationStarted;

    @SerializedName("stage")
    @Expose
    public int stage ;

    /**
     * Dates are plain strings passed through unchanged; this class applies no format or range
     * check, so callers must produce whatever format the receiver expects.
     */
    @SerializedName("from_date")
    @Expose
    public String  fromDate;

    @SerializedName("to_date")
    @Expose
    public  String  toDate;

    @SerializedName("type_id")
    @Expose
    public  int   typeId;

    /**
     * Like tournamentIdList, this starts null and is only written once assigned.
     */
    @SerializedName("stage_list")
    @Expose
    public List<Integer> stageList = null;

    public int getTournamentId() {
        return tournamentId;
    }

    public List<Integer> getTournamentIdList() {
        return tournamentIdList;
    }

    public int getRegistrationStatus() {
        return registrationStatus;
    }

    public boolean isRegistrationStarted() {
        return registrationStarted;
    }

    public int getStage() {
        return stage;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public int getTypeId() {
        return typeId;
    }

    public List<Integer> getStageList() {
        return stageList;
    }

    // SETTERS


    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setTournamentIdList(List<Integer> tournamentIdList) {
        this.tournamentIdList = tournamentIdList;
    }

    public void setRegistrationStatus(int registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    public void setRegistrationStarted(boolean registrationStarted) {
        this.registrationStarted = registrationStarted;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setStageList(List<Integer> stageList) {
        this.stageList = stageList;
    }

    /**
     * Includes every field, with the lists printed through their own toString, which helps when
     * logging an outgoing request.
     */
    @Override
    public String toString() {
        return "RequestTournamentState{" +
                "tournamentId=" + tournamentId +
                ", tournamentIdList=" + tournamentIdList +
                ", registrationStatus=" + registrationStatus +
                ", registrationStarted=" + registrationStarted +
                ", stage=" + stage +
                ", fromDate='" + fromDate + '\'' +
                ", toDate='" + toDate + '\'' +
                ", typeId=" + typeId +
                ", stageList=" + stageList +
                '}';
    }
}
