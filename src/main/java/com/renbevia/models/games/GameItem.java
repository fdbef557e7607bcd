/*
 * Models one game record that Gson reads from JSON and Room stores as a row of games_table keyed
 * by id. Each field maps to a JSON key through @SerializedName, and @Expose keeps it visible to a
 * Gson instance that skips unannotated fields. Plain getters and setters expose every field, and
 * getRealIcon picks the first non-empty of the three icon strings. The class implements
 * IMainModel, whose status accessors it overrides, and Serializable, and sequence stamps each
 * instance with its creation time in milliseconds.
 */
package com.renbevia.models.games;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.renbevia.models.IMainModel;
import com.renbevia.room.GameItemConverter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

@Entity(tableName = "games_table")
@TypeConverters({
        GameItemConverter.class
})
public final class GameItem implements IMainModel, Serializable {
    // Two category fields come from separate JSON keys: categories holds plain strings while cats
    // holds parsed Cat objects, and nothing in this class keeps them in step.
    @SerializedName("categories")
    @Expose
    private List<String> categories;

    @SerializedName("features")
    @Expose
    private List<Object> features;

    // Object-typed lists take whatever Gson builds for untyped JSON (maps, lists, strings, doubles
    // or booleans), so callers must check element types before casting.
    @SerializedName("themes")
    @Expose
    private List<Object> themes;

    @SerializedName("icons")
    @Expose
    private List<Object> icons;

    @SerializedName("backgrounds")
    @Expose
    private List<Object> backgrounds;

    // id is both the JSON "id" and the Room primary key, so two items with the same id target one
    // row; the DAO's conflict strategy decides which survives.
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private int id;

    @SerializedName("server_game_id")
    @Expose
    private String serverGameId;

    // The annotation string must match the server's key character for character; when no key
    // matches, Gson leaves the field null without error.
    @SerializedName("extearnal_game_id")
    @Expose
    private String extearnalGameId;

    @SerializedName("front_game_id")
    @Expose
    private String frontGameId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("title")
    @Expose
    @Embedded
    private Object title;

    @SerializedName("description")
    @Expose
    @Embedded
    private String description;

    @SerializedName("ratio")
    @Expose
    private String ratio;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("provider")
    @Expose
    private String provider;

    @SerializedName("show_as_provider")
    @Expose
    private String showAsProvider;

    @SerializedName("provider_title")
    @Expose
    private String providerTitle;

    @SerializedName("game_options")
    @Embedded
    @Expose
    private Object gameOptions;

    @SerializedName("blocked_countries")
    @Embedded
    @Expose
    private Object blockedCountries;

    // Kept as the raw integer from JSON; nothing here turns it into a boolean, so callers decide
    // which values mean a restriction applies.
    @SerializedName("has_age_restriction")
    @Expose
    private int hasAgeRestriction;

    @SerializedName("icon_1")
    @Expose
    private String icon1;

    @SerializedName("icon_2")
    @Expose
    private String icon2;

    @SerializedName("icon_3")
    @Expose
    private String icon3;

    @SerializedName("background")
    @Expose
    private String background;

    // @Embedded makes Room store the fields of Types as extra columns of games_table instead of a
    // single column for the object.
    @SerializedName("types")
    @Expose
    @Embedded
    private Types types;

    @SerializedName("game_skin_id")
    @Expose
    private String gameSkinId;

    // cats is the typed counterpart of categories; it is a List, so Room can only store it through
    // a registered converter.
    @SerializedName("cats")
    @Expose
    private List<Cat> cats;

    @SerializedName("feats")
    @Expose
    private List<Object> feats;

    @SerializedName("thms")
    @Expose
    private List<Object> thms;

    @SerializedName("active")
    @Expose
    private String active;

    // Width and height arrive as strings, so layout code has to parse them and handle null or
    // non-numeric values itself.
    @SerializedName("width")
    @Expose
    private String width;

    @SerializedName("height")
    @Expose
    private String height;
    // With no @SerializedName, Gson uses the key "sequence"; if the JSON lacks it, the
    // initializer's creation time in milliseconds stays, e.g. two items parsed 5 ms apart differ
    // by about 5. Room stores and restores it as a normal column.
    @Expose
    private long sequence = Calendar.getInstance().getTimeInMillis();

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public List<Object> getFeatures() {
        return features;
    }

    public void setFeatures(List<Object> features) {
        this.features = features;
    }

    public List<Object> getThemes() {
        return themes;
    }

    public void setThemes(List<Object> themes) {
        this.themes = themes;
    }

    public List<Object> getIcons() {
        return icons;
    }

    public void setIcons(List<Object> icons) {
        this.icons = icons;
    }

    public List<Object> getBackgrounds() {
        return backgrounds;
    }

    public void setBackgrounds(List<Object> backgrounds) {
        this.backgrounds = backgrounds;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerGameId() {
        return serverGameId;
    }

    public void setServerGameId(String serverGameId) {
        this.serverGameId = serverGameId;
    }

    public String getExtearnalGameId() {
        return extearnalGameId;
    }

    public void setExtearnalGameId(String extearnalGameId) {
        this.extearnalGameId = extearnalGameId;
    }

    public String getFrontGameId() {
        return frontGameId;
    }

    public void setFrontGameId(String frontGameId) {
        this.frontGameId = frontGameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getTitle() {
        return title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    // Implements IMainModel's status accessor, so code working through that interface reads and
    // writes this raw status string.
    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getShowAsProvider() {
        return showAsProvider;
    }

    public void setShowAsProvider(String showAsProvider) {
        this.showAsProvider = showAsProvider;
    }

    public String getProviderTitle() {
        return providerTitle;
    }

    public void setProviderTitle(String providerTitle) {
        this.providerTitle = providerTitle;
    }

    public Object getGameOptions() {
        return gameOptions;
    }

    public void setGameOptions(Object gameOptions) {
        this.gameOptions = gameOptions;
    }

    public Object getBlockedCountries() {
        return blockedCountries;
    }

    public void setBlockedCountries(Object blockedCountries) {
        this.blockedCountries = blockedCountries;
    }

    public int getHasAgeRestriction() {
        return hasAgeRestriction;
    }

    public void setHasAgeRestriction(int hasAgeRestriction) {
        this.hasAgeRestriction = hasAgeRestriction;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getIcon3() {
        return icon3;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Types getTypes() {
        return types;
    }

    public void setTypes(Types types) {
        this.types = types;
    }

    public String getGameSkinId() {
        return gameSkinId;
    }

    public void setGameSkinId(String gameSkinId) {
        this.gameSkinId = gameSkinId;
    }

    public List<Cat> getCats() {
        return cats;
    }

    public void setCats(List<Cat> cats) {
        this.cats = cats;
    }

    public List<Object> getFeats() {
        return feats;
    }

    public void setFeats(List<Object> feats) {
        this.feats = feats;
    }

    public List<Object> getThms() {
        return thms;
    }

    public void setThms(List<Object> thms) {
        this.thms = thms;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    // Returns the first icon that is neither null nor empty, checking icon1, then icon2, and
    // otherwise returns icon3 unchecked. With icon1 "" and icon2 "a.png" the result is "a.png"; if
    // all three are empty, the caller gets icon3's empty or null value.
    public String getRealIcon() {
        if (icon1 != null && !icon1.isEmpty()) {
            return icon1;
        } else if (icon2 != null && !icon2.isEmpty()) {
            return icon2;
        }
        return icon3;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    // Prints every field except description, with list and Object fields shown through their own
    // toString.
    @Override
    public String toString() {
        return "GameItem{" +
                "categories=" + categories +
                ", features=" + features +
                ", themes=" + themes +
                ", icons=" + icons +
                ", backgrounds=" + backgrounds +
                ", id=" + id +
                ", serverGameId='" + serverGameId + '\'' +
                ", extearnalGameId='" + extearnalGameId + '\'' +
                ", frontGameId='" + frontGameId + '\'' +
                ", name='" + name + '\'' +
                ", title=" + title +
                ", ratio='" + ratio + '\'' +
                ", status='" + status + '\'' +
                ", provider='" + provider + '\'' +
                ", showAsProvider='" + showAsProvider + '\'' +
                ", providerTitle='" + providerTitle + '\'' +
                ", gameOptions=" + gameOptions +
                ", blockedCountries=" + blockedCountries +
                ", hasAgeRestriction=" + hasAgeRestriction +
                ", icon1='" + icon1 + '\'' +
                ", icon2='" + icon2 + '\'' +
                ", icon3='" + icon3 + '\'' +
                ", background='" + background + '\'' +
                ", types=" + types +
                ", gameSkinId='" + gameSkinId + '\'' +
                ", cats=" + cats +
                ", feats=" + feats +
                ", thms=" + thms +
                ", active='" + active + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", sequence=" + sequence +
                '}';
    }
}
