package com.renbevia.common.profile.model;

/**
 * CMS answer to a get_page call: a status ("ok" on success) and the page.
 */
public class CMSItem {
    private String status;
    private CMSPage page;

    public String getStatus() {
        return status;
    }

    public CMSPage getPage() {
        return page;
    }
}
