/*
 * Inflates a row holding message text and a warning icon into this view, and offers setters and
 * getters for both parts.
 */
package com.renbevia.common.profile.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.common.R;

public class TextWithWarningIconFieldView extends BaseView {

    private TextView txtFieldName;
    private ImageView imgIcon;

    public TextWithWarningIconFieldView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from the constructor, so both fields are bound before any setter uses them.
     */
    private void init() {
        inflate(getContext(), R.layout.text_with_warning_icon_field_view, this);
        txtFieldName = findViewById(R.id.message_view);
        imgIcon = findViewById(R.id.icon);
    }

    public void setFieldName(String name) {
        txtFieldName.setText(name);
    }

    public String getFieldNameText() {
        return txtFieldName.getText().toString();
    }

    public void setImgIcon(int resource) {
        imgIcon.setImageResource(resource);
    }

    public TextView getTxtFieldName() {
        return txtFieldName;
    }

    public ImageView getImgIcon() {
        return imgIcon;
    }

}
