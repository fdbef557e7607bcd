/*
 * Wraps an OkHttp web socket with a numeric state, a queue of messages held until the socket
 * opens, and delayed reconnection after a failure. A Socket comes from Builder.with(url) and
 * build(); setParser must come before event-bound sends, and connect() starts the link. OkHttp
 * callbacks move the state through changeState, which reports each change to the
 * OnStateChangeListener, and text frames go to the ResponseParser. A failure sets state 2 and
 * schedules a reconnect on the main-thread Handler with a growing delay.
 */
package com.renbevia.network.network.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbevia.network.network.swarm.model.responce.BetCoResponsePacket;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.ByteString;

public final class Socket implements SocketListener {

    private static final String TAG = Socket.class.getName();

    private static final String CLOSE_REASON = "End of session";
    /**
     * Filled while the state is not 6 and drained by onOpen; neither a failure nor terminate()
     * clears it, so held messages wait for the next successful open.
     */
    private Queue<String> sendOnOpenMessagesQueue;

    /**
     * Caps the exponent of the reconnect backoff, so the delay stops growing once seven attempts
     * have been made.
     */
    private static final int MAX_COLLISION = 7;
    private int reconnectionAttempts;
    /**
     * Bound to the main looper, so reconnect runnables run on the main thread;
     * removeCallbacksAndMessages(null) drops every pending one.
     */
    private Handler delayedReconnection;

    private RealWebSocket realWebSocket;
    /**
     * Volatile because terminate() writes it on the caller's thread while onFailure reads it on an
     * OkHttp thread.
     */
    private volatile WebSocket terminatedWebSocket;
    private Request request;
    private OkHttpClient.Builder httpClient;
    /**
     * When true, onFailure stops at state 2 and schedules no reconnect.
     */
    private boolean skipOnFailure;

    private @Nullable
    OnStateChangeListener onStateChangeListener;

    private @Nullable
    ResponseParser parser;

    // states: 0 closed, 1 closing, 2 failed, 3 reconnecting, 4 reconnect attempt, 5 connecting, 6 open
    private volatile int state = 0;

    public Socket(Request request, OkHttpClient.Builder httpClient) {
        this.request = request;
        this.httpClient = httpClient;
        sendOnOpenMessagesQueue = new LinkedList<>();
        delayedReconnection = new Handler(Looper.getMainLooper());

    }

    /**
     * Three cases: with no socket yet, one is built; a kept socket in state 0 reconnects through
     * RealWebSocket.connect; in any other state nothing happens, so repeated calls while
     * connecting or open have no effect. Each start builds a fresh OkHttpClient from the shared
     * builder.
     */
    public Socket connect() {
        if (httpClient == null) {
            throw new IllegalStateException("Make sure to use Socket.Builder before using Socket#connect.");
        }
        if (realWebSocket == null) {
            // State 5 comes first, as the socket may open before newWebSocket returns.
            changeState(5);
            realWebSocket = (RealWebSocket) httpClient.build().newWebSocket(request, webSocketListener);
        } else if (state == 0) {
            changeState(5);
            realWebSocket.connect(httpClient.build());
        }
        return this;
    }

    /**
     * The listener runs synchronously on whichever thread changed the state: the caller's, the
     * main thread or an OkHttp thread.
     */
    private void changeState(int state) {
        this.state = state;
        if (onStateChangeListener != null) {
            onStateChangeListener.onChange(this, state);
        }
    }

    /**
     * Sends close code 1000; the state follows later through onClosing and onClosed, and a pending
     * reconnect is not cancelled.
     */
    public void close() {
        if (realWebSocket != null) {
            realWebSocket.close(1000, CLOSE_REASON);
        }
    }

    public void close(int code, String reason) {
        if (realWebSocket != null) {
            realWebSocket.close(code, reason);
        }
    }

    /**
     * Closes at once (state 0) and drops a pending reconnect. The failure that the cancel raises
     * on the old socket is ignored, so it neither reconnects nor touches a socket connected later.
     */
    public void terminate() {
        // Cleared first so a queued reconnect cannot call connect() after the state is set to 0.
        delayedReconnection.removeCallbacksAndMessages(null);
        if (realWebSocket != null) {
            terminatedWebSocket = realWebSocket;
            realWebSocket.cancel();
            realWebSocket = null;
        }
        changeState(0);
    }

    /**
     * An empty string throws NullPointerException just like null does. The return value is
     * OkHttp's answer, which is false when it refuses the message, and false while there is no
     * socket (during the reconnect delay or after terminate()).
     */
    public boolean send(@NonNull String jsonToSend) {
        if (TextUtils.isEmpty(jsonToSend)) {
            throw new NullPointerException("jsonToSend can't be null.");
        }
        // Logged before the null check, so a message dropped for lack of a socket still appears as
        // sent in the log.
        Log.d(TAG, "sent data :" + jsonToSend);
        if (realWebSocket == null) {
            return false;
        }

        return realWebSocket.send(jsonToSend);
    }

    /**
     * Outside state 6 (open), the message is queued and false is returned. onOpen sends the queue;
     * both hold this socket's lock, so a message is not queued after the queue was sent.
     */
    public synchronized boolean sendOnOpen(@NonNull String jsonToSend) {
        if (TextUtils.isEmpty(jsonToSend)) {
            throw new NullPointerException("jsonToSend can't be null.");
        } else if (state != 6) {
            Log.d(TAG, "add to queue data :" + jsonToSend);
            // Kept in arrival order; onOpen sends them in that order before anything sent in state
            // 6.
            sendOnOpenMessagesQueue.add(jsonToSend);
            return false;
        } else {
            Log.d(TAG, "sent data :" + jsonToSend);
            return realWebSocket.send(jsonToSend);
        }
    }

    @Override
    public <T extends BetCoResponsePacket, E, K> boolean sendOnOpen(@NonNull String eventName, @NonNull String jsonToSend, OnEventListener<T, E, K> onEventListener) {
        if (parser == null) {
            throw new NullPointerException("parser can't be null");
        }
        parser.registerListener(eventName, onEventListener);
        return sendOnOpen(jsonToSend);
    }

    /**
     * The listener stays registered even when the send returns false, until its event arrives or
     * it is removed.
     */
    public <T extends BetCoResponsePacket, E, K> boolean send(@NonNull String eventName, @NonNull String jsonToSend, OnEventListener<T, E, K> onEventListener) {
        if (parser == null) {
            throw new NullPointerException("parser can't be null");
        }
        parser.registerListener(eventName, onEventListener);
        return send(jsonToSend);
    }

    public int getState() {
        return state;
    }

    /**
     * Acts only in state 2, which onFailure sets just before calling it; the old socket is then
     * cancelled and dropped so connect() builds a new one.
     */
    private void reconnect() {
        if (state != 2) {
            return;
        }
        changeState(3);
        if (realWebSocket != null) {
            realWebSocket.cancel();
            realWebSocket = null;
        }

        // Worked: delay = round((2^c - 1) / 2) seconds, so c = 0, 1, 2, 3 gives 0, 1, 2 and 4 s
        // (0.5 rounds up to 1, 1.5 to 2, 3.5 to 4), and from c = 7 on every wait is 64 s.
        int collision = reconnectionAttempts > MAX_COLLISION ? MAX_COLLISION : reconnectionAttempts;

        // calculate delay based on collision number
        long delay = Math.round((Math.pow(2, collision) - 1) / 2) * 1000;

        // Drops any earlier pending attempt so at most one reconnect is scheduled.
        delayedReconnection.removeCallbacksAndMessages(null);

        delayedReconnection.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unless connect() ran in the meantime, realWebSocket is still null here, so
                // connect() sets state 5 and opens a new socket; the counter grows until onOpen
                // resets it.
                changeState(4);
                reconnectionAttempts++;
                connect();
            }
        }, delay);
    }

    /**
     * OkHttp calls these methods on its own threads, not the main thread.
     */
    private WebSocketListener webSocketListener = new WebSocketListener() {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.d(TAG, "webSocketListener  onOpen()");
            // A later failure therefore retries after a delay of 0 again.
            reconnectionAttempts = 0;
            // Queued messages go out on the socket that opened, and leave the queue, before the
            // state becomes 6 (open); the field may not hold that socket yet.
            synchronized (Socket.this) {
                String message;
                while ((message = sendOnOpenMessagesQueue.poll()) != null) {
                    webSocket.send(message);
                }
                changeState(6);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.d(TAG, "webSocketListener  onMessage() : " + text);
            // Without a parser the text frame is only logged.
            if (parser != null) {
                parser.onMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.i(TAG, "webSocketListener  onMessage() : " + bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.w(TAG, "webSocketListener  onClosing() code : " + code + "reason : " + reason);
            // Answers the peer's close with code 1000 whatever code arrived, then reports state 1;
            // onClosed later sets 0.
            webSocket.close(1000, reason);
            changeState(1);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.w(TAG, "webSocketListener  onClosed() code : " + code + "reason : " + reason);
            changeState(0);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.w(TAG, "webSocketListener  onClosed() code : " + t.getMessage());
            if (webSocket == terminatedWebSocket) {
                return;
            }
            changeState(2);
            // When skipOnFailure is false, a failure of a socket that terminate() did not drop
            // always leads to a scheduled reconnect.
            if (!skipOnFailure) {
                reconnect();
            }
        }
    };

    public void setOnStateChangeListener(@Nullable OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void setParser(@Nullable ResponseParser parser) {
        this.parser = parser;
    }

    public ResponseParser getParser() {
        return parser;
    }

    /**
     * The OkHttpClient.Builder is handed to the Socket itself, and connect() builds from it every
     * time, so settings changed on it after build() apply on the next connect.
     */
    public static class Builder {
        private Request.Builder request;
        private OkHttpClient.Builder httpClient;

        private Builder(Request.Builder request) {
            httpClient = new OkHttpClient.Builder();
            this.request = request;
        }

        /**
         * The scheme check ignores case, so "WSS:" passes and "https:" throws
         * IllegalArgumentException; OkHttp's Request.Builder then maps ws and wss to http and
         * https.
         */
        public static Builder with(@NonNull String url) {
            if (url.regionMatches(true, 0, "ws:", 0, 3)
                    || url.regionMatches(true, 0, "wss:", 0, 4)) {
                return new Builder(new Request.Builder().url(url));
            } else {
                throw new IllegalArgumentException(
                        "web socket url must start with ws or wss, passed url is " + url);
            }
        }

        /**
         * OkHttp pings at this interval and fails the socket when no pong comes back, which leads
         * to onFailure and a reconnect.
         */
        public Builder setPingInterval(long interval, @NonNull TimeUnit timeUnit) {
            httpClient.pingInterval(interval, timeUnit);
            return this;
        }

        public Builder addHeader(@NonNull String name, @NonNull String value) {
            request.addHeader(name, value);
            return this;
        }

        /**
         * Each call adds another interceptor, so two calls log every request twice.
         */
        public Builder setLoggingLevel(HttpLoggingInterceptor.Level level) {
            httpClient.addInterceptor(new HttpLoggingInterceptor().setLevel(level));
            return this;
        }

        /**
         * The request and its headers are fixed here; addHeader after build() does not reach this
         * Socket.
         */
        public Socket build() {
            return new Socket(request.build(), httpClient);
        }
    }


}
