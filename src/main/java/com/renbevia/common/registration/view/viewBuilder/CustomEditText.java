package com.renbevia.common.registration.view.viewBuilder;

import android.content.Context;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.renbevia.common.registration.listener.SystemHideListener;

/**
 * An EditText that asks its screen to hide the system bars again when the back key closes the
 * keyboard.
 */
public class CustomEditText extends AppCompatEditText {

    private SystemHideListener systemHideListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public void setSystemHideListener(SystemHideListener systemHideListener) {
        this.systemHideListener = systemHideListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && systemHideListener != null) {
            systemHideListener.systemHide();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
