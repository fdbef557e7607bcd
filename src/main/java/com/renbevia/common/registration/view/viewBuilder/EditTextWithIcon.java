/*
 * Builds one registration input row: a text box inside a floating-hint layout, with an icon laid
 * over its end edge, all set up from the field description held in field. createView picks the
 * behaviour by field type. PASSWORD gets a masked box with an eye icon that toggles the masking.
 * PICKER gets a box with no keyboard, whose icon and focus open a date picker. Other types get a
 * plain box. validateFunction then attaches text watchers that keep isFieldValid and the shown
 * error in step with the text, so the field description must be in place before createView, and
 * setImOption only works after it.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renbevia.common.R;
import com.renbevia.common.registration.customCalendar.DatePickerHelper;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.utils.ConvertJsonToData;
import com.renbevia.common.registration.utils.FieldType;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditTextWithIcon extends BaseFieldView {
    private CustomEditText editableText;
    private ImageView imageView;
    /**
     * Starts false, which matches the masked state that createView sets up for PASSWORD.
     */
    private boolean isPassShow;
    private TextInputLayout textInputLayout;
    /**
     * Parses the picker text in validatePicker with the same pattern the picker callback formats
     * with, so a picked value always parses.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Handed to the box in createView; stays null when the one-argument constructor is used.
     */
    private SystemHideListener systemHideListener;

    public EditTextWithIcon(Context context) {
        super(context);
    }

    public EditTextWithIcon(Context context, SystemHideListener systemHideListener) {
        super(context);
        this.systemHideListener = systemHideListener;
    }

    @Override
    public void createView() {
        // With no field description nothing is built and editableText stays null, so the other
        // methods need createView to have run with a field.
        if (field != null) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            // The row is 328dp wide, converted to pixels, and centred in the parent column.
            LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(dpToPx(328), LinearLayout.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            frameLayout.setLayoutParams(frameLayoutParams);


            // The error text is a string resource found by name at run time. An empty name leaves
            // errorMessage as it was.
            if (!TextUtils.isEmpty(field.getErrorMessage())){
                errorMessage = getResources().getString(getResources().getIdentifier(field.getErrorMessage(), "string", getContext().getPackageName()));
            }


            // The themed wrapper gives both the layout and the box the EditText style.
            textInputLayout = new TextInputLayout(new ContextThemeWrapper(getContext(), R.style.EditText));

            textInputLayout.setErrorTextAppearance(R.style.errorStyle);
            textInputLayout.setHintTextAppearance(R.style.hintStyle);
            textInputLayout.setLayoutParams(frameLayoutParams);

            editableText = new CustomEditText(new ContextThemeWrapper(getContext(), R.style.EditText));
            editableText.setSystemHideListener(systemHideListener);
            editableText.setSingleLine();
            editableText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            editableText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            editableText.setTextColor(getResources().getColor(R.color.myTextPrimaryColorLight));
            // NEXT moves focus to the following field; setImOption replaces it for a page's last
            // field.
            editableText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
            // getIdentifier returns 0 for an unknown name and getString then throws, so the
            // placeholder name must exist as a string resource.
            String placeHolder = getResources().getString(getResources().getIdentifier(field.getFieldPlaceholder(), "string", getContext().getPackageName()));
            editableText.setHint(placeHolder);
            editableText.setTag(field.getFieldServiceKey());
            editableText.setGravity(Gravity.START);


            // The icon is added to the FrameLayout after the input layout, so it is drawn on top
            // of it, pinned to the end edge; the same dimen pads its top, end and bottom.
            imageView = new ImageView(getContext());
            imageView.setPadding(0, (int) getResources().getDimension(R.dimen.vertical_margin_mobile), (int) getResources().getDimension(R.dimen.vertical_margin_mobile), (int) getResources().getDimension(R.dimen.vertical_margin_mobile));
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            imageLayoutParams.gravity = Gravity.END;
            imageView.setLayoutParams(imageLayoutParams);


            FieldType fieldType = ConvertJsonToData.convertFieldType(field.getFieldType());
            // Types other than PASSWORD and PICKER get no icon image and keep the default input
            // type.
            switch (fieldType) {
                case PASSWORD:
                    // The text class with the password variation. The explicit transformation
                    // method is what masks the characters.
                    editableText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editableText.setTransformationMethod(new PasswordTransformationMethod());
                    passwordView();
                    break;
                case PICKER:
                    birthDayView();
                    break;
            }
            validateFunction();
            if (!TextUtils.isEmpty(field.getFieldDefaultValue())) {
                // The default text is set after validateFunction attaches its watchers, so this
                // text is validated like typed text.
                editableText.setText(field.getFieldDefaultValue());
            }
            textInputLayout.addView(editableText);
            frameLayout.addView(textInputLayout);
            frameLayout.addView(imageView);
            addView(frameLayout);
            super.createView();

        }
    }

    private void birthDayView() {
        imageView.setImageResource(R.drawable.ic_callendar);
        imageView.setOnClickListener(view -> chooseBirthDate());
        // TYPE_NULL keeps the soft keyboard away, so text only arrives from the picker callback;
        // tapping the icon or focusing the box both open the picker.
        editableText.setInputType(InputType.TYPE_NULL);
        // Only gaining focus (b true) opens the picker; losing focus does nothing.
        editableText.setOnFocusChangeListener((view, b) -> {
            if (b) {
                chooseBirthDate();
            }
        });

    }

    private void passwordView() {
        imageView.setImageResource(R.drawable.ic_eye_hide);
        // With isPassShow false the text is masked: a tap removes the transformation and shows the
        // open-eye icon, and the next tap puts a new PasswordTransformationMethod back.
        imageView.setOnClickListener(v -> {
            if (!isPassShow) {
                editableText.setTransformationMethod(null);
                imageView.setImageResource(R.drawable.ic_eye);
                isPassShow = true;
            } else {
                editableText.setTransformationMethod(new PasswordTransformationMethod());
                imageView.setImageResource(R.drawable.ic_eye_hide);
                isPassShow = false;
            }
        });
    }

    /**
     * The picked date is written as yyyy-MM-dd, the same pattern validatePicker parses. A
     * non-empty validation pattern must be an integer, or parseInt throws; an empty one sets no
     * minimum age. The context must be a FragmentActivity, or the cast throws.
     */
    private void chooseBirthDate() {
        DatePickerHelper.showDatePicker(date -> {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String stringDate = formatter.format(date);
            // Clears the EditTextError appearance that setErrorStyle may have applied; setText
            // then fires the PICKER watchers, which check the new date.
            editableText.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);
            editableText.setText(stringDate);
        }, ((FragmentActivity) getContext()).getFragmentManager()).show(TextUtils.isEmpty(field.getFieldValidationPattern()) ? 0 : Integer.parseInt(field.getFieldValidationPattern()), editableText.getText().toString());
    }

    /**
     * Attaches at most one TextWatcher, chosen by field type, then by whether a validation pattern
     * is set, else by whether the field is required. Each watcher marks the field invalid with an
     * error in beforeTextChanged and onTextChanged. Only afterTextChanged clears the error and
     * sets isFieldValid, and only when the final text passes, so each edit ends with a flag that
     * reflects the whole text. A field with neither a pattern nor a requirement is valid from the
     * start and gets no watcher.
     */
    @SuppressLint("CheckResult")
    private void validateFunction() {
        FieldType fieldType = ConvertJsonToData.convertFieldType(field.getFieldType());
        switch (fieldType) {
            case PASSWORD:
                if (!TextUtils.isEmpty(field.getFieldValidationPattern())) {
                    editableText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            // Drops the error appearance from setErrorStyle as soon as the user
                            // edits again.
                            editableText.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);
                            textInputLayout.setError(errorMessage);
                            textInputLayout.setErrorEnabled(true);
                            isFieldValid = false;
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // This replaces the errorMessage set just before it, so a password
                            // that fails the pattern shows the invalid_field text instead of the
                            // field's own message.
                            textInputLayout.setError(getContext().getString(R.string.invalid_field));
                            textInputLayout.setErrorEnabled(true);
                            isFieldValid = false;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // If isStringValid rejects the text for the field's pattern, the error
                            // from onTextChanged stays and isFieldValid stays false.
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
                            // Required without a pattern means any non-empty text passes; emptying
                            // the box leaves the error shown.
                            if (!TextUtils.isEmpty(s.toString())) {
                                textInputLayout.setErrorEnabled(false);
                                isFieldValid = true;
                            }
                        }
                    });
                } else {
                    isFieldValid = true;
                }
                break;
            case PICKER:
                // For PICKER the pattern holds the minimum age in years, which validatePicker
                // checks.
                if (!TextUtils.isEmpty(field.getFieldValidationPattern())) {
                    editableText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            // Unlike the PASSWORD watchers, these leave the text appearance alone;
                            // the picker callback resets it.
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
                            if (validatePicker()) {
                                textInputLayout.setErrorEnabled(false);
                                isFieldValid = true;
                            }
                        }
                    });
                } else if (field.getIsRequired()) {
                    editableText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
                    isFieldValid = true;
                }
                break;
        }
    }

    /**
     * The whole date is compared: with min_age 18, the field passes from the 18th birthday on.
     */
    private boolean validatePicker() {
        boolean isValid = true;
        Calendar today_cal = Calendar.getInstance();
        // Only reached with a non-empty pattern, which must be an integer or parseInt throws
        // NumberFormatException.
        int min_age = Integer.parseInt(field.getFieldValidationPattern());
        Date birth_date = null;
        try {
            // Empty or malformed text throws ParseException and leaves birth_date null, which
            // fails the check. The parser is lenient by default, so an out-of-range month or day
            // rolls over rather than failing.
            birth_date = format.parse(editableText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (birth_date == null) {
            return false;
        }

        Calendar dob = Calendar.getInstance();
        dob.setTime(birth_date);
        // Adding min_age years gives the day that age is reached; a birth on 29 February plus one
        // year lands on 28 February, because Calendar pins the day to the month's length.
        dob.add(Calendar.YEAR, min_age);
        // The birth date parses to midnight while today_cal holds the current time, so on the very
        // day the age is reached dob is already before now and the field passes.
        if (dob.after(today_cal)) {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public Object getInputText() {
        // Always a String, empty when nothing has been entered.
        return editableText.getText().toString();
    }

    @Override
    public void setErrorStyle() {
        // The error appearance lasts until the next PASSWORD edit or the next picked date resets
        // it.
        editableText.setTextAppearance(getContext().getApplicationContext(), R.style.EditTextError);
        textInputLayout.setError(errorMessage);
    }

    @Override
    public String getErrorMessage() {
        // With text present the failure is taken as a wrong value, so the generic
        // enter_valid_text_key string is returned; an empty box returns the field's own
        // errorMessage.
        if (!TextUtils.isEmpty(editableText.getText())) {
            return getContext().getString(R.string.enter_valid_text_key);
        } else {
            return errorMessage;
        }
    }

    /**
     * Must follow createView, which creates editableText. It replaces the NEXT action set there
     * while keeping the no-extract flag; the listener passed here is used, not the one held in the
     * field.
     */
    public void setImOption(int option, SystemHideListener systemHideListener) {
        editableText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | option);
        editableText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both branches return false, so the action is not consumed and the editor's
                // default handling still runs after systemHide is called.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.d("DevLog", " hide true");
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
