/* Stand-in back end (not the real servers): the commands and HTTP paths of the core area. */
package com.renbevia.stub;

final class CoreHandlers {

    private CoreHandlers() {
    }

    static void register(StubServer server) {
    }
}
