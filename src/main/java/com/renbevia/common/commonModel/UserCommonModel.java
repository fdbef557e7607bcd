/*
 * Holds the settings a host app passes in, built by chaining setters. Each setter stores one value
 * and returns the same instance, for example new
 * UserCommonModel().setContext(ctx).setSiteId(4).setLanguage(lang). Getters return what was
 * stored, with no checks and no defaults other than the initial field values.
 */
package com.renbevia.common.commonModel;

import android.content.Context;

/**
 * What the host app hands to UserCommonManager: where the forms live, the site, the language, the
 * partner key and the swarm session. A siteId of -1 means unset.
 */
public class UserCommonModel {

    /**
     * The model keeps a strong reference to this Context for as long as the model itself is
     * reachable.
     */
    private Context context;
    private String loginUrl;
    private String registrationUrl;
    /**
     * Starts at -1; the other reference fields start as null and finishLoginActivity as false.
     */
    private int siteId = -1;
    private String language;
    private String partnerSharedKey;
    private UserCommonType userCommonType;
    private String sessionId;
    /**
     * Stays false unless setFinishLoginActivity(true) is called.
     */
    private boolean finishLoginActivity;

    public Context getContext() {
        return context;
    }

    public UserCommonModel setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public UserCommonModel setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
        return this;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public UserCommonModel setRegistrationUrl(String registrationUrl) {
        this.registrationUrl = registrationUrl;
        return this;
    }

    public int getSiteId() {
        return siteId;
    }

    /**
     * Accepts any int, including -1, with no range check.
     */
    public UserCommonModel setSiteId(int siteId) {
        this.siteId = siteId;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public UserCommonModel setLanguage(String language) {
        this.language = language;
        return this;
    }

    public String getPartnerSharedKey() {
        return partnerSharedKey;
    }

    /**
     * Stored exactly as given; this class neither reads nor transforms the key.
     */
    public UserCommonModel setPartnerSharedKey(String partnerSharedKey) {
        this.partnerSharedKey = partnerSharedKey;
        return this;
    }

    public UserCommonType getUserCommonType() {
        return userCommonType;
    }

    /**
     * A null value is stored like any other, so getUserCommonType can return null.
     */
    public UserCommonModel setUserCommonType(UserCommonType userCommonType) {
        this.userCommonType = userCommonType;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public UserCommonModel setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public boolean isFinishLoginActivity() {
        return finishLoginActivity;
    }

    public UserCommonModel setFinishLoginActivity(boolean finishLoginActivity) {
        this.finishLoginActivity = finishLoginActivity;
        return this;
    }
}
