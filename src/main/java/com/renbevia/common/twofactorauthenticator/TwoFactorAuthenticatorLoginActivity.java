/*
 * Runs the second step of a login. The user types a code across six fields, may mark the device as
 * trusted for a chosen period, and presses verify. The click sends the joined code, the trust
 * flag, the ANDROID_ID and the period in days through TwoFactorAuthenticatorPresenter. The reply
 * reaches updateStatus, where AuthenticationStatus 0 leads through handleResult to
 * getUserProfileInformation. That method waits for the profile to load, then stores the tokens
 * taken from the UserDataInfo singleton, so that singleton must already hold the login response.
 */
package com.renbevia.common.twofactorauthenticator;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.twofactorauthenticator.listener.TwoFactorActivationListener;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.network.network.swarm.model.authentication.login.LoginResponse;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TwoFactorAuthenticatorLoginActivity extends TwoFactorAuthenticatorBaseActivity implements View.OnKeyListener, SwarmSocketListener, TwoFactorActivationListener {

    /**
     * The six code fields in reading order. getCode, the text watchers and onKey all step through
     * them in this same order.
     */
    private EditText code1, code2, code3, code4, code5, code6;
    /**
     * When this is checked, getTrustPeriod maps the spinner position to days and the presenter
     * adds trust_period to the request. When it is unchecked, the period is -1 and is left out of
     * the request.
     */
    private CheckBox truestCheckBox;
    /**
     * Filled from two_factor_period_array in onCreate. Its selection is kept only in truestPos.
     */
    private Spinner truestPeriodSpinner;

    /**
     * Raw spinner position. It is read only through getTrustPeriod, which turns it into a number of
     * days.
     */
    private int truestPos = 0;

    /**
     * Built with this activity as its SwarmSocketListener, so socket and backend errors from the
     * verify request come back to swarmBackendError.
     */
    private TwoFactorAuthenticatorPresenter twoFactorAuthenticatorPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor_authenticator_login);

        // The loader is started by the verify click. It is stopped in swarmBackendError or once
        // the profile has loaded after a successful code.
        setLoader(findViewById(R.id.loader_lay));

        ((TextView) findViewById(R.id.page_title)).setText(getResources().getString(R.string.two_factor_authenticator));

        // Goes through onBackPressed, so the on-screen back button also logs the user out.
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());

        twoFactorAuthenticatorPresenter = new TwoFactorAuthenticatorPresenter(TwoFactorAuthenticatorLoginActivity.this);

        code1 = findViewById(R.id.txt_code_1);
        code2 = findViewById(R.id.txt_code_2);
        code3 = findViewById(R.id.txt_code_3);
        code4 = findViewById(R.id.txt_code_4);
        code5 = findViewById(R.id.txt_code_5);
        code6 = findViewById(R.id.txt_code_6);
        truestCheckBox = findViewById(R.id.trust_check_box);
        truestPeriodSpinner = findViewById(R.id.truest_period_spinner);
        // The order of the array must match the switch in getTrustPeriod: position 0 maps to 1 day,
        // 1 to 7, 2 to 30. Any further entry maps to -1.
        String[] items = getResources().getStringArray(R.array.two_factor_period_array);
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(items));
        // The adapter is built on a new ArrayList filled from the resource array.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(TwoFactorAuthenticatorLoginActivity.this, R.layout.personal_data_spinner_row, list);
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        truestPeriodSpinner.setAdapter(adapter);
        truestPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the position is stored. getTrustPeriod turns it into days when verify is
                // pressed.
                truestPos = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The watchers and key listeners are attached after all six fields have been looked up,
        // because each callback uses the neighbouring fields.
        initTextWatchers();
        initKeyListener();

        findViewById(R.id.btn_verify).setOnClickListener(view -> {
            // The loader is started before sending, so it covers the whole round trip until an
            // error or the profile callback stops it.
            startLoader();
            // The ANDROID_ID is sent as the device fingerprint. For example, with the box checked
            // and spinner position 1 selected, this sends is_device_trusted true and a trust
            // period of 7.
            twoFactorAuthenticatorPresenter.applyTwoFactorAuthentication(getCode(), truestCheckBox.isChecked(), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), getTrustPeriod(), TwoFactorAuthenticatorLoginActivity.this);
        });
    }

    /**
     * Returns the trust period in days, or -1 when the device is not trusted. For example:
     * unchecked gives -1; checked with position 2 gives 30; checked with position 3 or higher
     * gives -1.
     */
    private int getTrustPeriod() {
        int trustPeriod;
        if (!truestCheckBox.isChecked()) {
            trustPeriod = -1;
        } else {
            switch (truestPos) {
                case 0:
                    trustPeriod = 1;
                    break;
                case 1:
                    trustPeriod = 7;
                    break;
                case 2:
                    trustPeriod = 30;
                    break;
                default:
                    trustPeriod = -1;
                    break;
            }
        }
        return trustPeriod;
    }

    /**
     * Each field's watcher moves focus to the next field once that field holds exactly one
     * character. Every watcher also hides the keyboard as soon as the joined code reaches six
     * characters.
     */
    private void initTextWatchers() {
        code1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly 1 advances focus. Clearing the field or putting two
                // characters in it leaves focus where it is.
                if (code1.getText().toString().length() == 1) {
                    code2.requestFocus();
                }
                // The length is that of the joined string. Six characters spread over fewer fields
                // therefore also hide the keyboard.
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorLoginActivity.this);
                }
            }
        });
        code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (code2.getText().toString().length() == 1) {
                    code3.requestFocus();
                }
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorLoginActivity.this);
                }
            }
        });
        code3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (code3.getText().toString().length() == 1) {
                    code4.requestFocus();
                }
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorLoginActivity.this);
                }
            }
        });
        code4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (code4.getText().toString().length() == 1) {
                    code5.requestFocus();
                }
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorLoginActivity.this);
                }
            }
        });
        code5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (code5.getText().toString().length() == 1) {
                    code6.requestFocus();
                }
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorLoginActivity.this);
                }
            }
        });
        code6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The last field has no next field, so one character here hides the keyboard
                // instead of moving focus. The check below repeats the hide when the whole code is
                // full.
                if (code6.getText().toString().length() == 1) {
                    hideKeyboard(TwoFactorAuthenticatorLoginActivity.this);
                }
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorLoginActivity.this);
                }
            }
        });
    }

    /**
     * code1 gets no key listener because there is no earlier field for a delete to step back to.
     */
    private void initKeyListener() {
        code2.setOnKeyListener(this);
        code3.setOnKeyListener(this);
        code4.setOnKeyListener(this);
        code5.setOnKeyListener(this);
        code6.setOnKeyListener(this);
    }

    /**
     * The work is posted to the UI thread, so the reply callback can call this directly. A false
     * value does nothing, and the loader keeps running.
     */
    public void handleResult(boolean isAccepted) {
        runOnUiThread(() -> {
           if (isAccepted) {
               // Uses the login response stored earlier in UserDataInfo, which must not be null at
               // this point.
               getUserProfileInformation(UserDataInfo.getInstance().getLoginResponse());
           }
        });
    }

    /**
     * Empty fields add nothing. For example, fields "1", "2", "", "4", "5", "6" give "12456",
     * which has length 5.
     */
    private String getCode() {
        return code1.getText().toString() + code2.getText().toString() + code3.getText().toString() + code4.getText().toString() + code5.getText().toString() + code6.getText().toString();
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        // If no view has focus, a new View is used so that there is still a view to take a window
        // token from.
        if (v == null) {
            v = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * On delete key-down in a field that is already empty, focus moves to the previous field and
     * that field is cleared. A single backspace from an empty field therefore erases the digit
     * before it.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // Library R.id values are not constants, so no switch here
                int id = view.getId();
                if (id == R.id.txt_code_2) {
                    if (code2.getText().length() == 0) {
                        code1.requestFocus();
                        code1.setText("");
                    }
                } else if (id == R.id.txt_code_3) {
                    if (code3.getText().length() == 0) {
                        code2.requestFocus();
                        code2.setText("");
                    }
                } else if (id == R.id.txt_code_4) {
                    if (code4.getText().length() == 0) {
                        code3.requestFocus();
                        code3.setText("");
                    }
                } else if (id == R.id.txt_code_5) {
                    if (code5.getText().length() == 0) {
                        code4.requestFocus();
                        code4.setText("");
                    }
                } else if (id == R.id.txt_code_6) {
                    if (code6.getText().length() == 0) {
                        code5.requestFocus();
                        code5.setText("");
                    }
                }
            }
        }
        // Returning false lets the field handle the key as usual. In a field that is not empty,
        // this deletes the field's own character.
        return false;
    }

    /**
     * Leaving the code screen calls UserCommonManager.logOut before closing, so the half-completed
     * login is not kept.
     */
    @Override
    public void onBackPressed() {
        UserCommonManager.logOut(TwoFactorAuthenticatorLoginActivity.this, null);
        finish();
    }

    /**
     * Left empty, because a successful code is reported through updateStatus.
     */
    @Override
    public void swarmSuccess() {

    }

    @Override
    public void swarmBackendError(String errMsg) {
        // The error may come from the socket callback, so the loader is stopped and the dialog
        // shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLoader();
                DialogUtils.showConfirmationDialog(TwoFactorAuthenticatorLoginActivity.this, TwoFactorAuthenticatorLoginActivity.this.getString(R.string.error), errMsg, null, null);
            }
        });
    }

    /**
     * Registers a listener and then starts the profile load. The listener is set first so that the
     * load's completion cannot be missed.
     */
    private void getUserProfileInformation(LoginResponse loginResponse) {
        UserInformation.getInstance().setUserFirstCallListener(() -> {
            // The listener removes itself first, so later profile loads do not store the tokens
            // again or finish this screen.
            UserInformation.getInstance().setUserFirstCallListener(null);
            if (UserDataInfo.getInstance().isRememberUser()) {
                // The "token" key is written only when the remember-me flag was set. The
                // "authToken" key below is written in every case.
                PreferenceUtil.writeInSharedPref(TwoFactorAuthenticatorLoginActivity.this, "token", loginResponse.getJweToken());
            }
            PreferenceUtil.writeInSharedPref(TwoFactorAuthenticatorLoginActivity.this, "authToken", loginResponse.getAuthToken());
            ConfigurationUtils.getInstance().getCommonListener().loginResponse(loginResponse.getUserId(), loginResponse.getAuthToken());

            TwoFactorAuthenticatorLoginActivity.this.stopLoader();
            // Whether the screen closes after login is decided by the shared configuration.
            if (ConfigurationUtils.getInstance().isFinishLoginActivity()) {
                finish();
            }
        });
        UserInformation.getInstance().getAndUpdateUserInformation();
    }

    /**
     * Reads details.AuthenticationStatus from the reply. A missing or non-integer status leaves
     * -1. For example, {"details":{"AuthenticationStatus":0}} calls handleResult(true), while a
     * status of 1 does nothing.
     */
    @Override
    public void updateStatus(JsonObject data) {
        JsonObject jsonObject = data.get("details").getAsJsonObject();
        int status = -1;
        try {
            status = jsonObject.get("AuthenticationStatus").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status == 0) {
            handleResult(true);
        }
    }
}
