package com.renbevia.login;

/**
 * Told when the config has loaded, so the screen can show the site's name.
 */
public interface ICasinoSetSiteId {

    void setSiteId();
}
