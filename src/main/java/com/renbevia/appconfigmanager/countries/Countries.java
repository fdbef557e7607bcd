/*
 * Jackson binding for the countries list; any field other than "countries" is skipped.
 */
package com.renbevia.appconfigmanager.countries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of countries.json: {"countries": [..]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Countries {

    /**
     * The initial empty list stays when the key is missing, so callers get an empty list rather
     * than null.
     */
    @JsonProperty("countries")
    private List<Country> countries = new ArrayList<>();

    public List<Country> getCountries() {
        return countries;
    }
}
