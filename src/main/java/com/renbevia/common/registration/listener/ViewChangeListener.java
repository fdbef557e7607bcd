package com.renbevia.common.registration.listener;

import com.renbevia.common.registration.view.viewBuilder.Page;

import java.util.List;

/**
 * The form screen: told when the pages are built, when the visible page changes and when there is
 * an error to show.
 */
public interface ViewChangeListener {
    void onViewCreated(List<Page> pages);

    void onPageChangeListener(int position, String title, boolean isLastPage, boolean isFirstPage);

    void showError(String errorMessage);
}
