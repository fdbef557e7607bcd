/*
 * Lets the user ask the server for a verification code and then verify their account with the code
 * they type in. onCreate reads the username and phone from the shared UserInformation JSON, shows
 * the phone in an info line and wires two buttons: one calls getVerificationCode and the other
 * calls verifyUserAccount. Both requests go through the shared SwarmSocket with a listener that
 * has a success callback, a swarm-error callback and a backend-error callback, and the error
 * callbacks show a dialog on the UI thread. A successful verify closes the screen, and sCanVerify
 * together with the disabled verify button stops a second verify request while one is pending.
 */
package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.swarmPacket.GetUserVerificationCodePacket;
import com.renbevia.common.utils.swarmPacket.VerifyUserAccountPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

public class VerifyAccountActivity extends BaseActivity {

    /**
     * Static, so every instance of this screen shares it. A verify tap clears it before sending and
     * the server's reply sets it again.
     */
    public static boolean sCanVerify = true;

    private String username;
    private String phone;

    private EditText verificationCodeEditText;
    private Button sendBtn;
    private Button verifyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account);

        setLoader(findViewById(R.id.loader_lay));
        TextView titleTextView = findViewById(R.id.page_title);
        titleTextView.setText(getString(R.string.va_verify));
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        sendBtn = findViewById(R.id.send_verification_code_button);
        verifyBtn = findViewById(R.id.verify_account_button);
        verificationCodeEditText = findViewById(R.id.verification_code);

        // Gson's JsonObject.get returns null for a missing member, so the user JSON must hold both
        // "username" and "phone" or getAsString throws here.
        username = UserInformation.getInstance().getUserInformationJson().get("username").getAsString();
        phone = UserInformation.getInstance().getUserInformationJson().get("phone").getAsString();

        // The phone goes in white into the va_info1 format string through Html.fromHtml, so a
        // phone of "555" is inserted as <font color="#ffffff">555</font>.
        String boldPhone = "<font color=\"#ffffff\">" + phone + "</font>";
        TextView info1 = findViewById(R.id.info1);
        info1.setText(Html.fromHtml(String.format(getResources().getString((R.string.va_info1)), boldPhone)));

        sendBtn.setOnClickListener(v -> {
            // The send button is disabled before the request goes out, and none of the code
            // request's callbacks enables it again.
            sendBtn.setEnabled(false);
            getVerificationCode();
        });

        verifyBtn.setOnClickListener(v -> {

            // The flag is taken before the input is read, so a second tap while a request is
            // pending returns here without sending anything.
            if (sCanVerify) {
                sCanVerify = false;
            } else {
                return;
            }

            String verificationCodeStr = verificationCodeEditText.getText().toString();

            if (TextUtils.isEmpty(verificationCodeStr)) {

                DialogUtils.showConfirmationDialog(this, "", getString(R.string.enter_verification_code), null, null);
                // No request was sent for empty input, so the flag is released at once and the
                // user can try again.
                sCanVerify = true;

            } else {
                // Only the error callbacks enable this button again, because success finishes the
                // screen.
                verifyBtn.setEnabled(false);
                verifyUserAccount(verificationCodeStr);
            }

        });
    }

    /**
     * Sends {"username", "code"} in a VerifyUserAccountPacket, and each of the three callbacks
     * releases sCanVerify so a later tap can send again.
     */
    public void verifyUserAccount(String verificationCode) {

        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("username", username);
        paramsJson.addProperty("code", verificationCode);
        VerifyUserAccountPacket packet = new VerifyUserAccountPacket();
        packet.setParams(paramsJson);

        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> jsonObjectResponsePacket) {
                // The response body is not read, and any reply that reaches this callback counts
                // as success and closes the screen.
                sCanVerify = true;
                finish();
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorModel) {
                sCanVerify = true;
                // runOnUiThread runs the lambda on the main thread, at once if the call is already
                // there, so the button and dialog are touched only from that thread.
                runOnUiThread(() -> { verifyBtn.setEnabled(true); DialogUtils.showConfirmationDialog(VerifyAccountActivity.this, getString(R.string.error), errorModel.getMessage(), null, null); });
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                sCanVerify = true;
                // Backend errors carry their text in getData().getDetails(), whereas swarm errors
                // carry it in getMessage().
                runOnUiThread(() -> { verifyBtn.setEnabled(true); DialogUtils.showConfirmationDialog(VerifyAccountActivity.this, getString(R.string.error), errorModel.getData().getDetails(), null, null); });
            }
        });
    }

    /**
     * Asks the server for a code for the current username, sending only that name. On success
     * nothing visible changes, and on failure only an error dialog appears.
     */
    public void getVerificationCode() {

        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("username", username);

        GetUserVerificationCodePacket packet = new GetUserVerificationCodePacket();
        packet.setParams(paramsJson);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> jsonObjectResponsePacket) {

            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorModel) {
                runOnUiThread(() -> DialogUtils.showConfirmationDialog(VerifyAccountActivity.this, getString(R.string.error), errorModel.getMessage(), null, null));
            }

            @Override
            public void onBackendError(BackendErrorModel errorModel) {
                runOnUiThread(() -> DialogUtils.showConfirmationDialog(VerifyAccountActivity.this, getString(R.string.error), errorModel.getData().getDetails(), null, null));

            }

        });
    }

}
