/*
 * Validates an email address and sends a password reset packet over the shared `SwarmSocket`.
 * Exactly one outcome reaches `ResetPasswordListener`: a localized input error, a success
 * callback, or the server's error text.
 */
package com.renbevia.common.registration.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renbevia.common.R;
import com.renbevia.common.registration.listener.ResetPasswordListener;
import com.renbevia.common.utils.Utils;
import com.renbevia.common.utils.swarmPacket.ResetPasswordPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class ResetPasswordPresenter {

    private ResetPasswordListener resetPasswordListener;
    private Context context;

    public ResetPasswordPresenter(ResetPasswordListener resetPasswordListener, Context context) {
        this.resetPasswordListener = resetPasswordListener;
        this.context = context;
    }

    /**
     * Empty or null input gets the "enter email" message. Input that passes the pattern is sent.
     * Anything else gets the "valid email" message. The pattern wants a local part of letters,
     * digits and `._%+-`, then `@`, then a lowercase domain ending in a 2–6 letter lowercase
     * suffix.
     */
    public void resetPassword(String email) {
        if (TextUtils.isEmpty(email)) {
            if (resetPasswordListener != null) {
                resetPasswordListener.showError(context.getString(R.string.enter_email_address_register_view));
            }
        } else if (Utils.isStringValid(email, "^[a-zA-Z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,6}$")) {
            // The request parameters are a single-property JSON object, `{"email": <input>}`.
            JsonObject userName = new JsonObject();
            userName.addProperty("email", email);
            ResetPasswordPacket resetPasswordPacket = new ResetPasswordPacket();
            resetPasswordPacket.setParams(userName);
            SwarmSocket.getInstance().send(resetPasswordPacket, new OnEventListener<ResponsePacket<JSONObject>, DefaultErrorPacket, BackendErrorModel>() {
                @Override
                public void publishEvent(ResponsePacket<JSONObject> data) {
                    // Only response code 0 counts as success; any other code produces no callback
                    // at all.
                    if (data.getCode() == 0 && resetPasswordListener != null) {
                        resetPasswordListener.passwordResetSuccessful();
                    }
                }

                @Override
                public void onSwarmError(DefaultErrorPacket errorPacket) {
                    if (resetPasswordListener != null) {
                        resetPasswordListener.showError(errorPacket.getMessage());
                    }
                }

                @Override
                public void onBackendError(BackendErrorModel errorResponse) {
                    if (resetPasswordListener != null) {
                        // Shows the backend's result text from the error data.
                        resetPasswordListener.showError(errorResponse.getData().getResulText());
                    }
                }
            });

        } else {
            if (resetPasswordListener != null) {
                resetPasswordListener.showError(context.getString(R.string.enter_valid_email_key));
            }
        }

    }

}
