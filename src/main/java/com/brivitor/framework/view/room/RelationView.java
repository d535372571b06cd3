/*
 * Shows a follow button for the current room and keeps its label in step with the server. Clicks,
 * the app-wide "execute_relation" event and relation broadcasts all lead to executeRelation. That
 * method runs one ExecuteRelationTask at a time and hands it the label to update. release must be
 * called to drop the app listener and the broadcaster registration.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.session.LoginSession;
import logic.task.ExecuteRelationTask;
import logic.util.DisplayUtil;
import logic.util.RelationBroadcaster;

public final class RelationView extends LinearLayout implements View.OnClickListener, EventListener {
    private TextView label;
    private int sizePx = 80;
    /**
     * Last started task; it also holds the last known relation state, which the next task
     * inherits.
     */
    ExecuteRelationTask relationTask = null;
    RelationBroadcaster broadcaster = null;

    public RelationView(Context context) {
        super(context);
        // The height is 80 dp, converted to pixels with the scaled density before use.
        this.sizePx = DisplayUtil.dipToPx(this.sizePx, AppDisplay.displayMetrics.scaledDensity);
        // The width is a fraction of the screen, e.g. 1080 / 3.4 = 317.6, cast to 317 px.
        this.setLayoutParams(new LayoutParams((int)((double)AppDisplay.getWidth() / 3.4D), this.sizePx));
        this.setOrientation(1);
        this.setGravity(17);
        ImageView img = new ImageView(context);
        img.setLayoutParams(new LayoutParams(DisplayUtil.dipToPx(60.0F, AppDisplay.displayMetrics.scaledDensity), DisplayUtil.dipToPx(60.0F, AppDisplay.displayMetrics.scaledDensity)));
        img.setBackgroundResource(R.drawable.relation_follow);
        this.addView(img);
        this.label = new TextView(context);
        this.label.setLayoutParams(new LayoutParams(-2, -2));
        this.label.setTextColor(-16777216);
        this.label.setText(ExecuteRelationTask.TAG_TEXT[0]);
        this.addView(this.label);
        this.setOnClickListener(this);
        AppDisplay.app.addEventListener("execute_relation", this);
        this.broadcaster = new RelationBroadcaster(this.getContext());
        // The status query and broadcast listening start only for a logged-in user; otherwise the
        // label keeps its initial text.
        if(LoginSession.isLoggedIn()) {
            this.executeRelation(ExecuteRelationTask.GET_ATTENTION_STATUS);
            this.broadcaster.register(new RelationIntentListener(this));
        }

    }

    final void executeRelation(int action) {
        boolean isRelation = false;
        // A running task blocks new actions, so repeated clicks while a request is in flight are
        // dropped.
        if(this.relationTask != null) {
            if(this.relationTask.getStatus() == AsyncTask.Status.RUNNING) {
                return;
            }

            // The finished task's relation flag is passed into the new task; with no earlier task
            // it starts as false.
            isRelation = this.relationTask.isRelation();
        }

        LoginSession.getInstance();
        // A fresh task is built each time because an AsyncTask instance can only be executed once.
        this.relationTask = new ExecuteRelationTask(LoginSession.loadUser(), AppDisplay.app.room.roomidx, isRelation, this.label);
        this.relationTask.execute(new Integer[]{Integer.valueOf(action), Integer.valueOf(0)});
    }

    public final void release() {
        this.broadcaster.unregister();
        if(AppDisplay.app != null) {
            AppDisplay.app.removeEventListener("execute_relation", this);
        }

        this.removeAllViews();
    }

    @Override
    public final void exEvent(BaseEvent event) {
        if(event.eventType == "execute_relation") {
            this.executeRelation(ExecuteRelationTask.EXECUTE_ATTENTION1);
            event.recycle();
        }

    }

    @Override
    public final void onClick(View v) {
        // A user who is not logged in gets the overlay instead of a request.
        if(!LoginSession.isLoggedIn()) {
            AppDisplay.app.overlay.show();
        } else {
            this.executeRelation(ExecuteRelationTask.EXECUTE_ATTENTION);
        }

    }
}
