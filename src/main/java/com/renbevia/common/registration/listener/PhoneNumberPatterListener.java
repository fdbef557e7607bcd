package com.renbevia.common.registration.listener;

/**
 * Told whether the typed phone number matches its field's pattern.
 */
public interface PhoneNumberPatterListener {
    void onValidPhoneNumberPattern();

    void onInValidPhoneNumberPattern();
}
