// Stand-in for agoo's ChannelState: where a Channel's connection is.
package org.android.agoo.connection;

public enum ChannelState {
}
