// Stand-in for the Tencent (QQ) SDK's sign-in listener (obfuscated name c): the answer to a sign-in request.
package com.tencent.tauth;

import org.json.JSONObject;

public interface c {
    void onComplete(JSONObject response);

    void onError(e error);

    void onCancel();
}
