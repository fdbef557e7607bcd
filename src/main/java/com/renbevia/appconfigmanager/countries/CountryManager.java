/*
 * Loads the country list from the countries.json asset with Jackson, then narrows it by include or
 * exclude codes. It builds parallel name and dialing-code lists whose indexes match the kept
 * countries. All the work happens in the constructor, and a Jackson parse or mapping exception is
 * printed and leaves the lists empty. A position taken from the name list can be passed to
 * returnCountryItemByPosition, and getCountryPositionByCountryCode maps a code back to that
 * position.
 */
package com.renbevia.appconfigmanager.countries;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Country manager is generating Countries model from countries.json
 * and filters the countries list by included or excluded country codes.
 */
public class CountryManager {

    /**
     * Kept countries, in the order compareList adds them; an index here is the same index in both
     * string lists.
     */
    private List<Country> countyList = new ArrayList<>();
    private List<String> countyNameList = new ArrayList<>();
    private List<String> dialingCodeList = new ArrayList<>();

    public CountryManager(Context context, List<String> include, List<String> exclude) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            Countries responseObject = mapper.readValue(readJSONFromAsset(context), Countries.class);
            List<Country> tempList = responseObject.getCountries();
            compareList(tempList, include, exclude);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty include list wins, and exclude is then ignored. Countries come out in include
     * order, so include ["US", "AM"] puts US first whatever the file order. With no include list,
     * matching codes are removed from tempList itself before it is copied; with neither list,
     * every country is kept.
     */
    private void compareList(List<Country> tempList, List<String> include, List<String> exclude) {
        if (include.size() > 0) {
            for (String code : include) {
                for (Country country : tempList) {
                    if (country.getCountyCode().equalsIgnoreCase(code)) {
                        countyList.add(country);
                    }
                }
            }
        } else if (exclude.size() > 0) {
            for (int j = 0; j < exclude.size(); j++) {
                for (int i = 0; i < tempList.size(); i++) {
                    if (exclude.get(j).equalsIgnoreCase(tempList.get(i).getCountyCode())) {
                        tempList.remove(i);
                    }
                }
            }
            countyList.addAll(tempList);
        } else {
            countyList.addAll(tempList);
        }

        // Built after filtering, so index i of each string list refers to countyList.get(i).
        for (Country country : countyList) {
            countyNameList.add(country.getName());
            dialingCodeList.add(country.getCallingCode());
        }
    }


    /**
     * Returns the whole asset as a UTF-8 string, or null if opening or reading it throws.
     */
    private String readJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("countries.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public List<String> getCountyNameList() {
        return countyNameList;
    }

    /**
     * Returns null when position is negative or past the end.
     */
    public Country returnCountryItemByPosition(int position) {
        for (int i = 0; i < countyList.size(); i++) {
            if (i == position) {
                return countyList.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first index whose code matches ignoring case, or -1 when none does.
     */
    public int getCountryPositionByCountryCode(String countryCode) {
        for (int i = 0; i < countyList.size(); i++) {
            if (countyList.get(i).getCountyCode().equalsIgnoreCase(countryCode)) {
                return i;
            }
        }
        return -1;
    }
}
