package com.renbevia.common.registration.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a login or registration form: its title and its fields in order.
 */
public class PageDto {

    private String pageTitle;
    private List<PageField> pageFields = new ArrayList<>();

    public String getPageTitle() {
        return pageTitle;
    }

    public List<PageField> getPageFields() {
        return pageFields;
    }
}
