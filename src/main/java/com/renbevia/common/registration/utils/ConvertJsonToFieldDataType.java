/*
 * Translates the integer data-type code from the registration JSON into `FieldDataType`. Codes 2
 * through 8 are recognized; 1 and any unknown code give `NONE`.
 */
package com.renbevia.common.registration.utils;

public class ConvertJsonToFieldDataType {

    public static FieldDataType convertFieldDataType(int dataType) {
        FieldDataType fieldDataType  = FieldDataType.NONE;
        switch (dataType){
            case 2:
                fieldDataType = FieldDataType.PASSWORD;
                break;

            case 3:
                fieldDataType = FieldDataType.CONFIRM_PASSWORD;
                break;

            case 4:
                fieldDataType = FieldDataType.EMAIL;
                break;


            case 5:
                fieldDataType = FieldDataType.CONFIRM_EMAIl;
                break;


            case 6:
                fieldDataType = FieldDataType.ADJUSTMENT;
                break;


            case 7:
                fieldDataType = FieldDataType.TERMS_AND_CONDITION;
                break;

            case 8:
                fieldDataType = FieldDataType.PRIVACY_POLICY;
                break;


        }
        // `FieldDataType.GENDER` is never returned, since no code maps to it.
        return fieldDataType;
    }
}
