/*
 * Lists players in a fixed-height list whose adapter is sized for the rows that fit plus five. The
 * adapter is attached lazily. On the first switch to visible, its listeners are registered and it
 * is set on the list. Later switches to visible make it process events and notify a data change. A
 * PLAYER_UPDATE event jumps to the updated item when it lies near the last visible row, and
 * release drops the listeners.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.brivitor.framework.adapter.PlayerAdapter;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.UIEvent;
import logic.util.DisplayUtil;

/**
 * 消息列表
 *
 */
public final class MessageListView extends ListView implements 
												OnScrollListener, EventListener {
	
	/**
	 * 用户信息行高 
	 */
	private int itemHeight = 50;
	
	/**
	 * 数据
	 */
	private  PlayerAdapter adapter = null;
	
	/**
	 * 当前消息列表区域是否第一次显示
	 */
	private boolean firstShow = true;
	
	/**
	 * 消息列表
	 * @param context 上下文
	 * @param height 高度
	 */
	public MessageListView(Context context, int height) {
		super(context);
		
		this.setLayoutParams(new LayoutParams(
				App.screenWidth(), height));
		
		this.setDividerHeight(0);		
		this.setBackgroundColor(Color.parseColor("#f4f4f4"));
		this.setFadingEdgeLength(0);
		
		// The dip value must be converted before it sizes the adapter below.
		itemHeight = DisplayUtil.dipToPx(itemHeight, App.metrics.scaledDensity);
		
		// With a 600-pixel list and 100-pixel rows the adapter gets 600 / 100 + 5 = 11.
		adapter = new PlayerAdapter(height / itemHeight + 5, this);
		//添加更换角色信息的事件
		App.instance.addEventListener(UIEvent.PLAYER_UPDATE, this);
		this.setOnScrollListener(this);
	}
	
	/**
	 * 清理函数
	 */
	public void release(){
		App.instance.removeEventListener(UIEvent.PLAYER_UPDATE, this);
		if (adapter != null) {
			adapter.unregisterListeners();
		}
		adapter = null;
	}
	/**
	 * 事件执行
	 */
	public void exEvent(BaseEvent eventObject) {
		if (eventObject.eventType == UIEvent.PLAYER_UPDATE) {
			PlayerItemView itemView = (PlayerItemView) eventObject.getSource();
			int lastVisible = this.getLastVisiblePosition();
			int newItem = adapter.positionOf(itemView);
			// With lastVisible 20, newItem 18 gives 2 and jumps; newItem 10 gives 10 and stays
			// put; any newItem past 20 gives a negative difference and jumps.
			if (lastVisible - newItem <=2) {
				this.setSelection(newItem);
			}
		}
	}

	/**
	 * 滚动状态变化，不做处理
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	/**
	 * 滚动，不做处理
	 */
	public void onScroll(AbsListView view, 
				int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {}
	
	@Override
	public void setVisibility(int visibility) {
		// A call with the current value returns early, so setup and refresh run only on a real
		// change.
		if (this.getVisibility() == visibility) {
			return;
		}else{
			super.setVisibility(visibility);
		}
		
		if(visibility == View.VISIBLE && firstShow){
			adapter.registerListeners();
			this.setAdapter(adapter);
			firstShow = false;
			
			this.postDelayed(new NoOpRunnable(), 100);
		}else if(visibility == View.VISIBLE){
			adapter.processEvents();
			adapter.notifyDataSetChanged();
		}
	}
}
