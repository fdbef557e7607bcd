/*
 * Widget kind of a registration field, produced from integer codes by `ConvertJsonToData`; no code
 * there yields `EMAIL`.
 */
package com.renbevia.common.registration.utils;

public enum FieldType {
    NONE,
    EDIT_TEXT,
    PASSWORD,
    EMAIL,
    NUMBER,
    PHONE_NUMBER,
    PICKER,
    GENDER,
    COUNTRY,
    CURRENCY,
    SWITCH,
    ADJUSTMENT,
    CHECK_BOX_FIELD,
    DEPARTMENT,
    SMS_VERIFICATION_FIELD
}
