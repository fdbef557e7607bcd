/*
 * Gson model of one listed app: package name, display name, image, APK download path and deep
 * link, plus an installed flag filled in by setAppInstalled.
 */
package com.renbevia.ourappsmodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * One app of the "ourApps" list. Whether it is installed is found out on the device.
 */
public class AvailableApps {

    /**
     * All JSON fields are read-only; a key missing from the config leaves its getter returning
     * null.
     */
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("applicationName")
    private String applicationName;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("apkDownloadPath")
    private String apkDownloadPath;
    @SerializedName("applicationDeepLink")
    private String applicationDeepLink;

    /**
     * Transient, so Gson neither reads nor writes it; it stays false until setAppInstalled runs
     * after parsing.
     */
    private transient boolean appInstalled;

    public String getPackageName() {
        return packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getApkDownloadPath() {
        return apkDownloadPath;
    }

    public String getApplicationDeepLink() {
        return applicationDeepLink;
    }

    public boolean isAppInstalled() {
        return appInstalled;
    }

    public void setAppInstalled(boolean appInstalled) {
        this.appInstalled = appInstalled;
    }
}
