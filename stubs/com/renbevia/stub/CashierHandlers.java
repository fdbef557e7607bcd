/* Stand-in back end (not the real servers): the commands and HTTP paths of the cashier area. */
package com.renbevia.stub;

final class CashierHandlers {

    private CashierHandlers() {
    }

    static void register(StubServer server) {
    }
}
