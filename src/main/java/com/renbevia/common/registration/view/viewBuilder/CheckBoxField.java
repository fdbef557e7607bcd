/*
 * Builds a form row made of a checkbox followed by a label. For terms-and-conditions and
 * privacy-policy fields, the title becomes a link that opens CmsItemActivity. createView must run
 * with a field set before any other method, because the checkbox and label exist only after it.
 * The field counts as valid exactly when the box is checked, and that Boolean is also its input
 * value. setErrorStyle paints both views in the error colour and raises isErrorEnabled, and the
 * next check change restores the normal tint and clears the flag.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;

import com.renbevia.common.R;
import com.renbevia.common.registration.utils.ConvertJsonToFieldDataType;
import com.renbevia.common.registration.utils.FieldDataType;
import com.renbevia.common.registration.view.CmsItemActivity;

public class CheckBoxField extends BaseFieldView {
    private CheckBox checkBox;
    private TextView fieldText;
    /**
     * Set by setErrorStyle and cleared by the first check change after it, so the listener
     * restores normal styling only once per error.
     */
    private boolean isErrorEnabled;

    public CheckBoxField(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    public void createView() {
        if (field != null) {
            // The row switches to horizontal here, overriding the vertical orientation set by the
            // base constructor.
            setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout layout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            int margin = (int) getContext().getResources().getDimension(R.dimen.element_top_bottom_margin);
            layout.setPadding(
                    margin,
                    margin,
                    margin,
                    margin);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // The error message and title are resource names looked up at runtime; a name with no
            // matching string resource gives identifier 0, and getString then throws.
            if (!TextUtils.isEmpty(field.getErrorMessage())) {
                errorMessage = getResources().getString(getResources().getIdentifier(field.getErrorMessage(), "string", getContext().getPackageName()));
            }

            FieldDataType fieldDataType = ConvertJsonToFieldDataType.convertFieldDataType(field.getFieldDataType());
            fieldText = new TextView(getContext());
            if (fieldDataType == FieldDataType.TERMS_AND_CONDITION || fieldDataType == FieldDataType.PRIVACY_POLICY) {
                String fieldTitle = getResources().getString(getResources().getIdentifier(field.getFieldTitle(), "string", getContext().getPackageName()));
                // The title is appended after title_start and three spaces, and the clickable span
                // covers only the title part, located by its first occurrence in the combined
                // text.
                String text = getResources().getString(R.string.title_start).concat("   " + fieldTitle);
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Log.d("title", view.toString());
                        Intent intent = new Intent(CheckBoxField.this.getContext(), CmsItemActivity.class);
                        // Passes the raw field data type, so the opened activity receives which
                        // kind of content was tapped.
                        intent.putExtra("fieldDataType", field.getFieldDataType());
                        getContext().startActivity(intent);
                    }
                }, text.indexOf(fieldTitle), text.indexOf(fieldTitle) + fieldTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fieldText.setText(ss);
                // Without LinkMovementMethod the ClickableSpan would not receive taps.
                fieldText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Other types show the title value as given, with no resource lookup.
                fieldText.setText(field.getFieldTitle());
            }

            fieldText.setPadding((int) getContext().getResources().getDimension(R.dimen.size_5_dp), (int) getContext().getResources().getDimension(R.dimen.size_5_dp), 0, 0);
            fieldText.setGravity(Gravity.START);
            fieldText.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);

            checkBox = new CheckBox(new ContextThemeWrapper(getContext(), R.style.checkBoxStyle));
            checkBox.setTextColor(getContext().getResources().getColor(R.color.myTextPrimaryColorDark));
            checkBox.setPadding((int) getContext().getResources().getDimension(R.dimen.size_5_dp), 0, 0, 0);

            // Order matters: ColorStateList picks the first matching state set, and the empty set
            // matches every state, so it must come last.
            final int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };

            final int[] colors = new int[]{
                    getContext().getResources().getColor(R.color.myAccentColor),
                    getContext().getResources().getColor(R.color.white_or_black)
            };

            // After an error the tint always returns to normal on the next change, but the text
            // styles return only when the box becomes checked.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isErrorEnabled) {
                    CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
                    if (isChecked) {
                        checkBox.setTextAppearance(getContext().getApplicationContext(), R.style.checkBoxStyle);
                        fieldText.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);
                    }
                    isErrorEnabled = false;
                }
            });

            layout.addView(checkBox);
            layout.addView(fieldText);

            addView(layout);
        }
    }

    public boolean getIsFieldValid() {
        // Valid means checked; the inherited isFieldValid flag is not used by this class.
        return checkBox.isChecked();
    }

    public Object getInputText() {
        return checkBox.isChecked();
    }

    public void setErrorStyle() {
        isErrorEnabled = true;
        checkBox.setTextAppearance(getContext().getApplicationContext(), R.style.checkBoxErrorStyle);
        fieldText.setTextAppearance(getContext().getApplicationContext(), R.style.EditTextError);
        fieldText.setLinkTextColor(getContext().getResources().getColor(R.color.lose_negative));

        // Here the unchecked state gets lose_negative instead of white_or_black, so an unchecked
        // box shows in the error colour while a checked one stays accent.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        final int[] colors = new int[]{
                getContext().getResources().getColor(R.color.myAccentColor),
                getContext().getResources().getColor(R.color.lose_negative)
        };

        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
    }
}
