// Stand-in for the Tencent (QQ) SDK's sign-in error (obfuscated name e).
package com.tencent.tauth;

public class e {
}
