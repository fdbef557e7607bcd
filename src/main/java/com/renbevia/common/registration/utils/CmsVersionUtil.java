package com.renbevia.common.registration.utils;

/**
 * Keeps the version of the terms-and-conditions CMS page, which registration sends as the user's
 * accepted terms.
 */
public class CmsVersionUtil {

    private static CmsVersionUtil instance;
    private String cmsVersion;

    public static synchronized CmsVersionUtil getInstance() {
        if (instance == null) {
            instance = new CmsVersionUtil();
        }
        return instance;
    }

    private CmsVersionUtil() {
    }

    public void setCmsVersion(String cmsVersion) {
        this.cmsVersion = cmsVersion;
    }

    public String getCmsVersion() {
        return cmsVersion;
    }
}
