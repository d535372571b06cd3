/*
 * Shows the rooms of one navigation category in a pull-to-refresh grid and opens a room when one
 * is tapped. setNavId must give a positive id before loadRooms sends anything. The response
 * handler is given this view, and markLoaded stops repeat requests. Pulling from the top clears
 * loaded and requests the list again.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.activity.VideoRoom;
import com.brivitor.framework.adapter.RoomVoAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import logic.net.HttpHelper;
import logic.vo.RoomVo;

public class NavContentView extends LinearLayout implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<GridView>{
	
	private int navId;
	PullToRefreshGridView refreshGrid;
	private GridView gridView;
	List<RoomVo> rooms = new ArrayList<RoomVo>();
	RoomVoAdapter roomAdapter;
	boolean loaded = false;
	Context context;
	
	
	/**
	 * Lets the response handler set the flag; after it is set, loadRooms does nothing until
	 * onRefresh clears it.
	 */
	static void markLoaded(NavContentView view){
		view.loaded = true;
	}
	
	public final void loadRooms(){
		
		// navId starts at 0, so nothing is requested until setNavId supplies a positive id.
		if(!loaded&&navId>0){
			RequestParams params = new RequestParams();
			params.put("device", "1");
			params.put("navId", navId+"");
			HttpHelper.get("http://api.liveshow.example/phone/getRoomList.ashx", params, new NavContentRoomListHandler(this));
		}
		
	}
	
	

	public final void setNavId(int navId) {
		this.navId = navId;
	}



	public NavContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public NavContentView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		refreshGrid = (PullToRefreshGridView) findViewById(R.id.nav_content_gridview);
		// The progress view is shown while the grid's adapter is empty, so it stays visible until
		// rooms arrive.
		refreshGrid.setEmptyView(findViewById(R.id.loading_progress));
		
		gridView = refreshGrid.getRefreshableView();
		
		refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		roomAdapter = new RoomVoAdapter(context, rooms);
		
		gridView.setAdapter(roomAdapter);
		
		refreshGrid.setOnItemClickListener(this);
		
		refreshGrid.setOnRefreshListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the rooms list directly; with an empty list a tap does nothing.
		if(rooms!=null &&rooms.size()>0){
			RoomVo room = rooms.get(position);
			if(room!=null){
				VideoRoom.floatingWindowShown = false;
				VideoRoom.open(context, room.getRoomid());
			}
		}
	}


	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		
		// Clearing loaded first is required, otherwise loadRooms would skip the request after an
		// earlier load had completed.
		loaded = false;
		loadRooms();
		
	}

}
