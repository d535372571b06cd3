/*
 * Refreshes a DnsManager's hosts as a Runnable and lets only one run proceed at a time. When the
 * requested channel type differs from the manager's, the manager is switched to it and refreshed
 * from the remote source. Otherwise a local refresh is tried first, with a remote refresh only if
 * that fails. Any throwable is logged and reported to the manager as a gateway timeout.
 */
package org.android.agoo.connection;

import com.umeng.message.proguard.bd;

final class HostRefresher implements java.lang.Runnable {
    private DnsManager manager;
    volatile private boolean refreshing;
    private volatile ChannelType channelType;

    HostRefresher(DnsManager manager) {
        this.manager = manager;
        refreshing = false;
        channelType = ChannelType.SPDY;
    }

    public final void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    @Override
    public final void run() {
        // The check and set happen together under the lock, so two concurrent runs cannot both
        // start; a later caller logs and returns.
        synchronized (this) {
            if (refreshing) {
                bd.c("DNSManager", "DNSRemote[runing....]");
                return;
            }
            refreshing = true;
        }
        try {

            // A changed channel type always forces a remote refresh
            if (manager.currentChannelType != channelType) {
                bd.c("DNSManager", "currentChannleType[" + manager.currentChannelType.getName() + "]!="
                    + "channelType[" + channelType.getName() + "]");
                manager.currentChannelType = channelType;
                manager.refreshRemoteHost();
                return;
            }

            if (manager.refreshLocalHost()) {
                bd.c("DNSManager", "refreshLocalHost successfully");
                return;
            }
            manager.refreshRemoteHost();
        } catch (Throwable ex) {
            bd.e("DNSManager", "host Throwable", ex);
            manager.reportError(ErrorCode.HTTP_GATEWAY_TIMEOUT);
        } finally {
            // Cleared in finally so that early returns and failures still let the next run
            // proceed.
            refreshing = false;
        }
    }
}
