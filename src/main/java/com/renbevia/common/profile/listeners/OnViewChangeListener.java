package com.renbevia.common.profile.listeners;

/**
 * Page-level callbacks from a presenter to its screen.
 */
public interface OnViewChangeListener {
    void onViewCreated(boolean isMobileBottomBlock);

    void showError(String error);

    void onPageChangeListener(int page, String title, boolean backVisibility, boolean isOnlyJsonUpdated);
}
