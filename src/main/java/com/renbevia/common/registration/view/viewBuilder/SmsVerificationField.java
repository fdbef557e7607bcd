/*
 * Builds a horizontal row with a numeric verification-code input on the left and a "get code"
 * button on the right, driven by the base class's field descriptor. The button starts disabled and
 * is switched on or off by the phone-number pattern callbacks. A click reads the linked phone
 * field, disables the button and sends an SMS request over the shared socket. A successful reply
 * re-enables the button after a one-minute cooldown, while an error shows its message through the
 * view-change listener and re-enables the button at once. Text watchers on the input keep the base
 * class's validity flag and error display in step with the code typed.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.registration.listener.PhoneNumberPatterListener;
import com.renbevia.common.registration.listener.ViewChangeListener;
import com.renbevia.common.utils.swarmPacket.SmsVerifyPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

/**
 * getCodeButton is assigned only inside createView, so the pattern callbacks need createView to
 * have run with a non-null field first.
 */
public class SmsVerificationField extends BaseFieldView implements PhoneNumberPatterListener {

    private EditText verificationCodeET;
    private TextInputLayout verificationCodeInputLayout;
    private Button getCodeButton;
    private PhoneNumberField phoneNumberField;
    private ViewChangeListener viewChangeListener;

    public SmsVerificationField(Context context) {
        super(context);
    }

    /**
     * The phone field passed here is the only source of the number sent; the one-argument
     * constructor leaves it null, and clicks then do nothing.
     */
    public SmsVerificationField(Context context, PhoneNumberField phoneNumberField) {
        super(context);
        this.phoneNumberField = phoneNumberField;
    }

    public void setViewChangeListener(ViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }

    @SuppressLint("CheckResult")
    @Override
    public void createView() {
        // With no field descriptor nothing is built, and the input and button stay null.
        if (field != null) {
            LinearLayout layout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(328), dpToPx(80));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(layoutParams);

            // Both children must exist before they are added below, and the order of addView puts
            // the input left of the button.
            createVerificationCodeInputView();
            createGetCodeButton();

            layout.addView(verificationCodeInputLayout);
            layout.addView(getCodeButton);

            addView(layout);
            super.createView();
        }
    }

    private void createGetCodeButton() {

        getCodeButton = new Button(getContext());

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(dpToPx(86), dpToPx(32));
        linearLayoutParams.setMargins(dpToPx(4), 0, 0, dpToPx(8));
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        getCodeButton.setLayoutParams(linearLayoutParams);
        getCodeButton.setBackgroundResource(R.drawable.sms_verify_button_background);
        getCodeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        getCodeButton.setPadding(10, 10, 10, 10);

        getCodeButton.setClickable(true);
        getCodeButton.setFocusable(true);

        // The button stays disabled until onValidPhoneNumberPattern reports a valid number.
        disableGetSmsBtn();

        if (!TextUtils.isEmpty(field.getSmsVerificationBtnText())) {
            // The button text is a string resource name looked up at runtime; an unknown name
            // gives identifier 0, and getString then throws Resources.NotFoundException.
            final String btnText = getResources().getString(getResources().getIdentifier(field.getSmsVerificationBtnText(), "string", getContext().getPackageName()));
            getCodeButton.setText(btnText);
        }

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNumberField != null) {
                    String mobilePhone = phoneNumberField.getInputText().toString();
                    // Disabling before the request stops repeated taps from sending several SMS
                    // requests while one is pending.
                    disableGetSmsBtn();
                    sendSmsForPhoneNumberVerification(mobilePhone);
                }
            }
        });

    }

    /**
     * The drawable is set again because disabling replaced the background with a flat transparent
     * color.
     */
    private void enableGetSmsBtn() {
        getCodeButton.setBackgroundResource(R.drawable.sms_verify_button_background);
        getCodeButton.setEnabled(true);
    }

    private void disableGetSmsBtn() {
        getCodeButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparentColor));
        getCodeButton.setEnabled(false);

    }

    private void sendSmsForPhoneNumberVerification(String phoneNumber) {

        // The phone number is sent exactly as typed in the phone field, with no reformatting here.
        JsonObject params = new JsonObject();
        params.addProperty("action_type", 1);
        params.addProperty("phone_number", phoneNumber);

        final SmsVerifyPacket smsVerifyPacket = new SmsVerifyPacket(SmsVerifyPacket.SmsCommand.SEND_SMS_TO_PHONE_NUMBER);
        smsVerifyPacket.setParams(params);

        SwarmSocket.getInstance().send(smsVerifyPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {

            @Override
            public void publishEvent(ResponsePacket<JsonObject> data) {
               final int timeDelay = 60000;     // 60000 millisecond = 1 minute

                // The handler is built on the main looper, so the re-enable runs on the UI thread
                // whatever thread delivers the reply. The 60000 ms delay is the resend cooldown.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enableGetSmsBtn();
                    }
                }, timeDelay);
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                final String requestError = defaultErrorPacket.getMessage();

                if (viewChangeListener != null) {
                    viewChangeListener.showError(requestError);
                }

                // On a socket error the button comes back at once, so the user can retry without
                // waiting out the cooldown.
                enableGetSmsBtn();
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                // For backend errors the message shown is the result text from the error's data,
                // not a local string.
                final String codeMessage = backendErrorModel.getData().getResulText();

                if (viewChangeListener != null) {
                    viewChangeListener.showError(codeMessage);
                }

                enableGetSmsBtn();
            }
        });
    }

    private void createVerificationCodeInputView() {

        // Both the layout and the EditText use a themed context so that the EditText style applies
        // to the views they create.
        verificationCodeInputLayout = new TextInputLayout(new ContextThemeWrapper(getContext(), R.style.EditText));
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(dpToPx(238), ViewGroup.LayoutParams.MATCH_PARENT);

        verificationCodeInputLayout.setErrorTextAppearance(R.style.errorStyle);
        verificationCodeInputLayout.setHintTextAppearance(R.style.hintStyle);
        verificationCodeInputLayout.setLayoutParams(linearLayoutParams);

        verificationCodeET = new EditText(new ContextThemeWrapper(getContext(), R.style.EditText));

        verificationCodeET.setLongClickable(false);
        verificationCodeET.setTextIsSelectable(false);
        // NO_EXTRACT_UI keeps the keyboard from opening a full-screen editor in landscape, and
        // ACTION_NEXT moves focus to the next field.
        verificationCodeET.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
        verificationCodeET.setSingleLine();

        verificationCodeET.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);

        // The placeholder name is resolved without the empty check used for the button text, so
        // every field of this kind needs a valid placeholder resource.
        final String fieldPlaceHolder = getResources().getString(getResources().getIdentifier(field.getFieldPlaceholder(), "string", getContext().getPackageName()));
        verificationCodeET.setHint(fieldPlaceHolder);
        verificationCodeET.setTag(field.getFieldServiceKey());
        verificationCodeET.setGravity(Gravity.START);
        verificationCodeET.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The default text is set before any watcher is attached, so it is not validated until the
        // user next edits the field.
        if (!TextUtils.isEmpty(field.getFieldDefaultValue())) {
            verificationCodeET.setText(field.getFieldDefaultValue());
        }

        if (!TextUtils.isEmpty(field.getErrorMessage())) {
            errorMessage = getResources().getString(getResources().getIdentifier(field.getErrorMessage(), "string", getContext().getPackageName()));
        }

        // There are three validation modes: a regex pattern, required non-empty, or neither. In
        // the first two, every edit first shows the error and marks the field invalid, and
        // afterTextChanged clears both only if the new text passes.
        if (!TextUtils.isEmpty(field.getFieldValidationPattern())) {
            verificationCodeET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    verificationCodeET.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);
                    verificationCodeInputLayout.setError(errorMessage);
                    verificationCodeInputLayout.setErrorEnabled(true);
                    isFieldValid = false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    verificationCodeInputLayout.setError(errorMessage);
                    verificationCodeInputLayout.setErrorEnabled(true);
                    isFieldValid = false;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The pattern is checked against the full text after each edit, so a partial
                    // code stays invalid with the error shown until the whole text matches.
                    if (isStringValid(s.toString(), field.getFieldValidationPattern())) {
                        verificationCodeInputLayout.setErrorEnabled(false);
                        isFieldValid = true;
                    }
                }
            });
        } else if (field.getIsRequired()) {
            verificationCodeET.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    verificationCodeET.setTextAppearance(getContext().getApplicationContext(), R.style.EditText);
                    verificationCodeInputLayout.setError(errorMessage);
                    verificationCodeInputLayout.setErrorEnabled(true);
                    isFieldValid = false;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    verificationCodeInputLayout.setError(errorMessage);
                    verificationCodeInputLayout.setErrorEnabled(true);
                    isFieldValid = false;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Required mode: typing "4" is marked invalid in the first two callbacks, then
                    // valid here because the text is not empty. Deleting back to "" leaves it
                    // invalid with the error visible.
                    if (!TextUtils.isEmpty(s.toString())) {
                        verificationCodeInputLayout.setErrorEnabled(false);
                        isFieldValid = true;
                    }
                }
            });
        } else {
            // With neither a pattern nor the required flag, no watcher is attached and the field
            // always counts as valid.
            isFieldValid = true;
        }

        verificationCodeInputLayout.addView(verificationCodeET);
    }

    @Override
    public Object getInputText() {
        // Returns the raw typed code as a String.
        return verificationCodeET.getText().toString();
    }

    /**
     * These callbacks are what gate the button between requests, apart from the timer and the
     * error paths.
     */
    @Override
    public void onValidPhoneNumberPattern() {
        enableGetSmsBtn();
    }

    @Override
    public void onInValidPhoneNumberPattern() {
        disableGetSmsBtn();
    }
}
