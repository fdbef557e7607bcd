package com.renbevia.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A full-area progress overlay. It starts hidden; start shows it and swallows touches on the
 * screen below, end hides it. Both are called on the UI thread.
 */
public class LoaderView extends FrameLayout {

    public LoaderView(Context context) {
        this(context, null);
    }

    public LoaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        setFocusable(true);
        setVisibility(GONE);
    }

    public void start() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void end() {
        setVisibility(GONE);
    }
}
