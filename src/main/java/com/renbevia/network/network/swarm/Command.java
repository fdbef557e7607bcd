/*
 * Lists the command names sent to the server. Gson writes and reads each constant as the string in
 * its @SerializedName, not as the Java constant name. Renaming a constant therefore leaves the
 * wire format unchanged, while changing an annotation value changes what the server receives.
 */
package com.renbevia.network.network.swarm;

import com.google.gson.annotations.SerializedName;

public enum Command implements BetCoCommands {
    @SerializedName("request_session")
    REQUEST_SESSION,
    @SerializedName("get")
    GET,
    @SerializedName("whats_up")
    WHATS_UP,
    @SerializedName("unsubscribe")
    UNSUBSCRIBE,
    @SerializedName("login")
    LOGIN,
    @SerializedName("restore_login")
    RESTORE_LOGIN,
    @SerializedName("logout")
    LOGOUT,
    @SerializedName("register_user")
    REGISTER_USER,
    @SerializedName("get_user")
    GET_USER,
    @SerializedName("update_user")
    UPDATE_USER,
    @SerializedName("update_user_password")
    UPDATE_USER_PASSWORD,
    @SerializedName("set_client_self_exclusion")
    SET_CLIENT_SELF_EXCLUSION,
    @SerializedName("transfer")
    TRANSFER,
    @SerializedName("balance_history")
    BALANCE_HISTORY,
    @SerializedName("user_messages")
    USER_MESSAGES,
    @SerializedName("read_user_message")
    READ_USER_MESSAGE,
    /**
     * Constant names and wire names do not always match: SEND_USER_MESSAGE goes out as
     * add_user_message, and the deposit, withdrawal and phone-verification constants below differ
     * in the same way.
     */
    @SerializedName("add_user_message")
    SEND_USER_MESSAGE,
    @SerializedName("forgot_password")
    FORGOT_PASSWORD,
    @SerializedName("get_deposits")
    GET_DEPOSIT_STATUS,
    @SerializedName("get_withdrawals")
    GET_WITHDRAW_STATUS,
    @SerializedName("withdraw_cancel")
    WITHDRAW_CANCEL,
    @SerializedName("update_user_active_time")
    UPDATE_USER_ACTIVE_TIME,
    @SerializedName("verify_user_phone")
    VERIFY_USER_ACCOUNT,
    @SerializedName("reverify_user_phone")
    GET_USER_VERIFICATION_CODE,
    @SerializedName("get_bet_shops")
    GET_BET_SHOPS,
    @SerializedName("withdraw")
    WITHDRAW
}
