/*
 * Interface for the welcome interactor; it declares no methods.
 */
package com.renbevia.welcome.presenter;

public interface IWelcomeViewIteractor {
}
