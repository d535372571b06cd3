/*
 * Shows a player's face: first a background picked by sex, then a downloaded image. refreshFace
 * either requests the face URL over HTTP and waits for the HttpEvent labelled with this player, or
 * calls loadFace directly. loadFace posts the refresh task when the loader already yields the
 * image. Otherwise it waits for a BitmapLoaderEvent whose URL contains faceUrl and posts the task
 * a second later. Each shared listener is removed when its event matches, or in detach.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brivitor.framework.R;

import logic.event.BaseEvent;
import logic.event.BitmapLoaderEvent;
import logic.event.EventListener;
import logic.event.HttpEvent;
import logic.net.BitmapLoader;
import logic.net.HttpRequestQueue;
import logic.net.HttpTask;
import logic.vo.room.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家头像
 *
 */
public final class PlayerFaceView extends ImageView implements EventListener {
	
	/**
	 * 玩家idx
	 */
	private int playerIdx;
	/**
	 * One instance is reused for every refresh and reads faceUrl when it runs.
	 */
	private Runnable refreshTask = new PlayerFaceRefreshTask(this);
	
	String faceUrl = null;

	public PlayerFaceView(Context context, Player player) {
		super(context);
		
		bindPlayer(player);
	}
	
	
	/**
	 * loader
	 * @param url 地址
	 */
	private boolean loadFace(String url) {
		this.faceUrl = url;
		Bitmap faceBitmap = BitmapLoader.getInstance().loadBitmap(
										getContext(), url, "/face/");
		boolean isCached = false;
		
		if (faceBitmap != null && App.instance != null
				&& App.instance.handler != null) {
			isCached = true;
			// The bitmap only proves the face is available and is freed at once; the refresh task
			// loads it again when it runs.
			faceBitmap.recycle();
			App.instance.handler.post(refreshTask);
		} else {
			BitmapLoader.getInstance().addEventListener(BitmapLoaderEvent.TYPE, this);
		}
		return isCached;
	}

	/**
	 * 刷新用户头像，URL未知时先请求
	 */
	public void refreshFace() {
		// playerIdx comes from bindPlayer; App.instance and its room must exist here.
		Player player = App.instance.room.playerManager.getPlayer(playerIdx);
		
		if(player != null && player.isUser()){
			if(player.hasFace){
				// The request's label carries the player's idx so exEvent can pick out its
				// response.
				if (player.faceUrl == null) {
					HttpRequestQueue.getInstance().addEventListener(HttpEvent.TYPE, this);
					HttpTask task = new HttpTask();
					task.url = "http://api.livehost.example/userinfo/get.ashx?i=" + player.idx;
					task.label = "getPlayerFace_" + player.idx;
					HttpRequestQueue.getInstance().enqueue(task);
				}else{
					loadFace(player.faceUrl);
				}
			}
		}
	}
	
	/**
	 * 绑定用户数据
	 * @param player 用户信息
	 */
	public void bindPlayer(Player player) {
		if(player != null){
			// Clearing faceUrl keeps a late loader event for the previous player from matching in
			// exEvent.
			this.faceUrl = null;
			this.playerIdx = player.idx;
			if (player.sex == 1) {
				this.setBackgroundResource(R.drawable.nv);
			}else{
				this.setBackgroundResource(R.drawable.nan);
			}
		}
	}

	public void detach() {
		BitmapLoader.getInstance().removeEventListener(BitmapLoaderEvent.TYPE, this);
		HttpRequestQueue.getInstance().removeEventListener(HttpEvent.TYPE, this);
	}
	
	/***
	 * 事件分发
	 */
	public void exEvent(BaseEvent eventObject) {
		if (App.instance == null || App.instance.room == null 
				|| App.instance.room.playerManager == null) return;
		
		if (eventObject.eventType == HttpEvent.TYPE) {
			HttpEvent evt = (HttpEvent) eventObject;
			
			// Responses with other labels are ignored, and the listener stays registered for the
			// right one.
			if (evt.response.label.equals("getPlayerFace_" + playerIdx)) {
				try {
					JSONObject json = new JSONObject(evt.response.response);
					faceUrl = json.getString("");
					
					Player player = App.instance.room.playerManager.getPlayer(playerIdx);
					
					if ("".equals(faceUrl)) {
						faceUrl = null;
						if (player != null) {
							player.hasFace = false;
						}
					} else if(App.instance != null && App.instance.room
									!= null && App.instance.room.playerManager != null){
						if (player != null) {
							player.faceUrl = faceUrl;
							loadFace(faceUrl);
						}
					}
				} catch (JSONException e) {
					// Unparseable JSON just drops the URL; the listener is still removed below.
					faceUrl = null;
				}
				HttpRequestQueue.getInstance().removeEventListener(HttpEvent.TYPE, this);
			}
		}
		
		if (eventObject.eventType == BitmapLoaderEvent.TYPE){
			BitmapLoaderEvent evt = (BitmapLoaderEvent)eventObject;
			// The loader listener is removed on the first event whose URL contains faceUrl, and
			// the refresh runs 1000 ms later.
			if(faceUrl != null && evt.url.indexOf(faceUrl) >= 0){
				BitmapLoader.getInstance().removeEventListener(BitmapLoaderEvent.TYPE, this);
				App.instance.handler.postDelayed(refreshTask, 1000);
			}
		}
	}
}
