/*
 * Contract for starting an APK update from a link, a target file path and a web socket server
 * address.
 */
package com.renbevia.appconfigmanager.updateApk;

public interface IApkUpdateController {
    void updateApk(String apkLink, String filePath, String webSocketServerAddress);
}
