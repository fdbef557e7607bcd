/* Stand-in back end (not the real servers): the commands and HTTP paths of the shell area - the
 * APK files of the app update and of "our apps" (/apk/<name>.apk), their icons (/apk/<name>.png),
 * the app version the config announces (main.versionCode, raised by publishing a release), and
 * restore_login, which signs a new swarm session in with an auth token handed out earlier. */
package com.renbevia.stub;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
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
                return new MockResponse().setHeader("Content-Type", "image/png")
                        .setBody(new Buffer().write(png(file.hashCode())));
            }
            return new MockResponse().setResponseCode(404);
        });

        // {auth_token, user_id}: the token must be one the login commands gave this user
        // ("auth-<user id>-...").
        server.swarm("restore_login", (params, client) -> {
            String token = params.has("auth_token") && !params.get("auth_token").isJsonNull()
                    ? params.get("auth_token").getAsString() : "";
            String userId = params.has("user_id") ? params.get("user_id").getAsString() : "";
            JsonObject user = server.findUser("id", userId);
            if (user == null || !token.startsWith("auth-" + userId + "-")) {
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

    /** A 16x16 PNG of one colour, taken from the seed. */
    static byte[] png(int seed) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (seed >> 16);
                raw[i++] = (byte) (seed >> 8);
                raw[i++] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        int length = deflater.deflate(buffer);
        byte[] idat = java.util.Arrays.copyOf(buffer, length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
