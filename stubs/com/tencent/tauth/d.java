// Stand-in for the Tencent (QQ) SDK's entry point (obfuscated name d). There is no QQ to sign in with, so a
// sign-in request is answered at once with an error on the listener: the user is not signed in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class d {

    private d() {
    }

    /** Makes the entry point for an app id. */
    public static d a(String appId, Context context) {
        return new d();
    }

    /** Asks QQ to sign the user in with the given scope. */
    public void a(Activity activity, String scope, c listener) {
        listener.onError(new e());
    }

    /** Passes on an activity result from QQ; none is ever pending, so it is not taken. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
