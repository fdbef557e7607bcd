/*
 * Declares a package-private interface with no methods, implemented by WinnersInteractor.
 */
package com.renbevia.fragments.winners.winners_last.presenter;

interface IWinnersInteractor {
}
