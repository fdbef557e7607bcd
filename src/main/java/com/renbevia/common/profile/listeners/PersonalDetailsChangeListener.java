package com.renbevia.common.profile.listeners;

/**
 * Tells the personal details screen which tab is shown, so it can switch its toolbar.
 */
public interface PersonalDetailsChangeListener {
    void openAdditionalPage(boolean showDoneCancel);

    void openPersonalPage();
}
