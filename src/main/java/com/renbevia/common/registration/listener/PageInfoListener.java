package com.renbevia.common.registration.listener;

import com.renbevia.common.registration.view.viewBuilder.Page;

import java.util.List;

/**
 * Told by a page manager when its pages are built, when the visible page changes and when there is
 * an error to show.
 */
public interface PageInfoListener {
    void onPagesCreated(List<Page> pages);

    void onPageChanged(int position, String title, boolean isLastPage, boolean isFirstPage);

    void showError(String errorMessage);
}
