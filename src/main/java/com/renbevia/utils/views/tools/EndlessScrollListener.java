/*
 * RecyclerView scroll listener that counts pages and calls the abstract onLoadMore when the last
 * visible position comes within a threshold of the item count. It remembers the item count seen at
 * the last request and a loading flag. The flag clears only once the adapter has grown past that
 * count, so only one request is outstanding at a time.
 */
package com.renbevia.utils.views.tools;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. Pages count from 0; a new
 * request is made only after the list has grown since the last one.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final RecyclerView.LayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int threshold = VISIBLE_THRESHOLD;
        // A grid multiplies the threshold by its span count, so the threshold means rows: 5 rows
        // of 3 spans is 15 items. Other layout managers leave the last visible position at 0.
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            threshold *= ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        int totalItemCount = layoutManager.getItemCount();
        // A list that shrank, such as a reset adapter, restarts from page 0. When it is empty,
        // loading is set so that the next growth is counted as the first items arriving.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // loading starts as true, so the first items to appear are taken as the initial load and
        // not as the answer to a request.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example with 20 items in a linear list: last visible 15 gives 15 + 5 > 20, so page 1 is
        // requested, because currentPage goes up before the call. loading then stays true until
        // the count exceeds 20.
        if (!loading && lastVisibleItemPosition + threshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
