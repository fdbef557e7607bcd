/*
 * Item decoration that applies one fixed set of pixel offsets to every item, resolved once from
 * dimension resources when it is constructed.
 */
package com.renbevia.utils.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same offsets (left, top, right, bottom, from dimension resources) around every item.
 */
public class RecyclerItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public RecyclerItemOffsetDecoration(Context context, @DimenRes int left, @DimenRes int top,
                                        @DimenRes int right, @DimenRes int bottom) {
        // getDimensionPixelSize rounds to whole pixels for the current density and throws if an id
        // is not found. Because this happens once, the instance does not pick up a later
        // configuration change.
        this.left = context.getResources().getDimensionPixelSize(left);
        this.top = context.getResources().getDimensionPixelSize(top);
        this.right = context.getResources().getDimensionPixelSize(right);
        this.bottom = context.getResources().getDimensionPixelSize(bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets add to each item's own bounds, so two neighbours are separated by bottom plus
        // top (or right plus left), not by a single value.
        outRect.set(left, top, right, bottom);
    }
}
