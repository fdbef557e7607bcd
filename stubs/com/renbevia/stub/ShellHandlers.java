/* Stand-in back end (not the real servers): the commands and HTTP paths of the shell area. */
package com.renbevia.stub;

final class ShellHandlers {

    private ShellHandlers() {
    }

    static void register(StubServer server) {
    }
}
