/* Stand-in back end (not the real servers): the commands and HTTP paths of the lobby area. */
package com.renbevia.stub;

final class LobbyHandlers {

    private LobbyHandlers() {
    }

    static void register(StubServer server) {
    }
}
