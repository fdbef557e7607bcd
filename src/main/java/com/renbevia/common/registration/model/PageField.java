package com.renbevia.common.registration.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One form field as the server's form JSON gives it. fieldType and fieldDataType are the JSON
 * numbers that ConvertJsonToData and ConvertJsonToFieldDataType read; errorMessage,
 * fieldPlaceholder and smsVerificationBtnText (and fieldTitle of the terms and privacy
 * checkboxes) name string resources. The value the user gave is kept here at run time only.
 */
public class PageField {

    private int fieldType;
    private int fieldDataType;
    private String fieldServiceKey;
    private String errorMessage;
    private String fieldPlaceholder;
    private String fieldDefaultValue;
    private String fieldValidationPattern;
    private boolean isRequired;
    private String fieldTitle;
    private String smsVerificationBtnText;
    private List<String> availableCountryList = new ArrayList<>();
    private List<String> restrictedCountryList = new ArrayList<>();
    private Map<String, String> fieldMap = new LinkedHashMap<>();
    private List<String> selectItemList = new ArrayList<>();
    private transient Object fieldUserProvidedValue;

    public int getFieldType() {
        return fieldType;
    }

    public int getFieldDataType() {
        return fieldDataType;
    }

    public String getFieldServiceKey() {
        return fieldServiceKey;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFieldPlaceholder() {
        return fieldPlaceholder;
    }

    public String getFieldDefaultValue() {
        return fieldDefaultValue;
    }

    public String getFieldValidationPattern() {
        return fieldValidationPattern;
    }

    public boolean getIsRequired() {
        return isRequired;
    }

    public String getFieldTitle() {
        return fieldTitle;
    }

    public String getSmsVerificationBtnText() {
        return smsVerificationBtnText;
    }

    public List<String> getAvailableCountryList() {
        return availableCountryList;
    }

    public List<String> getRestrictedCountryList() {
        return restrictedCountryList;
    }

    public Map<String, String> getFieldMap() {
        return fieldMap;
    }

    public List<String> getSelectItemList() {
        return selectItemList;
    }

    public Object getFieldUserProvidedValue() {
        return fieldUserProvidedValue;
    }

    public void setFieldUserProvidedValue(Object fieldUserProvidedValue) {
        this.fieldUserProvidedValue = fieldUserProvidedValue;
    }
}
