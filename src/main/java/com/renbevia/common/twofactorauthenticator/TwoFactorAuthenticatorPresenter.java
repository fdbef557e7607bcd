/*
 * Builds two-factor requests as TwoFactorAuthenticatorPacket objects with a JSON params object and
 * sends them over the SwarmSocket singleton. Each reply is turned into a call on the listener
 * passed with that request. There are three requests: enable, which sends empty params; disable,
 * which sends the password through UPDATE_USER; and apply, which sends a login code. Error
 * messages go first to the SwarmSocketListener given to the constructor. For enable and disable,
 * the request's listener is then also told that the request failed.
 */
package com.renbevia.common.twofactorauthenticator;

import android.text.TextUtils;
import android.util.Log;

import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.twofactorauthenticator.listener.TwoFactorActivationListener;
import com.renbevia.common.twofactorauthenticator.listener.TwoFactorAuthenticatorSwitchListener;
import com.renbevia.common.utils.swarmPacket.TwoFactorAuthenticatorPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

public class TwoFactorAuthenticatorPresenter {

    /**
     * Receives the error text from all three requests. Every call on it is null-checked.
     */
    public SwarmSocketListener swarmSocketListener;

    public TwoFactorAuthenticatorPresenter(SwarmSocketListener swarmSocketListener) {
        this.swarmSocketListener = swarmSocketListener;
    }

    /**
     * Reports success when the reply's details object carries a non-empty QRCodeOrigin. The QR
     * origin and true are then passed to updateAuthenticatorEnableData.
     */
    public void enableTwoFactorAuthentication(TwoFactorAuthenticatorSwitchListener listener) {
        JsonObject jsonObject = new JsonObject();
        TwoFactorAuthenticatorPacket twoFactorAuthenticatorPacket = new TwoFactorAuthenticatorPacket(TwoFactorAuthenticatorPacket.TwoFactorAuthenticatorCommand.ENABLE_TWO_FACTOR_AUTHENTICATION);
        twoFactorAuthenticatorPacket.setParams(jsonObject);

        SwarmSocket.getInstance().send(twoFactorAuthenticatorPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> jsonObjectResponsePacket) {
                Log.d("publishEvent", jsonObjectResponsePacket.getData() + "");
                // The instanceof check covers a missing or non-object details value. In that case
                // the listener gets "" and false.
                JsonObject jsonObject = jsonObjectResponsePacket.getData().get("details") instanceof JsonObject
                        ? jsonObjectResponsePacket.getData().getAsJsonObject("details") : null;
                String qrCodeOrigin = "";
                boolean isEnabled = false;

                if (jsonObject != null) {
                    qrCodeOrigin = jsonObject.get("QRCodeOrigin").getAsString();
                    if (!TextUtils.isEmpty(qrCodeOrigin)) {
                        isEnabled = true;
                    }
                }

                if (listener != null) {
                    listener.updateAuthenticatorEnableData(qrCodeOrigin, isEnabled);
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                Log.d("showError", defaultErrorPacket.getMessage());

                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(defaultErrorPacket.getMessage());
                }

                if (listener != null) {
                    // On errors the QR value passed is null, whereas a success reply without
                    // details passes "".
                    listener.updateAuthenticatorEnableData(null, false);
                }
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                Log.d("showError", "BackendError" + error.getData().getResultCode());

                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(error.getData().getResulText());
                }

                if (listener != null) {
                    listener.updateAuthenticatorEnableData(null, false);
                }
            }
        });
    }

    /**
     * Sends params shaped as
     * {"user_info":{"password":...,"is_two_factor_authentication_enabled":false}} with the
     * UPDATE_USER command.
     */
    public void disableTwoFactorAuthentication(String password, TwoFactorAuthenticatorSwitchListener listener) {
        JsonObject jsonObject = new JsonObject();
        JsonObject userJsonObject = new JsonObject();
        userJsonObject.addProperty("password", password);
        userJsonObject.addProperty("is_two_factor_authentication_enabled", false);
        jsonObject.add("user_info", userJsonObject);
        TwoFactorAuthenticatorPacket twoFactorAuthenticatorPacket = new TwoFactorAuthenticatorPacket(TwoFactorAuthenticatorPacket.TwoFactorAuthenticatorCommand.UPDATE_USER);
        twoFactorAuthenticatorPacket.setParams(jsonObject);

        SwarmSocket.getInstance().send(twoFactorAuthenticatorPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> jsonObjectResponsePacket) {
                Log.d("publishEvent", jsonObjectResponsePacket.getData() + "");
                // A missing or non-numeric result leaves -1. Only a result of 0 counts as success,
                // so a result of 5, for example, reports false.
                int rCode = -1;
                try {
                    rCode = jsonObjectResponsePacket.getData().get("result").getAsInt();
                } catch (Exception e) {

                }
                boolean success = (rCode == 0);

                if (listener != null) {
                    listener.updateAuthenticatorDisableData(success);
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                Log.d("showError", defaultErrorPacket.getMessage());

                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(defaultErrorPacket.getMessage());
                }

                if (listener != null) {
                    listener.updateAuthenticatorDisableData(false);
                }
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                Log.d("showError", "BackendError" + error.getData().getResultCode());

                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(error.getData().getResulText());
                }


                if (listener != null) {
                    listener.updateAuthenticatorDisableData(false);
                }
            }
        });
    }

    /**
     * trust_period is added only when isDeviceTrusted is true. For example, an untrusted device
     * with a period of -1 sends only code, is_device_trusted false and device_fingerprint.
     */
    public void applyTwoFactorAuthentication(String code, boolean isDeviceTrusted, String deviceFingerprint, int trustPeriod, TwoFactorActivationListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("is_device_trusted", isDeviceTrusted);
        jsonObject.addProperty("device_fingerprint", deviceFingerprint);
        if (isDeviceTrusted) {
            jsonObject.addProperty("trust_period", trustPeriod);
        }
        TwoFactorAuthenticatorPacket twoFactorAuthenticatorPacket = new TwoFactorAuthenticatorPacket(TwoFactorAuthenticatorPacket.TwoFactorAuthenticatorCommand.APPLY_TWO_FACTOR_AUTHENTICATION_CODE);
        twoFactorAuthenticatorPacket.setParams(jsonObject);

        SwarmSocket.getInstance().send(twoFactorAuthenticatorPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> jsonObjectResponsePacket) {
                Log.d("publishEvent", jsonObjectResponsePacket.getData() + "");
                if (listener != null) {
                    // The whole reply data is passed on. The listener picks the status out of
                    // details itself.
                    listener.updateStatus(jsonObjectResponsePacket.getData());
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                // Unlike enable and disable, apply reports errors only to the SwarmSocketListener.
                // Its activation listener is not called on failure.
                Log.d("showError", defaultErrorPacket.getMessage());

                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(defaultErrorPacket.getMessage());
                }
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                Log.d("showError", "BackendError" + error.getData().getResultCode());

                if (swarmSocketListener != null) {
                    swarmSocketListener.swarmBackendError(error.getData().getResulText());
                }
            }
        });
    }
}
