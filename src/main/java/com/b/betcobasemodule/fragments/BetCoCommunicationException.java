package com.b.betcobasemodule.fragments;

/**
 * Thrown when a BetCoBaseFragment is attached to an activity that does not implement
 * BetCoCommunication.
 */
public class BetCoCommunicationException extends RuntimeException {

    public BetCoCommunicationException() {
        super("host activity must implement BetCoCommunication");
    }
}
