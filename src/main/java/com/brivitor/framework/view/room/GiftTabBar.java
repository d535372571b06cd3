/*
 * Builds a row of four chat tabs (public, private, audience, more), tracks which one is selected,
 * and switches the selection on clicks and on UI events from the host. Each tab listener calls
 * selectTab, which always broadcasts a TAB_SELECTED event but restyles the tabs only when the
 * index changes. A Timer started in the constructor runs a refresh task every second. release must
 * therefore be called to cancel the timer, unregister from the host and drop the tab views.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import logic.callback.Callback;
import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.RoomTabEvent;
import logic.event.UIEvent;
import logic.util.DisplayUtil;

/**
 * 房间切换栏
 * 
 */
public final class GiftTabBar extends LinearLayout implements Callback, EventListener {
    /**
     * padding starts as a dip value and is replaced by its pixel size before the tabs are built,
     * so it must not be converted twice; e.g. 30 dip at scaled density 2 becomes 60 px.
     */
    public GiftTabBar(Context context, AppDisplay app) {
        super(context);
        host = app;

        padding = DisplayUtil.dipToPx(padding, App.displayMetrics.scaledDensity);
        setBackgroundColor(Color.parseColor(bgColor));
        allTab = new RoomTabItem(context, tabNames[0], padding);
        privateTab = new RoomTabItem(context, tabNames[1], padding);
        audienceTab = new RoomTabItem(context, tabNames[2], padding);
        moreTab = new RoomTabItem(context, tabNames[3], padding);

        addView(allTab);
        addView(privateTab);
        addView(audienceTab);
        addView(moreTab);

        // Styles the first tab as selected so the view matches currentTab starting at 0.
        allTab.select();
        allTab.setOnClickListener(new AllTabListener(this));
        privateTab.setOnClickListener(new PrivateTabListener(this));
        audienceTab.setOnClickListener(new AudienceTabListener(this));
        moreTab.setOnClickListener(new RoomActionClickListener(this));

        host.addEventListener(UIEvent.SHOW_PUBLIC_CHAT, this);
        host.addEventListener(UIEvent.NEW_PRIVATE_MESSAGE, this);
        host.addEventListener(UIEvent.SHOW_PRIVATE_CHAT, this);

        // The first run comes after one second and then every second, on the Timer's own thread
        // rather than the UI thread.
        timerTask = new RoomRefreshTask(this);
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Titles in tab order. selectTab and updateAudienceCount read them by index, so the order must
     * match tab indices 0 to 3.
     */
    public static String[] tabNames = { "公聊", "私聊", "观众", "更多" };
    private AppDisplay host;
    public int padding = 30;
    /**
     * Index of the selected tab, 0 to 3; selectTab compares against it to skip restyling.
     */
    int currentTab = 0;
    RoomTabItem privateTab;
    RoomTabItem audienceTab;
    private String bgColor = "#ffffff";
    private Timer timer = new Timer();
    private TimerTask timerTask = null;
    private RoomTabItem moreTab;
    private RoomTabItem allTab;

    private int tickLimit = 50;
    private int tickCount = 0;

    /**
     * 在观众标签上显示当前观众人数
     */
    void updateAudienceCount() {
        // Leaves the title unchanged when the count is zero or less; e.g. 128 viewers gives the
        // title 观众(128).
        if (App.instance != null) {
            int viewNum = App.instance.room.viewNum;
            if (viewNum > 0 && audienceTab != null) {
                audienceTab.setTitle(tabNames[2] + "(" + viewNum + ")");
            }
        }
    }

    @Override
    public final void call() {
        // tickCount cycles through 1 to tickLimit. With 50, a call that finds 50 resets it to 0
        // and then increments it to 1.
        if (tickCount % tickLimit == 0) {
            tickCount = 0;
        }
        tickCount++;
    }

    public final void selectTab(int tabIdx) {
        // The event goes out on every call, even for the tab already selected, and carries that
        // tab's title. An index outside 0 to 3 throws here, from the array.
        host.dispatchEvent(new RoomTabEvent(this, RoomTabEvent.TAB_SELECTED, tabNames[tabIdx]));
        if (currentTab != tabIdx) {
            currentTab = tabIdx;
            // All four tabs are cleared first so that exactly one ends up selected.
            allTab.deselect();
            privateTab.deselect();
            audienceTab.deselect();
            moreTab.deselect();
            switch (tabIdx) {
                case 0:
                    allTab.select();
                    break;
                case 1:
                    privateTab.select();
                    // Opening private chat also clears its unread marker.
                    privateTab.resetUnread();
                    break;
                case 2:
                    audienceTab.select();
                    break;
                case 3:
                    moreTab.select();
                    break;
            }
        }
    }

    /**
     * Cancels the timer and nulls the host and tab fields, so selectTab and exEvent must not be
     * called after this.
     */
    public final void release() {
        if (host != null) {
            host.removeEventListener(UIEvent.SHOW_PUBLIC_CHAT, this);
            host.removeEventListener(UIEvent.NEW_PRIVATE_MESSAGE, this);
            host.removeEventListener(UIEvent.SHOW_PRIVATE_CHAT, this);
            host.removeEventListener(UIEvent.TAB_CLICK, this);
            host.removeEventListener(RoomTabEvent.TAB_SELECTED, this);
        }

        if(timer!=null){
            timer.cancel();
        }
        timer=null;
        timerTask=null;
        host=null;
        if(allTab!=null){
            allTab.clearChildren();
        }
        allTab=null;
        if(privateTab!=null){
            privateTab.clearChildren();
        }
        privateTab=null;

        if(audienceTab!=null) {
            audienceTab.clearChildren();
        }
        audienceTab=null;
        if(moreTab!=null){
            moreTab.clearChildren();
        }
        moreTab=null;
        removeAllViews();
    }

    @Override
    public final void exEvent(BaseEvent e) {
        // A new private message while the private tab is open needs no marker. Otherwise the
        // RoomStateRunnable is posted to run on this view's thread.
        if (e.eventType == UIEvent.NEW_PRIVATE_MESSAGE) {
            if (currentTab == 1)
                return;
            post(new RoomStateRunnable(this));
        }
        // Host requests to show a chat go through selectTab, so they also rebroadcast
        // TAB_SELECTED.
        if (e.eventType == UIEvent.SHOW_PUBLIC_CHAT) selectTab(0);
        if (e.eventType == UIEvent.SHOW_PRIVATE_CHAT) selectTab(1);
    }
}
