/*
 * Receives a send's outcome: status code, headers and body for a data id.
 */
package org.android.agoo.connection;

import java.util.Map;

public interface ResponseCallback {
    void onResponse(Object opaque, String dataId, int code, Map<String, String> extHeaders, byte[] data);
}
