// Stand-in for agoo's ChannelType: the kind of connection a host is looked up for.
package org.android.agoo.connection;

public enum ChannelType {
    SPDY("spdy");

    private final String name;

    ChannelType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
