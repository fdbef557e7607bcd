/* Stand-in back end (not the real servers): the commands and HTTP paths of the app shell - the
 * APK files of the app update and of "our apps" (/apk/<name>.apk), their icons (/apk/<name>.png),
 * the app version the config announces (main.versionCode, raised by publishing a release), and
 * restore_login, which signs a new swarm session in with an auth token handed out earlier. */
package com.renbevia.stub;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class ShellHandlers {

    /** The newest released version code; null: the one in config.json. */
    private static volatile Integer releasedVersionCode;

    private ShellHandlers() {
    }

    /** A new app release: the config announces this version code from now on (null: config.json's). */
    public static void publishRelease(Integer versionCode) {
        releasedVersionCode = versionCode;
    }

    static void register(StubServer server) {
        // The config as core serves it, with the version of the newest release.
        server.http("/config.json", request -> {
            JsonObject config = CoreHandlers.config(server);
            if (releasedVersionCode != null) {
                config.getAsJsonObject("main").addProperty("versionCode", String.valueOf(releasedVersionCode));
            }
            return StubServer.json(config);
        });

        server.http("/apk/", request -> {
            String path = request.getRequestUrl().encodedPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            if (file.endsWith(".apk") && file.length() > 4) {
                byte[] apk = apk(file.substring(0, file.length() - 4));
                return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                        .setBody(new Buffer().write(apk));
            }
            if (file.endsWith(".png") && file.length() > 4) {
                return StubServer.png(StubServer.solid(file.hashCode() & 0xffffff, 16, 16));
            }
            return new MockResponse().setResponseCode(404);
        });

        // {auth_token, user_id}: the token must be one the login commands gave this user
        // ("auth-<user id>-...").
        server.swarm("restore_login", (params, client) -> {
            String token = StubServer.text(params, "auth_token");
            String userId = params.has("user_id") ? params.get("user_id").getAsString() : "";
            JsonObject user = server.findUser("id", userId);
            if (user == null || token == null || !token.startsWith("auth-" + userId + "-")) {
                throw new StubServer.BackendError(-1003, "Invalid auth token");
            }
            client.user = user;
            JsonObject data = new JsonObject();
            data.addProperty("user_id", user.get("id").getAsLong());
            data.addProperty("auth_token", token);
            return data;
        });
    }

    /** A stand-in APK: a zip holding a text manifest that names the package it stands for. */
    static byte[] apk(String name) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("META-INF/STAND-IN.txt"));
                zip.write(("stand-in package " + name + ", not an installable app\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
