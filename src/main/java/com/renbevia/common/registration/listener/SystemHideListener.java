package com.renbevia.common.registration.listener;

/**
 * Asked to hide the system bars again, e.g. when the keyboard is done.
 */
public interface SystemHideListener {
    void systemHide();
}
