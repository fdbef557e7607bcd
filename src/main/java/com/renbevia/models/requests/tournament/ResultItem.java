/*
 * Models one tournament as returned by the server and stores it as a row of tournament_table. Gson
 * fills it from capitalized JSON keys. Only id is persisted by Room; every other field in this
 * class is @Ignore and lives only in memory. getState derives the join-button state from
 * isParticipated, and sequence records when the instance was created.
 */
package com.renbevia.models.requests.tournament;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.renbevia.models.games.GameItem;
import com.renbevia.room.ResultItemConverter;
import com.renbevia.utils.views.circular_indicator_button.BetCoCircularIndicatorButton;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.List;

@Entity(tableName = "tournament_table")
@TypeConverters({
        ResultItemConverter.class
})
public final class ResultItem extends ResultItemMain {
    @SerializedName("DetailsBannerImages")
    @Expose
    @Ignore
    private List<DetailsBannerImagesItem> detailsBannerImages;

    @SerializedName("MinBet")
    @Expose
    @Ignore
    private double minBet;

    @SerializedName("MinRounds")
    @Expose
    @Ignore
    private int minRounds;

    @SerializedName("TypeId")
    @Expose
    @Ignore
    private int typeId;

    // maxRounds and maxBet are strings while minRounds is an int and minBet a double, so comparing
    // the limits requires parsing the max values first.
    @SerializedName("MaxRounds")
    @Expose
    @Ignore
    private String maxRounds;

    @SerializedName("MaxBet")
    @Expose
    @Ignore
    private String maxBet;

    @SerializedName("Description")
    @Expose
    @Ignore
    private String description;

    @SerializedName("CurrencyId")
    @Expose
    @Ignore
    private String currencyId;

    @SerializedName("PartnerId")
    @Expose
    @Ignore
    private int partnerId;

    @SerializedName("JoinDate")
    @Expose
    @Ignore
    private String joinDate;

    @SerializedName("RegistrationEndDate")
    @Expose
    @Ignore
    private String registrationEndDate;

    // The field keeps the "is" prefix, and Gson binds it to the JSON key IsParticipated through
    // the annotation.
    @SerializedName("IsParticipated")
    @Expose
    @Ignore
    private boolean isParticipated;

    @SerializedName("Stage")
    @Expose
    @Ignore
    private int stage;

    @SerializedName("JoinedPlayersCount")
    @Expose
    @Ignore
    private int joinedPlayersCount;

    @SerializedName("MinStartingNumberOfPlayers")
    @Expose
    @Ignore
    private int minStartingNumberOfPlayers;

    @SerializedName("TournamentTemplateId")
    @Expose
    @Ignore
    private int tournamentTemplateId;

    @SerializedName("LobbyBannerImages")
    @Expose
    @Ignore
    private List<LobbyBannerImagesItem> lobbyBannerImages;

    @SerializedName("CurrentPlayerStats")
    @Expose
    @Embedded
    @Ignore
    private CurrentPlayerStats currentPlayerStats;

    @SerializedName("PrizeStructure")
    @Expose
    @Ignore
    private List<PrizeStructure> prizeStructure;

    @SerializedName("TopPlayerList")
    @Expose
    @Ignore
    private TopPlayerListObject topPlayerListObject;

    @SerializedName("TranslationList")
    @Expose
    @Ignore
    private List<String> translationList;

    @SerializedName("GameIdList")
    @Expose
    @Ignore
    private List<Integer> gameIdList;

    @SerializedName("GameList")
    @Expose
    @Ignore
    private List<GameListItem> gameList;

    // Has no @SerializedName, so Gson would use the field name as its key. It holds full GameItem
    // objects, unlike gameIdList (plain ids) and gameList (GameListItem).
    @Ignore
    @Expose
    private List<GameItem> tournamentGameList;

    // volatile makes a state written on one thread visible to reads on another. It starts as
    // DEFAULT, and getState may overwrite it.
    @Ignore
    @Expose
    private volatile BetCoCircularIndicatorButton.State state = BetCoCircularIndicatorButton.State.DEFAULT;

    // Primary key of tournament_table and the JSON "Id", so saving a tournament with an existing
    // id targets the same row.
    @SerializedName("Id")
    @Expose
    @PrimaryKey
    private int id;

    // Unlike GameItem's sequence, this one is @Ignore, so it is not stored. An instance Room loads
    // from the table runs the initializer again and gets the load time instead of the original
    // one.
    @Expose
    @Ignore
    private long sequence = Calendar.getInstance().getTimeInMillis();

    public int getJoinedPlayersCount() {
        return joinedPlayersCount;
    }

    public void setJoinedPlayersCount(int joinedPlayersCount) {
        this.joinedPlayersCount = joinedPlayersCount;
    }

    public String getRegistrationStartDate() {
        return registrationStartDate;
    }

    public void setRegistrationStartDate(String registrationStartDate) {
        this.registrationStartDate = registrationStartDate;
    }

    // Declared after its accessors; field order has no effect on Gson or Room mapping.
    @Ignore
    @SerializedName("RegistrationStartDate")
    @Expose
    private String registrationStartDate;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<DetailsBannerImagesItem> getDetailsBannerImages() {
        return detailsBannerImages;
    }

    public void setDetailsBannerImages(List<DetailsBannerImagesItem> detailsBannerImages) {
        this.detailsBannerImages = detailsBannerImages;
    }

    public String getRegistrationEndDate() {
        return registrationEndDate;
    }

    public void setRegistrationEndDate(String registrationEndDate) {
        this.registrationEndDate = registrationEndDate;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public List<LobbyBannerImagesItem> getLobbyBannerImages() {
        return lobbyBannerImages;
    }

    public void setLobbyBannerImages(List<LobbyBannerImagesItem> lobbyBannerImages) {
        this.lobbyBannerImages = lobbyBannerImages;
    }

    public boolean isParticipated() {
        return isParticipated;
    }

    public void setParticipated(boolean participated) {
        isParticipated = participated;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public CurrentPlayerStats getCurrentPlayerStats() {
        return currentPlayerStats;
    }

    public void setCurrentPlayerStats(CurrentPlayerStats currentPlayerStats) {
        this.currentPlayerStats = currentPlayerStats;
    }

    public String getMaxRounds() {
        return maxRounds;
    }

    public void setMaxRounds(String maxRounds) {
        this.maxRounds = maxRounds;
    }

    public String getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(String maxBet) {
        this.maxBet = maxBet;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public int getTournamentTemplateId() {
        return tournamentTemplateId;
    }

    public void setTournamentTemplateId(int tournamentTemplateId) {
        this.tournamentTemplateId = tournamentTemplateId;
    }

    public double getMinBet() {
        return minBet;
    }

    public void setMinBet(double minBet) {
        this.minBet = minBet;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getMinRounds() {
        return minRounds;
    }

    public void setMinRounds(int minRounds) {
        this.minRounds = minRounds;
    }

    public List<PrizeStructure> getPrizeStructure() {
        return prizeStructure;
    }

    public void setPrizeStructure(List<PrizeStructure> prizeStructure) {
        this.prizeStructure = prizeStructure;
    }

    public List<Integer> getGameIdList() {
        return gameIdList;
    }

    public void setGameIdList(List<Integer> gameIdList) {
        this.gameIdList = gameIdList;
    }

    public List<GameListItem> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameListItem> gameList) {
        this.gameList = gameList;
    }

    // When isParticipated is true, the method writes COMPLETE into state before returning it, and
    // that write stays. A later setParticipated(false) still returns COMPLETE until setState is
    // called. setState(DEFAULT) on a participated tournament is overridden on the next call.
    public BetCoCircularIndicatorButton.State getState() {
        if (isParticipated) {
            state = BetCoCircularIndicatorButton.State.COMPLETE;
        }

        return state;
    }

    public void setState(BetCoCircularIndicatorButton.State state) {
        this.state = state;
    }

    public int getMinStartingNumberOfPlayers() {
        return minStartingNumberOfPlayers;
    }

    public void setMinStartingNumberOfPlayers(int minStartingNumberOfPlayers) {
        this.minStartingNumberOfPlayers = minStartingNumberOfPlayers;
    }

    public TopPlayerListObject getTopPlayerListObject() {
        return topPlayerListObject;
    }

    public void setTopPlayerListObject(TopPlayerListObject topPlayerListObject) {
        this.topPlayerListObject = topPlayerListObject;
    }

    public List<String> getTranslationList() {
        return translationList;
    }

    public void setTranslationList(List<String> translationList) {
        this.translationList = translationList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public List<GameItem> getTournamentGameList() {
        return tournamentGameList;
    }

    public void setTournamentGameList(List<GameItem> tournamentGameList) {
        this.tournamentGameList = tournamentGameList;
    }

    // Prints only gameIdList and id after a literal placeholder, so log lines do not show the
    // other tournament fields.
    @Override
    public String toString() {
        return "ResultItem{" +
                "____" +
                ", gameIdList=" + gameIdList +
                ", id=" + id +
                '}';
    }
}
