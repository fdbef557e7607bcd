/*
 * Shows a title and a subtitle, or, in editable mode, an input field inside a TextInputLayout, all
 * inflated from one layout. The mode is fixed at construction, and setters for the editable parts
 * do nothing when their views are absent.
 */
package com.renbevia.common.profile.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.renbevia.common.R;
import com.google.android.material.textfield.TextInputLayout;

public class TitleWithSubtitleView extends BaseView {
    private TextView title, subTitle;
    private EditText editableText;
    private TextInputLayout textInputLayout;
    /**
     * Read by init, which is why the two-argument constructor assigns it before calling init.
     */
    private boolean isEditable = false;

    public TitleWithSubtitleView(Context context) {
        super(context);
        init();
    }

    public TitleWithSubtitleView(Context context, boolean isEditable) {
        super(context);
        this.isEditable = isEditable;
        init();
    }

    /**
     * In editable mode the plain layout is hidden and the input layout shown. textInputLayout is
     * assigned only in that mode, so setHint and setErrorText have no effect otherwise.
     */
    private void init() {
        inflate(getContext(), R.layout.title_with_subtitle_view, this);
        if(isEditable) {
            LinearLayout layoutNonEditable = findViewById(R.id.lay_non_editable);
            layoutNonEditable.setVisibility(GONE);
            textInputLayout = findViewById(R.id.lay_editable);
            textInputLayout.setVisibility(VISIBLE);
        }
        title = findViewById(R.id.txt_title);
        subTitle = findViewById(R.id.txt_subtitle);
        editableText = findViewById(R.id.editable_text);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setSubTitle(String subTitleText) {
        // Removes every double quote, so a subtitle passed as abc wrapped in quotes is shown as
        // abc.
        String replacedStr = subTitleText.replace("\"", "");
        subTitle.setText(replacedStr);
    }

    public String getSubTitle() {
        return subTitle.getText().toString();
    }

    public void setEditableText(String text){
        if(editableText != null) editableText.setText(text);
    }

    public void setHint(String text){
        if(textInputLayout != null){
            textInputLayout.setHint(text);
        }
    }

    public void setErrorText(String text, @ColorInt int color){
        if(textInputLayout != null){
            textInputLayout.setError(text);
            // A single empty state set matches every view state, so the given color applies in all
            // states.
            int[][] states = new int[][] {
                    new int[] {}
            };

            @ColorInt int[] colors = new int[] {
                    color
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            textInputLayout.setErrorTextColor(colorStateList);
        }
    }

    public void setTextInputType(int type){
        if(editableText != null){
            editableText.setInputType(type);
        }
    }

    /**
     * Returns null when the inflated layout has no editable_text view.
     */
    public String getText(){
        if(editableText != null) return editableText.getText().toString();
        return null;
    }

    public void setSubTitleVisibility(boolean isVisible) {
        if (isVisible) {
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }
    }
}
