/*
 * Dialog whose progress bar and progress text are both driven by one string value.
 */
package com.renbevia.ourappsmodule.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renbevia.ourappsmodule.R;

public class ProgressDialog extends Dialog {

    public ProgressDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The string must be a plain integer, because it is parsed before either view changes; a
     * non-numeric value throws NumberFormatException. Both ids must exist in the dialog's content
     * view.
     */
    public void setProgress(String progress) {
        ((ProgressBar) findViewById(R.id.progress_horizontal)).setProgress(Integer.parseInt(progress));
        ((TextView) findViewById(R.id.progress_value)).setText(progress);
    }

    public void setColor(int color) {
        ((ProgressBar) findViewById(R.id.progress_horizontal)).getProgressDrawable()
                .setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
