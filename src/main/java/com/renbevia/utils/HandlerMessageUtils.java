/*
 * Builds android.os.Message objects for Handler traffic. Each public overload puts one typed
 * payload into a fresh Bundle under a fixed key, then the shared private helper writes the state
 * both into the Bundle under STATE_KEY and into Message.what and attaches the Bundle. A receiver
 * can therefore switch on what or read STATE_KEY, but must read the payload key that matches the
 * overload that built the message.
 */
package com.renbevia.utils;

import android.os.Bundle;
import android.os.Message;

import java.io.Serializable;

/**
 * Builds the handler messages the fragments exchange: the state under "state_key" and the
 * payload under a key that tells its type.
 */
public final class HandlerMessageUtils {

    public static final String STATE_KEY = "state_key";

    private HandlerMessageUtils() {
    }

    private static Message message(Bundle bundle, int state) {
        bundle.putInt(STATE_KEY, state);
        // Message.obtain takes a Message from the global pool rather than allocating a new one.
        Message message = Message.obtain();
        message.what = state;
        message.setData(bundle);
        return message;
    }

    public static Message createMessage(String value, int state) {
        Bundle bundle = new Bundle();
        bundle.putString("string_value", value);
        return message(bundle, state);
    }

    public static Message createMessage(boolean value, int state) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("boolean_value", value);
        return message(bundle, state);
    }

    public static Message createMessage(Serializable value, int state) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable", value);
        return message(bundle, state);
    }

    /**
     * The argument order here is state first, then value, unlike the String, boolean and
     * Serializable overloads: createMessage(5, 7) stores int_value 7 with what 5.
     */
    public static Message createMessage(int state, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("int_value", value);
        return message(bundle, state);
    }

    /**
     * The two ints go both into the Bundle and into arg1/arg2, so a receiver can read either; they
     * are set after message() because that helper fills only what and data.
     */
    public static Message createMessage(int state, int arg1, int arg2) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg_1", arg1);
        bundle.putInt("arg_2", arg2);
        Message message = message(bundle, state);
        message.arg1 = arg1;
        message.arg2 = arg2;
        return message;
    }
}
