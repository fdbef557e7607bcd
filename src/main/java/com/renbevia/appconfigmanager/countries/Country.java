/*
 * Holds one country entry that Jackson fills from JSON: its name, calling code and two-letter
 * code. Any other JSON keys are skipped, so extra fields in the source do not make parsing fail.
 */
package com.renbevia.appconfigmanager.countries;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Country model is involved to store and retrieve all country data
 * from countries.json file .
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Country {

    @JsonProperty("name")
    private String name;

    /**
     * Filled from the hyphenated key calling-code, which cannot be written as a Java field name.
     */
    @JsonProperty("calling-code")
    private String callingCode;

    /**
     * Read from the cca2 key; CountryManager compares include, exclude and lookup codes against
     * this value, ignoring case.
     */
    @JsonProperty("cca2")
    private String countyCode;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    @Override
    @NonNull
    public String toString() {
        return "Country{" +
                "name = '" + name + '\'' +
                ",calling-code = '" + callingCode + '\'' +
                ",countyCode = '" + countyCode + '\'' +
                "}";
    }
}
