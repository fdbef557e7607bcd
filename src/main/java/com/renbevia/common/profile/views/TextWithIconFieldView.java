package com.renbevia.common.profile.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.common.R;

/**
 * A row with a field name, some info text and a mark icon (the unread-messages dot) shown only
 * when showIcon is true.
 */
public class TextWithIconFieldView extends BaseView {
    private TextView txtFieldName;
    private TextView txtSomeInfo;

    public TextWithIconFieldView(Context context, boolean showIcon) {
        super(context);
        inflate(getContext(), R.layout.text_with_icon_field_view, this);
        txtFieldName = findViewById(R.id.txt_field_name);
        txtSomeInfo = findViewById(R.id.txt_some_info);
        ImageView icon = findViewById(R.id.img_icon);
        icon.setVisibility(showIcon ? VISIBLE : GONE);
    }

    public void setFieldName(String name) {
        txtFieldName.setText(name);
    }

    public void setSomeInfo(String info) {
        txtSomeInfo.setText(info);
    }
}
