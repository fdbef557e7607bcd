/*
 * Confirms two-factor authentication after login. The intent extra holds an otpauth URI. Its
 * "secret" query value is shown as copyable text, and the full URI is rendered as a QR image. The
 * six one-character fields form the code, and verify sends it to the presenter with the trust
 * choice and device id. The result comes back through the overridden callbacks. updateStatus turns
 * the reply into updateActivation, and swarmBackendError shows a dialog. On success the screen
 * either finishes or loads the user profile and stores the login tokens.
 */
package com.renbevia.common.twofactorauthenticator;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevia.common.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.twofactorauthenticator.listener.TwoFactorActivationListener;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.PreferenceUtil;
import com.renbevia.network.network.swarm.model.authentication.login.LoginResponse;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as its own key listener for backspace between the code fields, its own socket error
 * listener, and the activation listener passed to the presenter.
 */
public class TwoFactorAuthenticatorConfirmFromLoginActivity extends TwoFactorAuthenticatorBaseActivity implements View.OnKeyListener, SwarmSocketListener, TwoFactorActivationListener {

    /**
     * Key of the intent extra holding the otpauth URI that onCreate parses and initQr renders.
     */
    public static final String EXTRA_QR_CODE = "qr_code_extra";
    private TwoFactorAuthenticatorPresenter twoFactorAuthenticatorPresenter;
    private EditText code1, code2, code3, code4, code5, code6;
    private ImageView imgQr;
    private CheckBox truestCheckBox;
    private Spinner truestPeriodSpinner;
    private TextView txtQrCode;
    /**
     * Full URI from the intent. It is URI-encoded into the QR chart request.
     */
    private String qrCode = "";
    private String secret = "";
    /**
     * Index of the selected spinner item. It is only recorded here, and getTrustPeriod turns it
     * into a period when verify is pressed.
     */
    private int truestPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor_authenticator_confirm_from_login);
        // The base activity's loader starts on verify and stops in updateActivation,
        // swarmBackendError or the profile callback.
        setLoader(findViewById(R.id.loader_lay));
        ((TextView) findViewById(R.id.page_title)).setText(getResources().getString(R.string.two_factor_authenticator));
        ImageView ivBack = findViewById(R.id.back_button);
        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });
        qrCode = getIntent().getStringExtra(EXTRA_QR_CODE);
        // getQueryParameter reads only the "secret" key. Other parameters such as issuer are
        // ignored.
        Uri myUri = Uri.parse(qrCode);
        if (myUri != null) {
            secret = myUri.getQueryParameter("secret");
        }
        twoFactorAuthenticatorPresenter = new TwoFactorAuthenticatorPresenter(this);
        code1 = findViewById(R.id.txt_code_1);
        code2 = findViewById(R.id.txt_code_2);
        code3 = findViewById(R.id.txt_code_3);
        code4 = findViewById(R.id.txt_code_4);
        code5 = findViewById(R.id.txt_code_5);
        code6 = findViewById(R.id.txt_code_6);
        imgQr = findViewById(R.id.img_qr_code);
        truestCheckBox = findViewById(R.id.trust_check_box);
        truestPeriodSpinner = findViewById(R.id.truest_period_spinner);
        // The array order must match the case positions 0, 1 and 2 in getTrustPeriod, or the wrong
        // period is sent.
        String[] periods = getResources().getStringArray(R.array.two_factor_period_array);
        ArrayList<String> periodList = new ArrayList<>(Arrays.asList(periods));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.personal_data_spinner_row, periodList);
        dataAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        truestPeriodSpinner.setAdapter(dataAdapter);
        truestPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                truestPos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        txtQrCode = findViewById(R.id.txt_qr_code);
        txtQrCode.setText(secret);
        txtQrCode.setTextIsSelectable(true);
        // Copies the shown secret as plain text under the label "code". If the clipboard service
        // is unavailable, nothing is copied and no toast appears.
        txtQrCode.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("code", txtQrCode.getText().toString());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        // Runs after all views are found, because each of these setup methods uses the code fields
        // or imgQr.
        initQr();
        initTextWatchers();
        initKeyListener();
        // Sends the code exactly as concatenated by getCode. It also sends whether trust is
        // checked, the device's Settings.Secure.ANDROID_ID, the derived trust period, and this
        // activity as the listener that receives the result.
        findViewById(R.id.btn_verify).setOnClickListener(view -> {
            startLoader();
            twoFactorAuthenticatorPresenter.applyTwoFactorAuthentication(getCode(), truestCheckBox.isChecked()
                    , Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), getTrustPeriod(), this);
        });
    }

    /**
     * Returns -1 when trust is unchecked or the position is outside 0..2. Otherwise positions 0, 1
     * and 2 give 1, 7 and 30. For example, checked with the second item selected gives 7.
     */
    private int getTrustPeriod() {
        if (!truestCheckBox.isChecked())
            return -1;
        switch (truestPos) {
            case 0:
                return 1;
            case 1:
                return 7;
            case 2:
                return 30;
        }
        return -1;
    }

    /**
     * Each watcher moves focus to the next field as soon as its own field holds one character. The
     * keyboard hides once the six fields together hold six characters. For example, typing into
     * code3 moves focus to code4.
     */
    private void initTextWatchers() {
        code1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s, which gives the same text. A pasted or
                // cleared value of any other length does not move focus.
                if (code1.getText().toString().length() == 1)
                    code2.requestFocus();
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorConfirmFromLoginActivity.this);
                }
            }
        });

        code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (code2.getText().toString().length() == 1)
                    code3.requestFocus();
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorConfirmFromLoginActivity.this);
                }
            }
        });

        code3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (code3.getText().toString().length() == 1)
                    code4.requestFocus();
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorConfirmFromLoginActivity.this);
                }
            }
        });

        code4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (code4.getText().toString().length() == 1)
                    code5.requestFocus();
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorConfirmFromLoginActivity.this);
                }
            }
        });

        code5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (code5.getText().toString().length() == 1)
                    code6.requestFocus();
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorConfirmFromLoginActivity.this);
                }
            }
        });

        code6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // code6 has no next field, so a single character there hides the keyboard directly
                // instead of moving focus.
                if (code6.getText().toString().length() == 1)
                    hideKeyboard(TwoFactorAuthenticatorConfirmFromLoginActivity.this);
                if (getCode().length() == 6) {
                    hideKeyboard(TwoFactorAuthenticatorConfirmFromLoginActivity.this);
                }
            }
        });
    }

    /**
     * code1 gets no key listener because no field comes before it for backspace to return to.
     */
    private void initKeyListener() {
        code2.setOnKeyListener(this);
        code3.setOnKeyListener(this);
        code4.setOnKeyListener(this);
        code5.setOnKeyListener(this);
        code6.setOnKeyListener(this);
    }

    /**
     * Joins the six fields in order. The result is six characters only when each field holds one.
     * For example, "1", "2" and four empty fields give "12".
     */
    private String getCode() {
        return code1.getText().toString() + code2.getText().toString() + code3.getText().toString() +
                code4.getText().toString() + code5.getText().toString() + code6.getText().toString();
    }

    /**
     * Hides the soft keyboard using the focused view's window token. When nothing has focus, a new
     * View is used so there is still a view to take a token from.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initQr() {
        // The otpauth URI is a query value of the chart URL, so it must be encoded
        Glide.with(this).load(getString(R.string.two_factor_qr_chart_url) + "?chs=134x134&chld=L%7C0&cht=qr&chl=" + Uri.encode(qrCode)).into(imgQr);
    }

    /**
     * May be called off the main thread, so all UI work goes through runOnUiThread. The loader
     * stops in every case. When activation fails, the screen simply stays open with its fields.
     */
    public void updateActivation(boolean isActivated) {
        runOnUiThread(() -> {
            stopLoader();
            if (isActivated) {
                // Signed in already (the switch from the account page): back to where the user was.
                if (UserCommonManager.isUserLogeIn(this, ConfigurationUtils.getInstance().getUserCommonType())) {
                    finish();
                } else {
                    // Uses the login response that UserDataInfo kept from the earlier login step
                    // to finish signing in.
                    getUserProfileInformation(UserDataInfo.getInstance().getLoginResponse());
                }
            }
        });
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN keeps one key press from being handled twice, once on down
        // and once on up.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            int id = view.getId();
            if (id == R.id.txt_code_2) {
                if (code2.getText().length() == 0) {
                    code1.requestFocus();
                    // Clearing fires code1's watcher, but its length is 0, so focus does not jump
                    // forward again. The same holds for each branch below.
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
        return false;
    }

    @Override
    public void swarmSuccess() {
    }

    @Override
    public void swarmBackendError(String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLoader();
                DialogUtils.showConfirmationDialog(TwoFactorAuthenticatorConfirmFromLoginActivity.this,
                        getString(R.string.error), errorMessage, null, null);
            }
        });
    }

    @Override
    public void updateStatus(JsonObject jsonObject) {
        // Reads details.AuthenticationStatus. Only 0 counts as activated. A missing or non-integer
        // status falls back to -1, which is treated as not activated.
        JsonObject details = jsonObject.get("details").getAsJsonObject();
        int status;
        try {
            status = details.get("AuthenticationStatus").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
            status = -1;
        }
        updateActivation(status == 0);
    }

    /**
     * Registers a callback on the shared UserInformation before starting the fetch, so the
     * completion cannot be missed. The callback first removes itself so it runs only once.
     */
    private void getUserProfileInformation(final LoginResponse loginResponse) {
        UserInformation.getInstance().setUserFirstCallListener(() -> {
            UserInformation.getInstance().setUserFirstCallListener(null);
            // The JWE token is saved only for a remembered user. The auth token is always saved
            // before the common listener is told about the login.
            if (UserDataInfo.getInstance().isRememberUser()) {
                PreferenceUtil.writeInSharedPref(this, "token", loginResponse.getJweToken());
            }
            PreferenceUtil.writeInSharedPref(this, "authToken", loginResponse.getAuthToken());
            ConfigurationUtils.getInstance().getCommonListener().loginResponse(loginResponse.getUserId(),
                    loginResponse.getAuthToken());
            stopLoader();
            // Whether this screen closes after login is up to the shared configuration. Otherwise
            // it stays on the back stack.
            if (ConfigurationUtils.getInstance().isFinishLoginActivity()) {
                finish();
            }
        });
        UserInformation.getInstance().getAndUpdateUserInformation();
    }
}
