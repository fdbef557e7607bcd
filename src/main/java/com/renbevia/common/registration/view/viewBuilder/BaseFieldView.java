/*
 * Base row for one registration form field. Subclasses take a PageField through setField, build
 * their widgets in createView, and report validity, an error message and the entered value through
 * the getters. This base lays children out vertically and pads them by the shared top/bottom
 * margin. Until a subclass says otherwise, it reports the field as invalid with an empty input
 * value.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.content.Context;
import android.widget.LinearLayout;

import com.renbevia.common.R;
import com.renbevia.common.registration.model.PageField;

import java.util.regex.Pattern;

public class BaseFieldView extends LinearLayout {

    protected PageField field;
    protected boolean isFieldValid = false;
    protected String errorMessage;

    public BaseFieldView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setField(PageField field) {
        this.field = field;
    }

    public PageField getField() {
        return field;
    }

    public void createView() {
        int margin = (int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin);
        setPadding(margin, margin, margin, margin);
    }

    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public boolean getIsFieldValid() {
        return isFieldValid;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    protected void setErrorStyle() {
    }

    /**
     * matches() needs the whole string to fit the pattern, so [0-9]+ accepts 123 but rejects 12a.
     */
    protected boolean isStringValid(String inputString, String fieldValidationPattern) {
        Pattern pattern = Pattern.compile(fieldValidationPattern);
        return pattern.matcher(inputString).matches();
    }

    public Object getInputText() {
        return "";
    }
}
