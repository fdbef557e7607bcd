/*
 * Opens a SwarmSocket session before each test, then checks login results: success for the seeded
 * user, a backend error for a wrong password, and a status for a two-factor user. It also checks
 * that a profile subscription keeps receiving pushes and that a reconnect sends queued messages
 * once. The login helper fills two fields that each test reads afterwards. sessionPacket builds a
 * new session request from the RequestSession that openSession sets up. The reconnect test counts
 * server connection threads by name to see an older socket close.
 */
package com.renbevia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.renbevia.common.utils.swarmPacket.ProfileDetailsPacket;
import com.renbevia.config.ConfigUtil;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.Socket;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.authentication.login.LoginPacket;
import com.renbevia.network.network.swarm.model.authentication.login.LoginResponse;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.session.RequestSession;
import com.renbevia.network.network.swarm.model.session.Session;
import com.renbevia.network.network.swarm.model.session.SessionPacket;
import com.renbevia.stub.CoreHandlers;
import com.renbevia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** SwarmSocket opens a session; login succeeds with a seeded user, a wrong password is a backend error. */
public class SwarmLoginTest extends CoreTestBase {

    /**
     * Filled by the login listener. JUnit creates a new instance for each test, so these start
     * empty every time.
     */
    private final AtomicReference<LoginResponse> login = new AtomicReference<>();
    private final AtomicReference<String> backendError = new AtomicReference<>();
    private RequestSession requestSession;

    /**
     * A new packet is built on every call, so no packet object is sent twice.
     */
    private SessionPacket sessionPacket() {
        SessionPacket packet = new SessionPacket();
        packet.setParams(requestSession);
        return packet;
    }

    @Before
    public void openSession() throws Exception {
        loadConfig();
        SwarmSocket.getInstance().setUrl(ConfigUtil.get("swarm_websocket_url"));
        SwarmSocket.getInstance().connect();
        // The site id must parse as an int. Its value and the source both come from the config
        // loaded just above.
        requestSession = new RequestSession(Integer.parseInt(ConfigUtil.get("site_id")), "eng", ConfigUtil.get("source"));
        AtomicReference<Session> session = new AtomicReference<>();
        // sendOnOpen holds the packet until the socket is open, so it can be called right after
        // connect.
        SwarmSocket.getInstance().sendOnOpen(sessionPacket(), new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Session> response) {
                session.set(response.getData());
            }
        });
        waitFor("session", () -> session.get() != null);
        assertNotNull(session.get().getSid());
    }

    private void login(String username, String password) {
        JsonObject params = new JsonObject();
        params.addProperty("username", username);
        params.addProperty("password", password);
        LoginPacket packet = new LoginPacket();
        packet.setParams(params);
        // The listener handles both outcomes, and the wait below ends on whichever arrives first.
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<LoginResponse>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<LoginResponse> response) {
                login.set(response.getData());
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                backendError.set(error.getData().getDetails());
            }
        });
        waitFor("login answer", () -> login.get() != null || backendError.get() != null);
    }

    @Test
    public void loginWithSeededUserThenProfileFollowsBalanceChanges() {
        login("demo", "demo1234");
        assertNull(backendError.get());
        assertEquals(1001L, login.get().getUserId());
        assertNotNull(login.get().getAuthToken());
        assertEquals(0, login.get().getAuthenticationStatus());

        // the profile subscription keeps its listener: a later push under the same rid arrives too
        List<JsonObject> profiles = new ArrayList<>();
        JsonObject params = new JsonObject();
        params.addProperty("source", "user");
        JsonObject what = new JsonObject();
        what.add("profile", new com.google.gson.JsonArray());
        params.add("what", what);
        params.addProperty("subscribe", true);
        ProfileDetailsPacket packet = new ProfileDetailsPacket();
        packet.setParams(params);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>(false) {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                // Pushes are added on the socket's thread while the test thread reads the list, so
                // additions are synchronized.
                synchronized (profiles) {
                    profiles.add(response.getData().getAsJsonObject("data").getAsJsonArray("profile").get(0).getAsJsonObject());
                }
            }
        });
        waitFor("profile", () -> profiles.size() == 1);
        double balance = profiles.get(0).get("balance").getAsDouble();
        // Changing the demo user's balance on the server makes it push a second profile to the
        // same listener.
        CoreHandlers.addToBalance(stub, stub.findUser("username", "demo"), "balance", 10);
        waitFor("profile push", () -> profiles.size() == 2);
        assertEquals(balance + 10, profiles.get(1).get("balance").getAsDouble(), 0.001);
        // Takes the 10 back off so the seeded balance is unchanged for anything that reads it
        // later.
        CoreHandlers.addToBalance(stub, stub.findUser("username", "demo"), "balance", -10);
    }

    @Test
    public void wrongPasswordReachesTheBackendErrorPath() {
        login("demo", "not-the-password");
        assertNull(login.get());
        assertEquals("Wrong login or password", backendError.get());
    }

    @Test
    public void twoFactorUserIsToldACodeIsRequired() {
        login("secure", "secure1234");
        assertEquals(CoreHandlers.TWO_FACTOR_REQUIRED, login.get().getAuthenticationStatus());
    }

    @Test
    public void aReconnectKeepsTheStateListenerAndSendsWhatWaitsForTheOpenOnce() throws Exception {
        // The socket thread appends session ids while the test thread counts them, so a
        // copy-on-write list is used.
        List<String> sids = new CopyOnWriteArrayList<>();
        OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel> sessions =
                new OnEventListener<ResponsePacket<Session>, DefaultErrorPacket, BackendErrorModel>(false) {
                    @Override
                    public void publishEvent(ResponsePacket<Session> response) {
                        sids.add(response.getData().getSid());
                    }
                };
        // Starts true so the assertion below fails unless the handler ran and send returned false.
        boolean[] sent = {true};
        Socket[] made = {null};
        // set before connect(): the listener must reach the socket connect() makes
        SwarmSocket.getInstance().setOnStateChangeListener((socket, state) -> {
            if (made[0] == null && state == 5) {
                made[0] = socket;
            }
            if (state == 4 && socket == made[0]) { // the dropped socket is gone, the next one not yet made
                sent[0] = SwarmSocket.getInstance().send(sessionPacket(), sessions);
                // send is expected to refuse while no socket exists. sendOnOpen queues the same
                // request for the next socket, and that request should produce the second session
                // id.
                SwarmSocket.getInstance().sendOnOpen(sessionPacket(), sessions);
            }
        });
        SwarmSocket.getInstance().connect();
        SwarmSocket.getInstance().sendOnOpen(sessionPacket(), sessions);
        waitFor("session", () -> sids.size() == 1);
        stub.shutdown(); // the back end restarts
        // The server restarts on the same default port, so the socket's reconnect goes to the same
        // URL.
        stub = new StubServer().start(StubServer.DEFAULT_PORT);
        waitFor("session after the reconnect", () -> sids.size() >= 2);
        // A full login round trip on the new socket means any second copy of the queued session
        // answer would arrive before the count is checked.
        login("demo", "demo1234");
        // The listener is cleared before the next connect so its handler cannot queue more session
        // requests.
        SwarmSocket.getInstance().setOnStateChangeListener(null);
        assertFalse("nothing to send on until the new socket", sent[0]);
        // Exactly two ids: one from the first socket and one from the queued request on the new
        // socket.
        assertEquals("each waiting message went out once", 2, sids.size());

        long open = swarmConnections();
        SwarmSocket.getInstance().connect(); // a new connect drops the earlier socket
        SwarmSocket.getInstance().sendOnOpen(sessionPacket(), sessions);
        waitFor("session on the new socket", () -> sids.size() == 3);
        // The thread count falls back to its earlier value when the server closes the dropped
        // connection.
        waitFor("the earlier connection closed", () -> swarmConnections() == open);
    }

    /**
     * Counts live threads whose names start with the MockWebServer WebSocket prefix for /swarm.
     */
    private static long swarmConnections() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("MockWebServer WebSocket /swarm")).count();
    }
}
