// Stand-in for agoo's DnsManager (push SDK internals): keeps the host known for each channel type, with
// the members HostRefresher calls. Nothing in the app starts a refresh, so no host service is asked.
package org.android.agoo.connection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsManager {

    volatile ChannelType currentChannelType = ChannelType.SPDY;
    private final Map<ChannelType, String> hosts = new ConcurrentHashMap<ChannelType, String>();

    /** In the SDK a host service answers; here the known host stays, and with none the refresh fails. */
    void refreshRemoteHost() {
        if (!hosts.containsKey(currentChannelType)) {
            throw new IllegalStateException("no host for " + currentChannelType.getName());
        }
    }

    boolean refreshLocalHost() {
        return hosts.containsKey(currentChannelType);
    }

    /** After a failure the known host is no longer trusted. */
    void reportError(ErrorCode code) {
        hosts.remove(currentChannelType);
    }
}
