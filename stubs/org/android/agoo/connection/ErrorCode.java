// Stand-in for agoo's ErrorCode: why a connection or host refresh failed.
package org.android.agoo.connection;

public enum ErrorCode {
    HTTP_GATEWAY_TIMEOUT
}
