/*
 * Loads the app config from the test server through loadConfig and checks the values ConfigUtil
 * and ConfigManager read from it against the server's HTTP and WebSocket base addresses. The
 * second test shows that a failed load reports a non-zero code and leaves the previously loaded
 * config in place.
 */
package com.renbevia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.config.ConfigManager;
import com.renbevia.config.ConfigUtil;
import com.renbevia.stub.StubServer;

import org.junit.Test;

/** The app config loads through AppConfigUpdateController and ConfigUtil reads its values. */
public class ConfigTest extends CoreTestBase {

    @Test
    public void configLoadsAndConfigUtilReadsIt() throws Exception {
        loadConfig();
        assertEquals("Demo Casino", ConfigUtil.get("site_name"));
        assertEquals("1", ConfigUtil.get("site_id"));
        // The swarm URL is built on the server's WebSocket base, and the slider host turns into
        // the HTTP base plus /lobby/.
        assertEquals(stub.wsBase() + "/swarm", ConfigUtil.get("swarm_websocket_url"));
        assertEquals(stub.base() + "/lobby/", ConfigManager.getAsBaseUrl(ConfigUtil.get("slider_host")));
        assertEquals("true", ConfigUtil.get("haveTournament"));
        assertEquals("EUR", ConfigUtil.get("defaultCurrency"));
        assertEquals("en", ConfigManager.getAvailableLanguages()[0].getJsonMemberShort());
        // every stubs/data/view/<key>.json is a view page
        String page = StubServer.dataFile("view").list()[0].replace(".json", "");
        assertNotNull(ConfigParser.getInstance().getViewJsonByKey(page));
    }

    @Test
    public void unreachableHostIsAFailureAndKeepsTheLoadedConfig() throws Exception {
        loadConfig();
        // Nothing listens on port 1, so the code only has to be non-zero.
        assertNotEquals(0, loadConfig("http://127.0.0.1:1", "/config.json"));
        // A path the server does not have returns exactly code 2.
        assertEquals("404 path is a failure too", 2, loadConfig(stub.base(), "/no-config.json"));
        // The "main" entry from the first successful load is still there after both failures.
        assertNotNull(ConfigParser.getInstance().getJsonByKey("main"));
    }
}
