/*
 * Wraps one websocket connection that sends JSON request packets and routes each JSON reply to the
 * listener registered under its request id. A subclass picks the socket type in the constructor,
 * and that type decides which key names the reply parser reads. setUrl must come before connect,
 * which builds a new socket, hands it the saved state listener and attaches a fresh parser. Packet
 * objects are turned into JSON with the shared Gson instance and sent under their rId; the parser
 * later matches replies by that id and calls the listener's success, server-error or backend-error
 * handler.
 */
package com.renbevia.network.network.swarm;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbevia.network.network.DefaultGsonBuilder;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.OnStateChangeListener;
import com.renbevia.network.network.socket.ResponseParser;
import com.renbevia.network.network.socket.Socket;
import com.renbevia.network.network.socket.SocketListener;
import com.renbevia.network.network.socket.StupidSocketType;
import com.renbevia.network.network.swarm.model.packet.BetCoPacket;
import com.renbevia.network.network.swarm.model.responce.BetCoResponsePacket;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is intended to send messages to remote server via given url and parse responses.
 */
public abstract class Swarm implements SocketListener {

    private static final String TAG = Swarm.class.getName();
    /**
     * Fixed at construction; chooses between the casino key set and the default key set in
     * setUpParser.
     */
    @StupidSocketType
    private int stupidSocketType;
    private String url;
    private Socket socket;
    @Nullable
    private OnStateChangeListener stateChangeListener;

    public Swarm(@StupidSocketType final int socketType) {
        this.stupidSocketType = socketType;
    }

    public void connect() {
        // Throws IllegalStateException if setUrl was never called or was given an empty string.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("please set socket url ..");
        }
        // The earlier socket is dropped, so its connection and subscriptions don't stay open.
        if (socket != null) {
            socket.terminate();
        }
        socket = Socket.Builder.with(url)
                .addHeader("Origin", "http://android.app")
                .setLoggingLevel(HttpLoggingInterceptor.Level.NONE)
                .build();
        socket.setOnStateChangeListener(stateChangeListener);
        socket.connect();

        // The parser is set on the socket just built, so replies on this connection are routed by
        // the key names of this instance's socket type.
        setUpParser();
    }

    public void remove(String key){
        if (socket.getParser() != null) {
            socket.getParser().remove(key);
        }
    }

    /**
     * Serializes the packet with the shared Gson instance and sends it keyed by the packet's own
     * rId, so the reply carrying that id reaches eventListener.
     */
    public <T extends BetCoResponsePacket, E, K, S extends BetCoPacket> boolean send(S rawPacket, OnEventListener<T, E, K> eventListener) {
        String toJson = DefaultGsonBuilder.getInstance().getGson().toJson(rawPacket);
        return send(rawPacket.getrId(), toJson, eventListener);
    }
    public <T extends BetCoResponsePacket, E, K, S extends BetCoPacket> boolean sendOnOpen(S rawPacket, OnEventListener<T, E, K> eventListener) {
        String toJson = DefaultGsonBuilder.getInstance().getGson().toJson(rawPacket);
        return sendOnOpen(rawPacket.getrId(), toJson, eventListener);
    }

    @Override
    public boolean sendOnOpen(@NonNull final String packet) {
        return socket.sendOnOpen(packet);
    }

    @Override
    public <T extends BetCoResponsePacket, E, K> boolean sendOnOpen(@NonNull String rId, @NonNull String packet, OnEventListener<T, E, K> eventListener) {
        return socket.sendOnOpen(rId, packet, eventListener);
    }

    @Override
    public <T extends BetCoResponsePacket, E, K> boolean send(@NonNull String rId, @NonNull String packet, OnEventListener<T, E, K> eventListener) {
        return socket.send(rId, packet, eventListener);
    }

    @Override
    public boolean send(@NonNull final String packet) {
        return socket.send(packet);
    }

    public Swarm setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }

    private void setUpParser() {
        // Casino replies use Status, Data and RequestId; every other type uses code, data and rid.
        final String codeKey = stupidSocketType == StupidSocketType.CASINO ? "Status" : "code";
        final String dataKey = stupidSocketType == StupidSocketType.CASINO ? "Data" : "data";
        final String rIdKey = stupidSocketType == StupidSocketType.CASINO ? "RequestId" : "rid";

        socket.setParser(new ResponseParser() {
            @Override
            protected String parseWithLogic(@NonNull String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getString and getInt throw JSONException when the key is missing or not
                    // convertible, so such a message is only logged below and no listener is
                    // called.
                    String rId = json.getString(rIdKey);
                    int status = json.getInt(codeKey);

                    // A reply with an empty id, or with an id that has no registered listener, is
                    // dropped.
                    if (!TextUtils.isEmpty(rId)) {
                        OnEventListener ev = listeners.get(rId);
                        if (ev != null) {
                            if (stupidSocketType == StupidSocketType.CASINO) {
                                // Casino protocol: status 1 means success and any other value is a
                                // server error.
                                if (status == 1) {
                                    ev.handleEvent(response);
                                } else {
                                    ev.handleSwarmError(response);
                                }
                            } else {
                                if (status == 0) {
                                    JSONObject data = json.optJSONObject(dataKey);

                                    // Default protocol: code 0 can still carry a failure in
                                    // data.result. For example
                                    // {"rid":"7","code":0,"data":{"result":-1}} gives the text
                                    // "-1", which starts with a minus sign and goes to
                                    // handleBackendError, while result 0 or a missing data object
                                    // goes to handleEvent.
                                    if (data != null && data.has("result") && data.get("result").toString().startsWith("-")) {
                                        ev.handleBackendError(response);
                                    } else {
                                        ev.handleEvent(response);
                                    }
                                } else {
                                    ev.handleSwarmError(response);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "Json JSONException " + e.getMessage());
                }
                // The return value is always null; every delivery happens through the listener
                // calls above.
                return null;
            }
        });
    }

    @Override
    public void setOnStateChangeListener(@Nullable OnStateChangeListener stateChangeListener) {
        // Kept for the sockets that later connect() calls build.
        this.stateChangeListener = stateChangeListener;
        if (socket != null) {
            socket.setOnStateChangeListener(stateChangeListener);
        }
    }
}
