/*
 * Process-wide settings holder shared by the registration and login screens: screen URLs,
 * orientation, language, site id, a common listener, partner key, user type, session id and a
 * login-finish flag. One screen stores values through the setters, and others read them from the
 * same instance. Until set, object fields are null, `siteId` is 0 and the finish flag is false.
 */
package com.renbevia.common.registration.utils;

import com.renbevia.common.CommonListener;
import com.renbevia.common.commonModel.UserCommonOrientation;
import com.renbevia.common.commonModel.UserCommonType;

public class ConfigurationUtils {
    /**
     * Created lazily by `getInstance` and kept for the life of the process.
     */
    private static ConfigurationUtils thisInstance;
    private String registrationScreenUrl;
    private String loginScreenUrl;
    private UserCommonOrientation screenOrientation;
    private String language;
    private int siteId;
    private CommonListener commonListener;
    private String partnerRegistrationKey;
    private UserCommonType userCommonType;
    private String sessionId;
    /**
     * Defaults to false until `setFinishLoginActivity` is called.
     */
    private boolean isFinishLoginActivity;


    /**
     * The first call creates the instance, and every later call returns that same object, so
     * values set anywhere are visible everywhere.
     */
    public static ConfigurationUtils getInstance() {
        if (thisInstance == null) {
            thisInstance = new ConfigurationUtils();
        }
        return thisInstance;
    }


    /**
     * Private, so `getInstance` is the only way to obtain the settings object.
     */
    private ConfigurationUtils() {

    }

    public String getRegistrationScreenUrl() {
        return registrationScreenUrl;
    }

    public void setRegistrationScreenUrl(String registrationScreenUrl) {
        this.registrationScreenUrl = registrationScreenUrl;
    }

    public String getLoginScreenUrl() {
        return loginScreenUrl;
    }

    public void setLoginScreenUrl(String loginScreenUrl) {
        this.loginScreenUrl = loginScreenUrl;
    }

    public UserCommonOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(UserCommonOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getLanguage() {
        return language;
    }

    public String getPartnerRegistrationKey() {
        return partnerRegistrationKey;
    }

    public void setPartnerRegistrationKey(String partnerRegistrationKey) {
        this.partnerRegistrationKey = partnerRegistrationKey;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public CommonListener getCommonListener() {
        return commonListener;
    }

    public void setCommonListener(CommonListener commonListener) {
        this.commonListener = commonListener;
    }

    public UserCommonType getUserCommonType() {
        return userCommonType;
    }

    public void setUserCommonType(UserCommonType userCommonType) {
        this.userCommonType = userCommonType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isFinishLoginActivity() {
        return isFinishLoginActivity;
    }

    public void setFinishLoginActivity(boolean finishLoginActivity) {
        isFinishLoginActivity = finishLoginActivity;
    }
}
