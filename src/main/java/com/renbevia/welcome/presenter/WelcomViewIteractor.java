/*
 * Implements the welcome interactor interface with no state or methods.
 */
package com.renbevia.welcome.presenter;

public class WelcomViewIteractor implements IWelcomeViewIteractor {
}
