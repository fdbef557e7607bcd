/*
 * Runs one config fetch as an AsyncTask. The view is told before the work starts, the background
 * step checks its arguments and the network, then downloads and parses. The result code goes back
 * to the view.
 */
package com.renbevia.appconfigmanager.obtainAppConfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.appconfigmanager.web.RequestMaker;
import com.renbevia.appconfigmanager.web.URLConnectionRequestMaker;

import org.json.JSONException;

/**
 * Fetches the app config JSON from host + path off the main thread, hands it to ConfigParser and
 * reports the result code to the view on the main thread.
 */
public class AppConfigUpdateController extends AsyncTask<String, Void, Integer> {

    private final IAppConfigUpdateView mUpdateView;

    public AppConfigUpdateController(IAppConfigUpdateView updateView) {
        mUpdateView = updateView;
    }

    public void updateAppConfig(final String host, final String path) {
        // An AsyncTask runs only once, so each fetch needs a new controller.
        execute(host, path);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mUpdateView.prepareForAppConfigRequest();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The host must be non-blank; the path may be empty.
        if (params == null || params.length != 2 || params[0] == null || params[1] == null
                || params[0].trim().isEmpty()) {
            return 4;
        }
        ConnectivityManager cm = (ConnectivityManager) mUpdateView.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When no ConnectivityManager is returned, the check is skipped and the request is still
        // tried.
        if (cm != null && cm.getActiveNetworkInfo() == null) {
            return 1;
        }
        RequestMaker requestMaker = new URLConnectionRequestMaker();
        // The URL is plain concatenation: host "h" and path "/c" give "h/c".
        String response = requestMaker.makeRequest(params[0] + params[1]);
        if (response == null) {
            return 2;
        }
        try {
            // Only a parsed config replaces the shared one; on failure the previous config stays.
            ConfigParser.getInstance().parse(response);
        } catch (JSONException e) {
            return 3;
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer responseCode) {
        super.onPostExecute(responseCode);
        mUpdateView.handleAppConfigResult(responseCode);
    }
}
