package com.renbevia.enums;

/**
 * How a text is put on the toolbar: as the title, the title sized for a subtitle below it, or the
 * subtitle.
 */
public enum ActionBarTitleType {
    TITLE,
    TITLE_WITH_SUBTITLE,
    TITLE_SIZE_WITH_SUBTITLE,
    SUBTITLE
}
