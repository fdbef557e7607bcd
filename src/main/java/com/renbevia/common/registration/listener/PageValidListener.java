package com.renbevia.common.registration.listener;

/**
 * Told whether the page on screen is valid.
 */
public interface PageValidListener {
    void isPageValid(boolean isValid);
}
