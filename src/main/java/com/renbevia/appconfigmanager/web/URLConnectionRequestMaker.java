/*
 * Issues a request with HttpURLConnection's default GET and returns the body only for status 200;
 * the status is kept in a field for getResponseCode.
 */
package com.renbevia.appconfigmanager.web;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class URLConnectionRequestMaker extends RequestMaker {

    private static final String TAG = URLConnectionRequestMaker.class.getSimpleName();

    /**
     * Holds the last status received; a malformed URL, or an I/O error before the status arrives,
     * leaves the previous value in place.
     */
    private int mResponseCode;

    @Override
    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public String makeRequest(final String urlString) {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Malformed url: " + urlString);
            return null;
        }

        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            // Reading the status sends the request; any status other than 200 falls through to
            // return null.
            mResponseCode = urlConnection.getResponseCode();

            if (mResponseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConnection.getInputStream();
                // The body is read fully before the finally block disconnects.
                return readStream(in);
            }
        } catch (IOException e) {
            Log.e(TAG, "I/O error on opening connection");
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * readLine drops line terminators, so the lines are joined with nothing between them; a read
     * error returns null.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "I/O error on reading stream");
            return null;
        }
        return sb.toString();
    }
}
