/*
 * A pair of calls that show and hide a loading indicator.
 */
package com.renbevia.common.cashier.interfaces;

public interface LoaderStartStopListener {
    void startLoader();

    void stopLoader();
}
