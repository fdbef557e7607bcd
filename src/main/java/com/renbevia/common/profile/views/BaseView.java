package com.renbevia.common.profile.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.renbevia.common.R;

import io.reactivex.Observable;

/**
 * Base for the views of the profile pages: a vertical LinearLayout that subclasses fill in
 * createView.
 */
public class BaseView extends LinearLayout {
    protected Observable<Boolean> isFieldValid;

    public BaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void createView() {
        int margin = (int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin);
        setPadding(margin, margin, margin, margin);
    }

    public Object getInputText() {
        return "";
    }
}
