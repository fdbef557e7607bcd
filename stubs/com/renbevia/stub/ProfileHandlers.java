/* Stand-in back end (not the real servers): the commands and HTTP paths of the profile area. */
package com.renbevia.stub;

final class ProfileHandlers {

    private ProfileHandlers() {
    }

    static void register(StubServer server) {
    }
}
