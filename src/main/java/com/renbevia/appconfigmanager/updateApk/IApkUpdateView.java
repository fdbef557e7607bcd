/*
 * Screen side of an APK update: its context, a hook called before the request, the result code and
 * progress as text.
 */
package com.renbevia.appconfigmanager.updateApk;

import android.content.Context;

public interface IApkUpdateView {

    Context getContext();

    void prepareForApkUpdateRequest();

    void handleApkUpdateResult(int responseCode);

    void handleApkUpdateProgress(String progress);
}
