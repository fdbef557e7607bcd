/*
 * Item decoration that gives grid cells equal gaps, splitting each gap between columns across the
 * two neighbouring cells according to the column index.
 */
package com.renbevia.utils.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the cells of a grid: the same gap between columns, between rows and at the
 * edges.
 */
public class ItemDecorationGridLayout extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public ItemDecorationGridLayout(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed reports NO_POSITION; a spanCount of zero would divide by
        // zero below.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            return;
        }
        // The modulo assumes that every item spans one column. For spacing 30 and 3 columns:
        // column 0 gets left 30 and right 10, column 1 gets 20 and 20, and column 2 gets 10 and
        // 30. Each inner gap therefore totals 30, and so does each edge.
        int column = position % spanCount;
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top gap; each row's bottom gap serves as the gap to the row
        // below.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
