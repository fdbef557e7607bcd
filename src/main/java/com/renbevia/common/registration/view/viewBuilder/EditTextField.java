/*
 * Builds a single-line text input row: a CustomEditText inside a material TextInputLayout, 328dp
 * wide and centred. Its hint, key tag, input type and default text all come from the PageField.
 * createView picks how validation works: a regex TextWatcher when a pattern is given, a non-empty
 * check when the field is required, and otherwise the field is valid from the start. Each edit
 * first marks the field invalid and shows the error, then afterTextChanged clears it if the new
 * text passes. createView must run before getInputText, setErrorStyle, getErrorMessage or
 * setImOption, which use the views it creates.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.utils.ConvertJsonToData;
import com.renbevia.common.registration.utils.FieldType;
import com.renbevia.common.utils.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;

public class EditTextField extends BaseFieldView {
    private TextInputLayout textInputLayout;
    private CustomEditText editableText;
    /**
     * Separate from the base class's errorMessage; this class's getErrorMessage and setErrorStyle
     * read this one.
     */
    private String errorMessage;
    /**
     * Handed to the CustomEditText; setImOption uses its own listener argument instead.
     */
    private SystemHideListener systemHideListener;

    public EditTextField(Context context) {
        super(context);
    }

    public EditTextField(Context context, SystemHideListener systemHideListener) {
        super(context);
        this.systemHideListener = systemHideListener;
    }

    @SuppressLint("CheckResult")
    public void createView() {
        if (field != null) {
            textInputLayout = new TextInputLayout(new ContextThemeWrapper(getContext(), R.style.EditText));

            textInputLayout.setErrorTextAppearance(R.style.errorStyle);
            textInputLayout.setHintTextAppearance(R.style.hintStyle);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 328), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            textInputLayout.setLayoutParams(lp);

            if (!TextUtils.isEmpty(field.getErrorMessage())) {
                errorMessage = getResources().getString(getResources().getIdentifier(field.getErrorMessage(), "string", getContext().getPackageName()));
            }

            editableText = new CustomEditText(new ContextThemeWrapper(getContext(), R.style.EditText));
            editableText.setSystemHideListener(systemHideListener);
            editableText.setTextColor(getResources().getColor(R.color.myTextPrimaryColorLight));
            // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening a full-screen edit box, and
            // the Next action stays until setImOption replaces it.
            editableText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
            editableText.setSingleLine();
            editableText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            editableText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

            // Unlike the error message, the placeholder is looked up without an emptiness check,
            // so a name with no string resource makes getString throw.
            String placeholder = getResources().getString(getResources().getIdentifier(field.getFieldPlaceholder(), "string", getContext().getPackageName()));
            editableText.setHint(placeholder);
            editableText.setTag(field.getFieldServiceKey());

            if (!TextUtils.isEmpty(field.getErrorMessage())) {
                errorMessage = getResources().getString(getResources().getIdentifier(field.getErrorMessage(), "string", getContext().getPackageName()));
            }

            // Only these two types change the input type; all others keep default text input.
            // Phone numbers use the phone class, so + and separators can be typed.
            FieldType fieldType = ConvertJsonToData.convertFieldType(field.getFieldType());
            switch (fieldType) {
                case NUMBER:
                    editableText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case PHONE_NUMBER:
                    editableText.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
            }

            if (!TextUtils.isEmpty(field.getFieldValidationPattern())) {
                // beforeTextChanged and onTextChanged run before afterTextChanged on every edit,
                // so the field is invalid with its error shown until the new text is checked; with
                // pattern [0-9]{4}, typing 123 leaves it invalid and a fourth digit clears the
                // error.
                editableText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        editableText.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);
                        textInputLayout.setError(errorMessage);
                        textInputLayout.setErrorEnabled(true);
                        isFieldValid = false;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        textInputLayout.setError(errorMessage);
                        textInputLayout.setErrorEnabled(true);
                        isFieldValid = false;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The whole new text is matched, not just the change, so pasting or
                        // deleting is judged the same way as typing.
                        if (isStringValid(s.toString(), field.getFieldValidationPattern())) {
                            textInputLayout.setErrorEnabled(false);
                            isFieldValid = true;
                        }
                    }
                });
            } else if (field.getIsRequired()) {
                editableText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        editableText.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);
                        textInputLayout.setError(errorMessage);
                        textInputLayout.setErrorEnabled(true);
                        isFieldValid = false;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        textInputLayout.setError(errorMessage);
                        textInputLayout.setErrorEnabled(true);
                        isFieldValid = false;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            textInputLayout.setErrorEnabled(false);
                            isFieldValid = true;
                        }
                    }
                });
            } else {
                // Optional fields without a pattern never get a watcher, so they stay valid
                // whatever is typed.
                isFieldValid = true;
            }

            // The default text is set after the TextWatcher is added, so it is validated like
            // typed text.
            if (!TextUtils.isEmpty(field.getFieldDefaultValue())) {
                editableText.setText(field.getFieldDefaultValue());
            }

            textInputLayout.addView(editableText);
            addView(textInputLayout);

            // The base call only adds the shared padding, so calling it last does not reset
            // anything built above.
            super.createView();
        }
    }

    public Object getInputText() {
        return editableText.getText().toString();
    }

    /**
     * Only restyles the text and sets the message; it does not change isFieldValid, which the
     * watchers keep.
     */
    public void setErrorStyle() {
        editableText.setTextAppearance(getContext().getApplicationContext(), R.style.EditTextError);
        textInputLayout.setError(errorMessage);
    }

    public String getErrorMessage() {
        // Non-empty text that is still invalid gets the generic enter-valid message; empty text
        // gets the field's own message, which stays null when the field has none.
        if (!TextUtils.isEmpty(editableText.getText())) {
            return getContext().getString(R.string.enter_valid_text_key);
        }
        return errorMessage;
    }

    public void setImOption(int option, SystemHideListener systemHideListener ){
        // The given action replaces Next, but the no-extract flag is kept.
        editableText.setImeOptions(option |  EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editableText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action notifies the listener; returning false in every case lets
                // the default editor-action handling still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.d("Lennart", " hide true");
                    if (systemHideListener != null) {
                        systemHideListener.systemHide();
                    }
                    return false;
                }
                return false;

            }
        });
    }
}
