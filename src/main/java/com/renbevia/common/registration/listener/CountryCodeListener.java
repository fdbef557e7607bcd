package com.renbevia.common.registration.listener;

/**
 * Told the calling code of the country picked in the country spinner.
 */
public interface CountryCodeListener {
    void onCountryClickListener(String callingCode);
}
