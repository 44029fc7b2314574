/*
 * Process-wide holder of one Java-WebSocket client that connects, relays events to a single
 * listener and retries after drops. Each connect call builds a new client and closes any earlier
 * one. The anonymous client's callbacks pass open, message, close and error to the listener. After
 * a close or error on the current client, a reconnect is posted on the static handler two seconds
 * later, unless close() was called. release also clears the singleton, so the next getInstance
 * builds a fresh manager. The send and status methods act only while the current client is open.
 */
package com.fennovel.circle.websocket;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager {
    private static final String TAG = "WebSocketManager";
    /**
     * Set by getInstance, cleared only by release.
     */
    private static WebSocketManager ourInstance;
    private Context mContext;
    private URI uri;
    private WebSocketListener webSocketListener;
    /**
     * Set by close() so the close it causes schedules no retry; connect sets it back to false.
     */
    private boolean isHandClose = false;
    private HeartThread heartThread;
    /**
     * Shared and public. Every removeCallbacksAndMessages(null) in this class clears all pending
     * work on it, not only reconnect runnables.
     */
    public static Handler handler = new Handler();
    private WebSocketClient mWebSocketClient;

    /**
     * Does nothing when close() has nulled the client or the client is already open. reconnect
     * reuses the same client object, so its callbacks still pass the this == mWebSocketClient
     * check.
     */
    private Runnable reconnectWebSocketRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWebSocketClient != null) {
                if (!mWebSocketClient.isOpen()) {
                    mWebSocketClient.reconnect();

                    if (webSocketListener != null) {
                        webSocketListener.reconnect();
                    }
                }
            }
        }
    };

    /**
     * The context from the first call is kept. Later calls' contexts are ignored until release
     * clears the instance.
     */
    public static WebSocketManager getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (WebSocketManager.class) {
                if (ourInstance == null) {
                    ourInstance = new WebSocketManager(context);
                }
            }
        }
        return ourInstance;
    }

    private WebSocketManager(Context context) {
        mContext = context;
    }

    public void connect(final String addr, final Map<String, String> header, final WebSocketListener webSocketListener) {
        Log.e(TAG, "WebSocketManager 地址:" + addr);

        this.webSocketListener = webSocketListener;
        // A fresh client is always built. Any earlier client is dereferenced and closed here.
        WebSocketClient oldClient = mWebSocketClient;
        mWebSocketClient = null;
        // Queued retries are dropped before the swap, so none fires against the new client.
        handler.removeCallbacksAndMessages(null);
        if (oldClient != null) {
            // The old client's close and error callbacks return early, because it is no longer
            // mWebSocketClient.
            oldClient.close();
        }
        // Turns automatic retry back on after an earlier close().
        isHandClose = false;

        try {
            uri = new URI(addr);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // On a bad address the listener gets onError and no client is built. mWebSocketClient
            // stays null, so isConnected returns false and sends are dropped.
            if (webSocketListener != null) {
                webSocketListener.onError(e);
            }
            return;
        }

        // Always true here, because the field was nulled above.
        if (mWebSocketClient == null) {
            mWebSocketClient = new WebSocketClient(uri, header) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    short httpStatus = handshake.getHttpStatus();
                    String httpStatusMessage = handshake.getHttpStatusMessage();
                    Log.e(TAG, "WebSocketManager onOpen:(" + httpStatus + "," + httpStatusMessage + ")");

                    if (null != webSocketListener) {
                        webSocketListener.onOpen(handshake);
                    }
                    startHeartThread();
                    // A successful open cancels any retry still queued.
                    handler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onMessage(String message) {
                    Log.e(TAG, "WebSocketManager onMessage:(" + message + ")");

                    if (null != webSocketListener) {
                        webSocketListener.onMessage(message);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.e(TAG, "WebSocketManager onClose:(" + code + "," + reason + "," + remote + ")");
                    // A client replaced by a later connect reports nothing and leaves the new
                    // client's heartbeat and retries alone.
                    if (this != mWebSocketClient) {
                        return;
                    }

                    if (null != webSocketListener) {
                        webSocketListener.onClose(code, reason, remote);
                    }
                    stopHeartThread();
                    if (!isHandClose) {
                        handler.removeCallbacksAndMessages(null);
                        // Removing before posting leaves at most one retry queued, e.g. one 2000
                        // ms after the latest drop.
                        handler.postDelayed(reconnectWebSocketRunnable, 2000);
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "WebSocketManager onError:(" + e.getMessage() + ")");
                    // Same stale-client guard as onClose.
                    if (this != mWebSocketClient) {
                        return;
                    }

                    if (webSocketListener != null) {
                        webSocketListener.onError(e);
                    }
                    stopHeartThread();
                    if (!isHandClose) {
                        handler.removeCallbacksAndMessages(null);
                        // If onError and onClose both fire for one failure, the remove-before-post
                        // keeps a single queued retry.
                        handler.postDelayed(reconnectWebSocketRunnable, 2000);
                    }
                }
            };
        }
        if (!mWebSocketClient.isOpen()) {
            // connect returns at once; the result arrives later through onOpen, onError or
            // onClose.
            mWebSocketClient.connect();
        }
    }

    public void close() {
        // Set before closing, so the onClose this triggers still reaches the listener but posts no
        // retry.
        isHandClose = true;
        if (mWebSocketClient != null && !mWebSocketClient.isClosed()) {
            try {
                // Waits for the close handshake to finish, so the calling thread is held until
                // then.
                mWebSocketClient.closeBlocking();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mWebSocketClient = null;
        }
        stopHeartThread();
        // Drops any retry posted before the manual close.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean hasBufferedData() {
        if (mWebSocketClient != null) {
            if (mWebSocketClient.isOpen()) {
                // True while frames queued on the open client have not yet been written.
                return mWebSocketClient.hasBufferedData();
            }
        }
        return false;
    }

    public boolean isConnected() {
        boolean isClose = false;
        if (mWebSocketClient != null) {
            // isClose holds the open state of the current client; it is false when there is none.
            isClose = mWebSocketClient.isOpen();
        }
        return isClose;
    }

    public void sendData(byte[] data) {
        if (mWebSocketClient != null) {
            if (mWebSocketClient.isOpen()) {
                // When no client is open the data is dropped and the caller is not told.
                mWebSocketClient.send(data);
            }
        }
    }

    public void sendData(String data) {
        if (mWebSocketClient != null) {
            if (mWebSocketClient.isOpen()) {
                mWebSocketClient.send(data);
            }
        }
    }

    public void sendData(ByteBuffer bytes) {
        if (mWebSocketClient != null) {
            if (mWebSocketClient.isOpen()) {
                mWebSocketClient.send(bytes);
            }
        }
    }

    private void startHeartThread() {
    }

    private void stopHeartThread() {
    }

    public void release() {
        // close() runs while the listener is still set, so the listener can still receive that
        // final onClose.
        close();
        mContext = null;
        webSocketListener = null;
        // The next getInstance call builds a new manager with the context it is given.
        ourInstance = null;
    }

    /**
     * Callbacks run on the client's own thread, except reconnect, which runs on the handler each
     * time a retry starts.
     */
    public interface WebSocketListener {
        void onOpen(ServerHandshake handshake);

        void onMessage(String data);

        void onClose(int code, String reason, boolean remote);

        void onError(Exception e);

        void reconnect();
    }

    private class HeartThread extends Thread {
        private boolean isRun = false;

        HeartThread() {
            isRun = true;
        }

        @Override
        public void run() {
            super.run();
            // mWebSocketClient is read on each pass, so the loop follows whichever client is
            // current and ends once it is null or isRun is false, with a ping every 3000 ms.
            while (mWebSocketClient != null && isRun) {
                mWebSocketClient.sendPing();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
