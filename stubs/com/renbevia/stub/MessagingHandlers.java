/* Stand-in back end (not the real servers): the commands and HTTP paths of the messaging area. */
package com.renbevia.stub;

final class MessagingHandlers {

    private MessagingHandlers() {
    }

    static void register(StubServer server) {
    }
}
