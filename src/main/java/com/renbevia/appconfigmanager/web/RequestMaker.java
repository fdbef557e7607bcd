package com.renbevia.appconfigmanager.web;

public abstract class RequestMaker {

    public abstract int getResponseCode();

    /**
     * The body of a GET of the URL, or null when it fails.
     */
    public abstract String makeRequest(String urlString);
}
