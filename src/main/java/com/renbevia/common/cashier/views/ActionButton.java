/*
 * Inflates the action_button layout into a BaseView and forwards clicks on its Button to the
 * listener last passed to setClickListener. Clicks do nothing before a listener is set, or after
 * null is set.
 */
package com.renbevia.common.cashier.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.renbevia.common.R;
import com.renbevia.common.profile.views.BaseView;

public class ActionButton extends BaseView {
    private Button button;
    private View.OnClickListener onClickListener;

    public ActionButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.action_button, this);
        button = findViewById(R.id.btn_action);
        // The Button keeps this one forwarding listener, so swapping the listener never touches
        // the Button.
        button.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
    }

    public void setBtnText(String btnText) {
        button.setText(btnText);
    }

    public void setClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
