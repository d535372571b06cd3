/*
 * Contract for a connection channel: connect with headers, a delay and a ChannelListener for
 * events, send id-tagged data answered through a ResponseCallback, ping, and disconnect.
 */
package org.android.agoo.connection;

import android.content.Context;

import java.util.Map;

public interface Channel {

    void connect(Object opaque, Context context, String url, Map<String, String> extHeaders, long delay,
        ChannelListener channelListener, String reason);

    void asyncDisconnect();

    long ping();

    void shutdown();

    void close();

    int send(String dataId, byte[] data, ResponseCallback callback);

    ChannelState readyChannelState();
}
