/*
 * A FrameLayout overlay holding a centred, indeterminate ProgressBar. start shows it and brings it
 * in front of its siblings, end hides it, and isStarting reports which of the two was called last.
 */
package com.renbevia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the screen that also swallows touches while it runs.
 */
public class Loader extends FrameLayout {

    private boolean starting;

    public Loader(Context context) {
        super(context);
        init(context);
    }

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Loader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable makes the overlay consume touches, so views beneath it receive none
        // while it is visible.
        setClickable(true);
        // Starts GONE, so it takes no space and blocks nothing until start is called.
        setVisibility(View.GONE);
    }

    public void start() {
        starting = true;
        setVisibility(View.VISIBLE);
        // bringToFront moves it to the top of its parent's child order, so it covers views that
        // were added after it.
        bringToFront();
    }

    public void end() {
        starting = false;
        setVisibility(View.GONE);
    }

    public boolean isStarting() {
        return starting;
    }
}
