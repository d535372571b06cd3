/*
 * Full-screen live room. On first start it reads the roomid, builds an AppDisplay dispatcher, a
 * RoomContainerView and a PhoneStateMonitor, and schedules a one-minute VideoRoomTimerTask for a
 * user who is not logged in. Back and moveToBackground send the task to the background and show a
 * floating window through LoadingHelper, and finish removes that window and dispatches a
 * remove-display event. The static floatingWindowShown and currentRoomId are shared by every
 * instance, open and onNewIntent. onDestroy releases the view, timer, monitor, dispatcher and wake
 * lock.
 */
package com.brivitor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.framework.floating.LoadingHelper;
import com.brivitor.framework.view.room.AppDisplay;
import com.brivitor.framework.view.room.RoomContainerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import logic.event.MouseEvent;
import logic.event.RoomVideoEvent;
import logic.net.HttpRequestQueue;
import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.util.PhoneStateMonitor;

public class VideoRoom extends BaseActivity {

	/**
	 * 屏幕唤醒锁
	 */
	private PowerManager.WakeLock wakeLock = null;
	
	/**
	 * 房间视频界面Container
	 */
	private RoomContainerView videoView;

	/**
	 * Set while the room is hidden behind the floating window; open does nothing while it is true.
	 */
	public static boolean floatingWindowShown = false;
	/**
	 * Read from the intent on first start; onNewIntent treats 0 as no current room.
	 */
	public static long currentRoomId = 0;
	
	/**
	 * 房间事件广播
	 */
	AppDisplay roomEventDispatcher;
	
	private PhoneStateMonitor roomConnection;
	
	/**
	 * 是否第一次进入
	 */
	private boolean firstStart = true;
	
	/**
	 * 定时器
	 */
	Timer timeoutTimer = null;
	
	
	public static void open(Context context, long roomId)
	{
		// 浮动小窗口仅允许保持一个
		if(!floatingWindowShown) {
			Intent videoRoom = new Intent();
			videoRoom.setClass(context, VideoRoom.class);
			videoRoom.putExtra("roomid", roomId);
			context.startActivity(videoRoom);
			
			floatingWindowShown = false;
		}
	}

    @Override
    protected final void initViews() {}
    
    public Handler messageHandler = new VideoRoomHandler(this);
    
    /**
     * 切换到浮动小窗口
     */
    public final void moveToBackground()
    {
    	// 房间返回时隐藏到后台
    	moveTaskToBack(false);
    	
		// The floating window is updated only when a dispatcher exists, but the shown flag is set
		// either way.
		if(roomEventDispatcher != null)
			LoadingHelper.getInstance(activity).updateRoom(roomEventDispatcher.room.roomcno, roomEventDispatcher.room.roomPicUrl, true, 2500L);
		floatingWindowShown = true;
    }
	
    /**
     * 关闭按钮：关闭房间
     */
    public final void handleCloseClick() {
    	finish();
    }

    /**
     * 重新进入房间（登录成功后）
     */
    static void doRelenRoom(VideoRoom room, long roomId) {
    	// The finished room is destroyed only after the new one shows; it stops listening now.
    	room.videoView.release();
    	room.finish();
    	// finish above has reset floatingWindowShown, so open always starts the new room here.
    	open(room, roomId);
    }

    /**
     * 重写Finish方法
     */
    @Override
    public void finish() {
    	// Before closing, LoadingHelper is told to drop the floating window and listeners are told
    	// to remove this room's display.
    	if(roomEventDispatcher != null){
    		 Logger.debug("videoroom finish-------");	
			 
			 LoadingHelper.getInstance(activity).updateRoom(roomEventDispatcher.room.roomcno, roomEventDispatcher.room.roomPicUrl, false, 0L);
			 roomEventDispatcher.dispatchEvent(new RoomVideoEvent(this, RoomVideoEvent.REMOVE_DISPLAY_EVENT, null, null));
    	}
    	
    	floatingWindowShown = false;
    	
        super.finish();
    }
    
    /**
     * Activity创建时
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 关闭底栏
		if(DisplayUtil.supportsSystemUi()) {
			final View decorView = getWindow().getDecorView();
			if(DisplayUtil.supportsSystemUi()) {
				// Looked up by reflection; if either member is missing, the exception is printed
				// and the navigation bar is left as it was.
				try {
					Method m = View.class.getMethod("setSystemUiVisibility", int.class);
					Field f = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
					
					Object[] args = new Object[1];
					try {
						args[0] = f.get(null);
					} catch(Exception e) {}
					
					m.invoke(decorView, args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The screen-bright lock keeps the display on in the room. It is acquired in onResume and
		// released in onPause.
		wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "com.brivitor.framework.activity.videoroom");
		
		MobclickAgent.onEvent(this, "enter_room");
	}
	
	/**
	 * Activity销毁时
	 */
	@Override
	protected void onDestroy() {

		HttpRequestQueue.clearQueues();
		
		if(videoView != null)
			videoView.release();
		
		videoView = null;
		
		if(timeoutTimer != null)
			timeoutTimer.cancel();
		timeoutTimer = null;
		
		if(roomConnection != null)
			roomConnection.stop();
		roomConnection = null;
		
		messageHandler = null;
		
		firstStart = true;
		
		if(roomEventDispatcher != null) {
			// Only the room that is the dispatcher's host destroys it and drops the reference.
			if(roomEventDispatcher.host == this) {
				roomEventDispatcher.destroy();
				roomEventDispatcher = null;
			}
		}
		
		if(wakeLock != null) {
			if(wakeLock.isHeld())
				wakeLock.release();
			wakeLock = null;
		}
		
        super.onDestroy();
        
        if(timeoutTimer != null)
        	timeoutTimer.cancel();
        
        System.gc();
	}
	
	/**
	 * 拦截返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    { 
        // Only the first down event of Back is handled here. If the chat panel closes a popup, or
        // failing that a buy panel, false is returned. Otherwise, or with no view, the room moves
        // to the background and the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0))
        {	
        	// 处理返回键，面板未处理时切换到后台
        	if( videoView == null || !(videoView.chatPanel.hidePopup() || videoView.chatPanel.hideBuyPanels())) {
        		moveToBackground();
        		return true;
        	}
			 
        	return false;
        }
        else
        {
        	return super.onKeyDown(keyCode, event);
        }
    } 

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Logger.debug("onNewIntent------");
		
		 long roomId = intent.getLongExtra("roomid", 0);
		 
			// Example: with currentRoomId 5 and a new roomid 8, this room finishes and room 8
			// opens. A roomid of 0, or one equal to the current room, is ignored.
			if (roomId > 0 && VideoRoom.currentRoomId != roomId)
			{
				if (VideoRoom.currentRoomId > 0)
				{
					finish();
				}
				
				VideoRoom.open(this, roomId);
			}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if(wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		
		MobclickAgent.onPageEnd("ROOM_PAGE");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		wakeLock.acquire();

		MobclickAgent.onPageStart("ROOM_PAGE");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		
		super.onStart();
		
		if(firstStart) {
			currentRoomId = this.getIntent().getLongExtra("roomid", 0);
			
			roomEventDispatcher = new AppDisplay(this);
			
			firstStart = false;
			
			{
				LinearLayout.LayoutParams arg0 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				
				videoView = new RoomContainerView(this, (int)currentRoomId, roomEventDispatcher);
				
				roomConnection = new PhoneStateMonitor(getApplicationContext(), messageHandler);
				roomConnection.start();
				
				// 添加
				this.addContentView(videoView, arg0);
			}
			
			// Users who are not logged in get a one-shot task after 60 000 ms; onDestroy cancels
			// it if it is still pending.
			if(!LoginSession.isLoggedIn()) {
				timeoutTimer = new Timer();
				TimerTask timeoutNoticer = new VideoRoomTimerTask(this);
				timeoutTimer.schedule(timeoutNoticer, 1000 * 60);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Every touch down is broadcast as a mouse touch event and consumed; other actions get the
		// default handling.
		case MotionEvent.ACTION_DOWN:
			roomEventDispatcher.dispatchEvent(new MouseEvent(this,
					MouseEvent.EVENT_MOUSE_TOUCH));
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
    
}
