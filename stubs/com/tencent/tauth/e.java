// Stand-in for the Tencent (QQ) SDK's sign-in error (obfuscated name e): a code and a message.
package com.tencent.tauth;

public class e {
    public final int code;
    public final String message;

    public e(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
