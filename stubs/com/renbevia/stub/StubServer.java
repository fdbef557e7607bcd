/*
 * Stand-in for the casino's back end, for tests and local runs only: it is not the real servers.
 * One MockWebServer on one port of this machine plays the config host, the swarm websocket
 * (/swarm), the jackpot websocket (/jackpot) and the HTTP APIs. Answers are computed from the
 * request and the in-memory state seeded from the JSON files under stubs/data.
 * Run: StubServer.main (port 8089 unless given).
 */
package com.renbevia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubServer {

    public static final int DEFAULT_PORT = 8089;
    public static final Gson GSON = new Gson();

    /** A swarm or jackpot command: params in, the reply's data out. */
    public interface CommandHandler {
        JsonElement handle(JsonObject params, Client client) throws BackendError;
    }

    public interface HttpHandler {
        MockResponse handle(RecordedRequest request);
    }

    /** A swarm backend error: code 0 with data.result negative. */
    public static class BackendError extends Exception {
        final int result;
        final JsonElement details;

        public BackendError(int result, String text) {
            this(result, text, text == null ? null : new com.google.gson.JsonPrimitive(text));
        }

        public BackendError(int result, String text, JsonElement details) {
            super(text);
            this.result = result;
            this.details = details;
        }
    }

    /** One websocket connection: its session and signed-in user. */
    public static class Client {
        public final WebSocket socket;
        public String sid;
        public JsonObject user;
        /** The rid of the request being handled (for later pushes under it). */
        public String rid;

        Client(WebSocket socket) {
            this.socket = socket;
        }

        /** A further swarm message under a subscription's rid. */
        public void push(String rid, JsonElement data) {
            JsonObject message = new JsonObject();
            message.addProperty("code", 0);
            message.addProperty("rid", rid);
            message.add("data", data);
            socket.send(message.toString());
        }

        /** A further jackpot message under a subscription's RequestId. */
        public void pushCasino(String requestId, JsonElement data) {
            JsonObject message = new JsonObject();
            message.addProperty("RequestId", requestId);
            message.addProperty("Status", 1);
            message.add("Data", data);
            socket.send(message.toString());
        }
    }

    private final MockWebServer server = new MockWebServer();
    final Map<String, CommandHandler> swarm = new LinkedHashMap<>();
    final Map<String, CommandHandler> jackpot = new LinkedHashMap<>();
    private final Map<String, HttpHandler> http = new LinkedHashMap<>();
    public final List<JsonObject> users = new ArrayList<>();
    public final List<Client> clients = new ArrayList<>();
    private int port;

    public StubServer() {
        for (JsonElement user : data("users.json").getAsJsonArray()) {
            users.add(user.getAsJsonObject());
        }
        CoreHandlers.register(this);
        ShellHandlers.register(this);
        UserHandlers.register(this);
        ProfileHandlers.register(this);
        LobbyHandlers.register(this);
        TournamentHandlers.register(this);
        CashierHandlers.register(this);
        MessagingHandlers.register(this);
    }

    /** Sets the command's handler and returns the one it replaces. */
    public CommandHandler swarm(String command, CommandHandler handler) {
        return swarm.put(command, handler);
    }

    public void jackpot(String command, CommandHandler handler) {
        jackpot.put(command, handler);
    }

    /**
     * Handles every request whose path (without the query) starts with the prefix; longest prefix wins.
     * Returns the handler it replaces.
     */
    public HttpHandler http(String pathPrefix, HttpHandler handler) {
        return http.put(pathPrefix, handler);
    }

    public static JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static File dataFile(String name) {
        File file = new File("stubs/data", name);
        return file.exists() ? file : new File(System.getProperty("stubs.dir", "stubs") + "/data", name);
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + port;
    }

    public String wsBase() {
        return "ws://127.0.0.1:" + port;
    }

    public int port() {
        return port;
    }

    public JsonObject findUser(String key, String value) {
        for (JsonObject user : users) {
            if (user.has(key) && !user.get(key).isJsonNull() && user.get(key).getAsString().equalsIgnoreCase(value)) {
                return user;
            }
        }
        return null;
    }

    public StubServer start(int port) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubServer.this.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        this.port = server.getPort();
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        int query = path.indexOf('?');
        String plain = query < 0 ? path : path.substring(0, query);
        if (plain.equals("/swarm")) {
            return new MockResponse().withWebSocketUpgrade(new SocketListener(false));
        }
        if (plain.equals("/jackpot")) {
            return new MockResponse().withWebSocketUpgrade(new SocketListener(true));
        }
        String best = null;
        for (String prefix : http.keySet()) {
            if (plain.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            return new MockResponse().setResponseCode(404);
        }
        return http.get(best).handle(request);
    }

    /** Query parameter of a request, or null. */
    public static String query(RecordedRequest request, String name) {
        return request.getRequestUrl().queryParameter(name);
    }

    public static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /** A string member of a JSON object, or null when missing or null. */
    public static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /** Lower-case hex MD5 of the text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A width x height image of one colour (0xRRGGBB). */
    public static BufferedImage solid(int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        return image;
    }

    /** An image/png response of the image. */
    public static MockResponse png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    private class SocketListener extends WebSocketListener {
        private final boolean casino;
        private Client client;

        SocketListener(boolean casino) {
            this.casino = casino;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            client = new Client(webSocket);
            synchronized (clients) {
                clients.add(client);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject request = JsonParser.parseString(text).getAsJsonObject();
            String command = request.has("command") ? request.get("command").getAsString() : "";
            String rid = request.has("rid") ? request.get("rid").getAsString() : "0";
            JsonObject params = request.has("params") && request.get("params").isJsonObject()
                    ? request.getAsJsonObject("params") : new JsonObject();
            JsonObject reply = new JsonObject();
            CommandHandler handler = (casino ? jackpot : swarm).get(command);
            client.rid = rid;
            if (casino) {
                reply.addProperty("RequestId", rid);
                if (handler == null) {
                    reply.addProperty("Status", 0);
                    reply.addProperty("Message", "unknown command " + command);
                } else {
                    try {
                        JsonElement data = handler.handle(params, client);
                        reply.addProperty("Status", 1);
                        reply.add("Data", data);
                    } catch (BackendError e) {
                        reply.addProperty("Status", 0);
                        reply.addProperty("Message", e.getMessage());
                    }
                }
            } else {
                reply.addProperty("rid", rid);
                if (handler == null) {
                    reply.addProperty("code", 2);
                    reply.addProperty("msg", "unknown command " + command);
                } else {
                    try {
                        JsonElement data = handler.handle(params, client);
                        reply.addProperty("code", 0);
                        reply.add("data", data);
                    } catch (BackendError e) {
                        reply.addProperty("code", 0);
                        JsonObject data = new JsonObject();
                        data.addProperty("result", e.result);
                        data.addProperty("result_text", e.getMessage());
                        data.add("details", e.details);
                        reply.add("data", data);
                    }
                }
            }
            webSocket.send(reply.toString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (clients) {
                clients.remove(client);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (clients) {
                clients.remove(client);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = new StubServer().start(port);
        System.out.println("stand-in back end on " + server.base());
        Thread.currentThread().join();
    }

    /**
     * On a device Retrofit answers on the main thread; it picks that platform by the VM name when
     * first used (OkHttp's platform is fixed first, so only Retrofit sees the name). The tests'
     * base and the Launcher call this before the app runs.
     */
    public static void useAndroidRetrofit() {
        new okhttp3.OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }
}
