/*
 * Builds and shows two modal dialogs from layouts. One is a confirmation with an optional title
 * and an optional negative button. The other is an info panel that adds one row per JSON key
 * descriptor whose key is found in a user JSON object. Both dialogs stretch to full width with
 * wrapped height, cannot be cancelled, and close only through their buttons. Each button runs the
 * caller's listener first and then dismisses the dialog.
 */
package com.renbevia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renbevia.common.R;
import com.renbevia.common.profile.views.TitleWithSubtitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtils {

    public static void showConfirmationDialog(@NonNull Context context, String title, @NonNull String message, View.OnClickListener onNegativeClick, View.OnClickListener onPositiveClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside taps can't close it, so every exit goes through a button and its
        // listener.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_confirmation_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Transparent, so only the layout's own background is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView titleTextView = dialog.findViewById(R.id.txt_title);
        TextView contentTextView = dialog.findViewById(R.id.txt_msg);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the title view instead
        // of leaving an empty line.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }

        contentTextView.setText(message);

        View negativeButton = dialog.findViewById(R.id.btn_negative);
        // A null negative listener hides that button, leaving a single-button dialog.
        if (onNegativeClick != null) {
            negativeButton.setOnClickListener(v -> {
                onNegativeClick.onClick(v);
                dialog.dismiss();
            });
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        // The positive button always dismisses, even with a null listener, and the listener runs
        // before the dismiss.
        dialog.findViewById(R.id.btn_positive).setOnClickListener(v -> {
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.show();
    }


    public static void showDynamicInfoDialog(@NonNull Context context, String title, JSONArray dataToShow, JSONObject userInfo, View.OnClickListener onPositiveClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_info_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView titleTextView = dialog.findViewById(R.id.txt_title);
        LinearLayout mainLayout = dialog.findViewById(R.id.lay_main);

        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }

        // Each entry carries a backend_key to read from userInfo and a title_key naming a string
        // resource. Entries whose backend_key is absent from userInfo add no row. Rows are
        // appended in array order.
        for (int i = 0; i < dataToShow.length(); i++) {
            try {
                JSONObject keyObject = dataToShow.getJSONObject(i);
                if (keyObject != null && userInfo.has(keyObject.getString("backend_key"))) {
                    TitleWithSubtitleView infoLayout = new TitleWithSubtitleView(context);
                    // Resolves the title by resource name at run time; getIdentifier returns 0
                    // when no string of that name exists.
                    int stringId = context.getResources().getIdentifier(keyObject.getString("title_key"), "string", context.getPackageName());
                    infoLayout.setTitle(context.getResources().getString(stringId));
                    infoLayout.setSubTitle(userInfo.getString(keyObject.getString("backend_key")));
                    infoLayout.setSubTitleVisibility(true);
                    // Indents each row 40dp from the left and adds 10dp below it, converted to
                    // pixels for the screen density.
                    infoLayout.setPadding(ViewUtils.dpToPx(context, 40), 0, 0, ViewUtils.dpToPx(context, 10));
                    mainLayout.addView(infoLayout);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        dialog.findViewById(R.id.btn_positive).setOnClickListener(v -> {
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.show();
    }
}
