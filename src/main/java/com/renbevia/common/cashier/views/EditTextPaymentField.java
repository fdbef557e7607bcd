/*
 * Renders one payment form field as a styled text input, built from the inherited field's title,
 * key, regex, type and value. When a regex is given, every edit is checked against the whole text.
 * The result sets both the error shown under the input and the isFieldValid flag that callers
 * read. Type "number" limits input to digits. Type "hidden" hides the input but fills it with the
 * preset value, so getInputText still returns that value.
 */
package com.renbevia.common.cashier.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renbevia.common.R;
import com.renbevia.common.utils.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextPaymentField extends BasePaymentFieldView {

    private TextInputLayout textInputLayout;
    private EditText editableText;
    /**
     * Starts true, so a field with no regex, or one the user has not edited yet, counts as valid.
     */
    private boolean isFieldValid = true;

    public EditTextPaymentField(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    @Override
    public void createView() {
        // Without a field no views are built and editableText stays null, so setInputType then
        // returns early.
        if (field == null) return;
        textInputLayout = new TextInputLayout(new ContextThemeWrapper(getContext(), R.style.EditText));
        textInputLayout.setErrorTextAppearance(R.style.errorStyle);
        textInputLayout.setHintTextAppearance(R.style.hintStyle);
        // The size is a fixed 328 by 48 dp, turned into pixels for this device and centred in the
        // parent LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 328), ViewUtils.dpToPx(getContext(), 48));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textInputLayout.setLayoutParams(params);

        editableText = new EditText(new ContextThemeWrapper(getContext(), R.style.EditText));
        editableText.setHint(field.getTitle());
        // The field key is set as the tag of this whole view, not of the EditText, so a lookup by
        // key finds the full field.
        setTag(field.getKey());
        editableText.setTextColor(getResources().getColor(R.color.myTextPrimaryColorLight));
        textInputLayout.addView(editableText);
        // The listener is attached only when a regex exists; otherwise isFieldValid keeps its
        // starting value of true.
        if (!TextUtils.isEmpty(field.getRegex())) {
            editableText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // matches() needs the whole text to fit the regex. With "[0-9]{4}", the text
                    // "1234" passes, while "12345" and "12a4" show the invalid_field error.
                    if (isTextValid(s.toString(), field.getRegex())) {
                        isFieldValid = true;
                        textInputLayout.setErrorEnabled(false);
                        textInputLayout.setError("");
                    } else {
                        isFieldValid = false;
                        textInputLayout.setError(getContext().getResources().getString(R.string.invalid_field));
                        textInputLayout.setErrorEnabled(true);
                    }
                }
            });
        }
        // This runs after editableText is created, because setInputType does nothing while
        // editableText is null.
        setInputType(field.getType());
        addView(textInputLayout);
        super.createView();
    }

    public void setInputType(String inputType) {
        if (editableText == null) return;
        // A null type throws NullPointerException in this string switch. Any type other than
        // "number" or "hidden" keeps the default input type.
        switch (inputType) {
            case "number":
                editableText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "hidden":
                // Hidden fields are not shown but still carry their preset value
                textInputLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(field.getValue()))
                    editableText.setText(field.getValue());
                break;
            default:
                break;
        }
    }

    @Override
    public String getInputText() {
        return editableText.getText().toString();
    }

    private boolean isTextValid(String editTextString, String regularExpression) {
        // The pattern is compiled again on every text change, and a malformed regex throws
        // PatternSyntaxException from here.
        Pattern p = Pattern.compile(regularExpression);
        Matcher m = p.matcher(editTextString);
        return m.matches();
    }

    public boolean isFieldValid() {
        return this.isFieldValid;
    }
}
