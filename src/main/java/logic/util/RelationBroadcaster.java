/*
 * Sends and receives relation-refresh broadcasts that carry a target id and a relation flag.
 * register installs a RelationReceiver, which passes matching intents to the stored
 * IntentCallback. sendRelation builds such an intent, and the static getters read its extras back.
 */
package logic.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import logic.listener.IntentCallback;

public final class RelationBroadcaster {
    public static String REFRESH_ACTION = "action.refresh.relation";
    private Context context = null;
    private BroadcastReceiver receiver = null;
    /**
     * Package-private so RelationReceiver can read it when a broadcast arrives; a later register
     * call replaces it.
     */
    IntentCallback listener = null;

    public RelationBroadcaster(Context context) {
        this.context = context;
    }

    public final void register(IntentCallback listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_ACTION);

        receiver = new RelationReceiver(this);
        if (this.context != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public final void unregister() {
        // Does nothing if register was never called, because receiver is still null.
        if (this.context != null && this.receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public final void sendRelation(long targetIdx, boolean isRelation) {
        if (this.context != null) {
            Intent intent = new Intent();
            intent.setAction(REFRESH_ACTION);
            intent.putExtra("targetidx", targetIdx);
            intent.putExtra("isrelation", isRelation);
            context.sendBroadcast(intent);
        }
    }

    public static long getTargetIdx(Intent intent) {
        // A null intent or a missing extra gives 0 here, and isRelation gives false in the same
        // cases.
        return intent != null ? intent.getLongExtra("targetidx", 0l) : 0l;
    }

    public static boolean isRelation(Intent intent) {
        return intent != null ? intent.getBooleanExtra("isrelation", false) : false;
    }
}
