/*
 * Gson-mapped model of one account menu entry that adds to SettingsItem a key, a guest-visibility
 * flag, a group flag, an optional deep link and web URL, and child entries of the same type.
 * Because children are again AccountMenuItem, a whole menu tree can be read from one JSON
 * document. equals, hashCode and toString cover only the six fields declared here and ignore
 * anything inherited from SettingsItem.
 */
package com.renbevia.fragments.account.model;

import com.renbevia.seettings.model.SettingsItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class AccountMenuItem extends SettingsItem {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("isGuestAccessible")
    private boolean isGuestAccessible;

    /**
     * The JSON name isGroupType differs from the field name, so renaming the field keeps the JSON
     * format, while changing the SerializedName string stops existing data from mapping.
     */
    @Expose
    @SerializedName("isGroupType")
    private boolean groupType;

    @Expose
    @SerializedName("deepLink")
    private String deepLink;

    /**
     * This JSON key is snake case, unlike the camel-case keys around it.
     */
    @Expose
    @SerializedName("web_url")
    private String webPageUrl;

    /**
     * Children have the same type, so the nesting depth is whatever the JSON provides; the field
     * stays null when the key is absent.
     */
    @Expose
    @SerializedName("childItemsList")
    private List<AccountMenuItem> childItemsList;

    /**
     * The references are stored as given and the list is not copied, so later changes to the
     * caller's list show through this item.
     */
    public AccountMenuItem(String key,
                           boolean isGuestAccessible,
                           boolean groupType,
                           String deepLink,
                           String webPageUrl,
                           List<AccountMenuItem> childItemsList) {
        this.key = key;
        this.isGuestAccessible = isGuestAccessible;
        this.groupType = groupType;
        this.deepLink = deepLink;
        this.webPageUrl = webPageUrl;
        this.childItemsList = childItemsList;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public boolean isGroupType() {
        return groupType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<AccountMenuItem> getChildItemsList() {
        return childItemsList;
    }

    public void setChildItemsList(List<AccountMenuItem> childItemsList) {
        this.childItemsList = childItemsList;
    }

    public boolean isGuestAccessible() {
        return isGuestAccessible;
    }

    @Override
    public String toString() {
        // Printing the child list calls toString on each child, so the output covers the whole
        // subtree.
        return "AccountMenuItem{" +
                "key='" + key + '\'' +
                ", isGuestAccessible=" + isGuestAccessible +
                ", groupType=" + groupType +
                ", deepLink='" + deepLink + '\'' +
                ", webPageUrl='" + webPageUrl + '\'' +
                ", childItemsList=" + childItemsList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountMenuItem that = (AccountMenuItem) o;
        // List.equals compares children element by element in order through this same method, so
        // two trees are equal only when every level matches, including child order.
        return isGuestAccessible == that.isGuestAccessible
                && groupType == that.groupType
                && Objects.equals(key, that.key)
                && Objects.equals(deepLink, that.deepLink)
                && Objects.equals(webPageUrl, that.webPageUrl)
                && Objects.equals(childItemsList, that.childItemsList);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, which keeps equal items hashing alike; like equals,
        // it walks the entire child tree.
        return Objects.hash(key, isGuestAccessible, groupType, deepLink, webPageUrl, childItemsList);
    }
}
