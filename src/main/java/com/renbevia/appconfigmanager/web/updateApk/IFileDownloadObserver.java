/*
 * Receives download progress as text.
 */
package com.renbevia.appconfigmanager.web.updateApk;

public interface IFileDownloadObserver {
    void updateDownloadProgress(String progress);
}
