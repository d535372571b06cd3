// Stand-in for agoo's DnsManager: keeps the host to connect to for the current channel type. A refresh runs
// HostRefresher on a worker thread: the host already known for the type is kept, otherwise it is taken
// from the hosts given at construction (in the SDK, a remote host service); after an error the known host
// is dropped.
package org.android.agoo.connection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DnsManager {

    volatile ChannelType currentChannelType = ChannelType.SPDY;
    private final Map<ChannelType, String> remoteHosts;
    private final Map<ChannelType, String> localHosts = new ConcurrentHashMap<ChannelType, String>();
    private final HostRefresher refresher = new HostRefresher(this);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DnsManager(Map<ChannelType, String> remoteHosts) {
        this.remoteHosts = remoteHosts;
    }

    public void refresh(ChannelType type) {
        refresher.setChannelType(type);
        executor.execute(refresher);
    }

    /** The host for the current channel type, or null before a refresh found one. */
    public String getHost() {
        return localHosts.get(currentChannelType);
    }

    void refreshRemoteHost() {
        String host = remoteHosts.get(currentChannelType);
        if (host == null) {
            throw new IllegalStateException("no host for " + currentChannelType.getName());
        }
        localHosts.put(currentChannelType, host);
    }

    boolean refreshLocalHost() {
        return localHosts.containsKey(currentChannelType);
    }

    /** After a failure the known host is no longer trusted, so the next refresh takes it anew. */
    void reportError(ErrorCode code) {
        localHosts.remove(currentChannelType);
    }
}
