// Stand-in for Umeng push's UTrack: there is no Umeng server to report clicks to, so it keeps the clicked
// messages' custom keys, most recent last.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {

    private static UTrack instance;
    private final List<String> clicked = new ArrayList<String>();

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        clicked.add(msg.custom);
    }
}
