/*
 * Callbacks for channel events: connection, error, disconnection, ping and incoming id-tagged
 * data, each carrying the caller's opaque object.
 */
package org.android.agoo.connection;

import java.util.Map;

public interface ChannelListener {
    void onConnected(Object opaque, long current, long max, Map<String, String> extHeaders);

    void onError(Object opaque, long ping, ErrorCode errorCode, Map<String, String> extHeaders, Throwable ex);

    void onDisconnected(Object opaque, long ping);

    void onPing(Object opaque, long ping);

    void onData(Object opaque, long ping, String dataId, byte[] data);
}
