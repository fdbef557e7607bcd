/*
 * LinearLayoutManager that rescales its attached children after each layout pass and each scroll
 * along its own orientation. A child's scale comes from the distance between its decorated centre
 * and the centre of the manager's width or height. A child on the centre keeps scale 1, and the
 * scale falls linearly to 0.85 at 90% of the half-size and stays there beyond that.
 */
package com.renbevia.utils.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear list whose items shrink a little the farther they are from the middle of the list.
 */
public class ZoomLayoutManager extends LinearLayoutManager {

    private static final float SHRINK_AMOUNT = 0.15f;
    private static final float SHRINK_DISTANCE = 0.9f;

    public ZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scale();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Rescales only when horizontal is this manager's orientation; scrollVerticallyBy applies
        // the same rule for vertical.
        if (getOrientation() == HORIZONTAL) {
            scale();
        }
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (getOrientation() == VERTICAL) {
            scale();
        }
        return scrolled;
    }

    private void scale() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        // Before the first measure the size is 0; the check below stops the division by
        // distanceLimit, which would also be 0.
        float middle = (horizontal ? getWidth() : getHeight()) / 2f;
        float distanceLimit = SHRINK_DISTANCE * middle;
        if (middle <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childMiddle = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Example with width 1000: middle is 500 and the limit 450. A child centred at 200 is
            // 300 away, giving 1 - 0.15*300/450 = 0.9. A child centred at 0 is capped at 450 and
            // gets 0.85.
            float distance = Math.min(distanceLimit, Math.abs(middle - childMiddle));
            float scale = 1f - SHRINK_AMOUNT * distance / distanceLimit;
            // Scale changes drawing only; children keep their laid-out positions and sizes.
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
