/*
 * Builds a phone number input for one form field: a 328dp centred row with a "+code" label and a
 * hinted text box. The calling code starts from the constructor's default and changes when
 * onCountryClickListener is called; getInputText joins the bare code and the typed number.
 * Validity lives in isFieldValid, set once from the default value in createView and again on every
 * edit, which also shows or clears the error and tells the PhoneNumberPatterListener.
 * setErrorStyle marks the field as in error until the next edit resets the style.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.registration.listener.CountryCodeListener;
import com.renbevia.common.registration.listener.PhoneNumberPatterListener;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A phone number row: the calling code of the country picked in the country spinner, then the
 * number. The input is the calling code followed by the number. Every edit tells the
 * PhoneNumberPatterListener whether the number is valid.
 */
public class PhoneNumberField extends BaseFieldView implements CountryCodeListener {

    private String callingCode;
    private TextView callingCodeView;
    private TextInputLayout textInputLayout;
    private CustomEditText phoneNumberText;
    private PhoneNumberPatterListener phoneNumberPatterListener;

    public PhoneNumberField(Context context, String defaultCallingCode) {
        super(context);
        // A null code becomes "", which callingCodeText turns into no label text at all.
        this.callingCode = defaultCallingCode == null ? "" : defaultCallingCode;
    }

    public void setPhoneNumberPatterListener(PhoneNumberPatterListener phoneNumberPatterListener) {
        this.phoneNumberPatterListener = phoneNumberPatterListener;
    }

    @SuppressLint("CheckResult")
    @Override
    public void createView() {
        // Without a field nothing is built and the views stay null.
        if (field != null) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(328), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layout.setLayoutParams(layoutParams);

            if (!TextUtils.isEmpty(field.getErrorMessage())) {
                // The config gives a string resource name, looked up in this app's package at run
                // time.
                errorMessage = getResources().getString(getResources().getIdentifier(field.getErrorMessage(), "string", getContext().getPackageName()));
            }

            callingCodeView = new TextView(new ContextThemeWrapper(getContext(), R.style.EditText));
            callingCodeView.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);
            callingCodeView.setText(callingCodeText());
            callingCodeView.setGravity(Gravity.CENTER_VERTICAL);
            callingCodeView.setPadding(0, 0, dpToPx(8), 0);

            textInputLayout = new TextInputLayout(new ContextThemeWrapper(getContext(), R.style.EditText));
            textInputLayout.setErrorTextAppearance(R.style.errorStyle);
            textInputLayout.setHintTextAppearance(R.style.hintStyle);
            // Width 0 with weight 1 lets the box take all the row width the code label leaves.
            textInputLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            phoneNumberText = new CustomEditText(new ContextThemeWrapper(getContext(), R.style.EditText));
            phoneNumberText.setTextColor(getResources().getColor(R.color.myTextPrimaryColorLight));
            phoneNumberText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
            phoneNumberText.setSingleLine();
            phoneNumberText.setInputType(InputType.TYPE_CLASS_PHONE);
            // The placeholder must name a string resource, looked up the same way as the error
            // message.
            phoneNumberText.setHint(getResources().getString(getResources().getIdentifier(field.getFieldPlaceholder(), "string", getContext().getPackageName())));
            phoneNumberText.setTag(field.getFieldServiceKey());
            if (!TextUtils.isEmpty(field.getFieldDefaultValue())) {
                phoneNumberText.setText(field.getFieldDefaultValue());
            }
            // Computed before the watcher is added, so a default value counts as entered text
            // without calling the listener.
            isFieldValid = isNumberValid(phoneNumberText.getText().toString());

            phoneNumberText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Resets any error style set by setErrorStyle as soon as the user edits.
                    phoneNumberText.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);
                    isFieldValid = isNumberValid(s.toString());
                    if (isFieldValid) {
                        textInputLayout.setErrorEnabled(false);
                    } else {
                        textInputLayout.setError(errorMessage);
                        textInputLayout.setErrorEnabled(true);
                    }
                    if (phoneNumberPatterListener != null) {
                        // An empty number counts as invalid to the listener even when the field
                        // itself is valid: with no pattern and not required, "" sets isFieldValid
                        // true but calls onInValidPhoneNumberPattern.
                        if (isFieldValid && !TextUtils.isEmpty(s)) {
                            phoneNumberPatterListener.onValidPhoneNumberPattern();
                        } else {
                            phoneNumberPatterListener.onInValidPhoneNumberPattern();
                        }
                    }
                }
            });

            textInputLayout.addView(phoneNumberText);
            layout.addView(callingCodeView);
            layout.addView(textInputLayout);
            addView(layout);
            super.createView();
        }
    }

    /**
     * The pattern, if any, must match the whole number; otherwise a required number must not be
     * empty.
     */
    private boolean isNumberValid(String number) {
        // A pattern takes precedence over the required flag, so with a pattern an empty optional
        // number is invalid unless the pattern itself matches an empty string.
        if (!TextUtils.isEmpty(field.getFieldValidationPattern())) {
            return isStringValid(number, field.getFieldValidationPattern());
        }
        return !field.getIsRequired() || !TextUtils.isEmpty(number);
    }

    private String callingCodeText() {
        // A code of "374" shows as "+374"; the plus exists only in the label.
        return TextUtils.isEmpty(callingCode) ? "" : "+" + callingCode;
    }

    @Override
    public void onCountryClickListener(String callingCode) {
        this.callingCode = callingCode == null ? "" : callingCode;
        // Before createView the code is only stored; the label shows it once the view is built.
        if (callingCodeView != null) {
            callingCodeView.setText(callingCodeText());
        }
    }

    @Override
    public Object getInputText() {
        // No plus or separator is added: code "374" and number "91234567" give "37491234567".
        return callingCode + phoneNumberText.getText().toString();
    }

    @Override
    protected void setErrorStyle() {
        phoneNumberText.setTextAppearance(getContext().getApplicationContext(), R.style.EditTextError);
        // The error text stays until the next edit, whose watcher sets or clears it again.
        textInputLayout.setError(errorMessage);
    }
}
