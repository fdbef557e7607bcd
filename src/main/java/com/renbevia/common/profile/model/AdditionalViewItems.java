package com.renbevia.common.profile.model;

/**
 * One editable field of the additional personal details tab: its tag (the user JSON key) and
 * whether it must not be left empty.
 */
public class AdditionalViewItems {
    private String tag;
    private boolean isMandatory;

    public AdditionalViewItems(String tag, boolean isMandatory) {
        this.tag = tag;
        this.isMandatory = isMandatory;
    }

    public String getTag() {
        return tag;
    }

    public boolean isMandatory() {
        return isMandatory;
    }
}
