/*
 * Forwards REFRESH_ACTION broadcasts to the IntentCallback stored on its owning
 * RelationBroadcaster, and drops them while no callback is set.
 */
package logic.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RelationReceiver extends BroadcastReceiver {
    private RelationBroadcaster owner = null;

    RelationReceiver(RelationBroadcaster owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (intentAction.equals(RelationBroadcaster.REFRESH_ACTION)) {
            if (owner.listener != null) {
                owner.listener.onResult(intent);
            }
        }
    }
}
