/*
 * A vertical container that shows an optional title above a list of prepared child views. The
 * constructors only store the views and build the title TextView. createView adds them in order,
 * runs the base setup, and then applies an optional fixed width in dp and a 16dp bottom padding.
 * The pages in this package build one per JSON group and add it to their main container.
 */
package com.renbevia.common.profile.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.utils.ViewUtils;

import java.util.List;

public class GroupItem extends BaseView {
    private TextView txtTitle;
    private List<View> itemsViews;
    /**
     * MATCH_PARENT marks "no fixed width". Any other value is read as a width in dp when
     * createView runs.
     */
    private int widthInDp = ViewGroup.LayoutParams.MATCH_PARENT;

    public GroupItem(Context context) {
        super(context);
    }

    public GroupItem(Context context, List<View> itemsViews, String title) {
        super(context);
        this.itemsViews = itemsViews;
        // A null or empty title creates no title view, so only the items are shown.
        if (!TextUtils.isEmpty(title)) {
            txtTitle = new TextView(context);
            txtTitle.setTextColor(ContextCompat.getColor(context, R.color.group_item_title_color));
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            txtTitle.setText(title);
            txtTitle.setPadding(0, ViewUtils.dpToPx(context, 16), 0, ViewUtils.dpToPx(context, 16));
        }
    }

    public GroupItem(Context context, List<View> itemsViews, String title, int widthInDp) {
        super(context);
        this.itemsViews = itemsViews;
        // This background survives only when widthInDp equals MATCH_PARENT. Any other width makes
        // createView switch it to transparent. For example, passing 280 ends with a 280dp-wide
        // group with no background.
        setBackgroundColor(ContextCompat.getColor(context, R.color.group_item_bg));
        if (!TextUtils.isEmpty(title)) {
            txtTitle = new TextView(context);
            txtTitle.setTextColor(ContextCompat.getColor(context, R.color.group_item_title_color));
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            txtTitle.setText(title);
            txtTitle.setPadding(0, ViewUtils.dpToPx(context, 16), 0, ViewUtils.dpToPx(context, 16));
        }
        this.widthInDp = widthInDp;
    }

    @SuppressLint("CheckResult")
    @Override
    public void createView() {
        // A null or empty list adds nothing, not even the title, and leaves the padding unchanged.
        if (itemsViews == null || itemsViews.size() <= 0) {
            return;
        }
        if (txtTitle != null) {
            addView(txtTitle);
        }
        for (View view : itemsViews) {
            addView(view);
        }
        super.createView();
        if (widthInDp != ViewGroup.LayoutParams.MATCH_PARENT) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewUtils.dpToPx(getContext(), widthInDp),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Replaces any layout params set earlier with a fixed width converted from dp and a
            // height that wraps the content.
            setLayoutParams(lp);
            setBackgroundColor(Color.TRANSPARENT);
        }
        // Only the bottom padding is changed, to 16dp. The other sides keep whatever padding they
        // already had.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), ViewUtils.dpToPx(getContext(), 16));
    }
}
