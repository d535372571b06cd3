/*
 * Reacts to relation broadcasts for the current room, either by updating the relation view's task
 * state or by starting a fresh status query.
 */
package com.brivitor.framework.view.room;

import android.content.Intent;

import logic.listener.IntentCallback;
import logic.task.ExecuteRelationTask;
import logic.util.RelationBroadcaster;

final class RelationIntentListener implements IntentCallback {
    private RelationView owner;

    RelationIntentListener(RelationView parent) {
        this.owner = parent;
    }

    @Override
    public final void onResult(Intent intent) {
        long roomIdx = AppDisplay.app.room.roomidx;
        // Broadcasts that target other rooms are ignored.
        if(roomIdx == RelationBroadcaster.getTargetIdx(intent)) {
            // When a task exists, its flag is set directly and no request is sent; a status fetch
            // starts only when no task has run yet.
            if(this.owner.relationTask != null) {
                ExecuteRelationTask task = this.owner.relationTask;
                task.setRelation(RelationBroadcaster.isRelation(intent));
            } else {
                this.owner.executeRelation(ExecuteRelationTask.GET_ATTENTION_STATUS);
            }
        }

    }
}
