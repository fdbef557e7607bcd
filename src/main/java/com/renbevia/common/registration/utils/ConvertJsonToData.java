/*
 * Translates the integer field-type code from the registration JSON into the widget kind
 * `FieldType`. Codes 1 through 14 are recognized, and any other code gives `NONE`.
 */
package com.renbevia.common.registration.utils;

public class ConvertJsonToData {

    /**
     * Starts from `NONE` and overwrites it only on a matching case. For example, 5 gives
     * `PHONE_NUMBER`, while 0 or 15 stays `NONE`.
     */
    public static FieldType convertFieldType(int jsonType) {
        FieldType fieldType = FieldType.NONE;
        switch (jsonType) {
            case 1:
                fieldType = FieldType.EDIT_TEXT;
                break;
            case 2:
                fieldType = FieldType.PASSWORD;
                break;
            // Code 3 also gives `PASSWORD`, so the widget kind does not separate password from
            // confirmation. That split is carried by `FieldDataType`, where data type 3 maps to
            // `CONFIRM_PASSWORD`.
            case 3:
                fieldType = FieldType.PASSWORD;
                break;
            case 4:
                fieldType = FieldType.NUMBER;
                break;
            case 5:
                fieldType = FieldType.PHONE_NUMBER;
                break;
            case 6:
                fieldType = FieldType.PICKER;
                break;
            case 7:
                fieldType = FieldType.GENDER;
                break;
            case 8:
                fieldType = FieldType.COUNTRY;
                break;
            case 9:
                fieldType = FieldType.CURRENCY;
                break;
            case 10:
                fieldType = FieldType.SWITCH;
                break;
            case 11:
                fieldType = FieldType.ADJUSTMENT;
                break;
            case 12:
                fieldType = FieldType.CHECK_BOX_FIELD;
                break;
            case 13:
                fieldType = FieldType.DEPARTMENT;
                break;
            case 14:
                fieldType = FieldType.SMS_VERIFICATION_FIELD;
                break;

        }
        // `FieldType.EMAIL` is never returned, since no code maps to it.
        return fieldType;
    }
}
