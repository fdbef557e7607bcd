/* Stand-in back end (not the real servers): the commands and HTTP paths of the user area. */
package com.renbevia.stub;

final class UserHandlers {

    private UserHandlers() {
    }

    static void register(StubServer server) {
    }
}
