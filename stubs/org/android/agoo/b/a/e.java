// Stand-in for agoo's request params (obfuscated name e): names to values, in the order put, that
// com.umeng.message.proguard.bm.a(url, params) appends to a URL.
package org.android.agoo.b.a;

import java.util.LinkedHashMap;

public class e extends LinkedHashMap<String, String> {
}
