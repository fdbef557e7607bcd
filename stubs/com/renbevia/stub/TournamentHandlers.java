/* Stand-in back end (not the real servers): the commands and HTTP paths of the tournament area. */
package com.renbevia.stub;

final class TournamentHandlers {

    private TournamentHandlers() {
    }

    static void register(StubServer server) {
    }
}
