/*
 * Lists the rooms of one family, chosen by the "fid" intent extra, and opens the tapped room
 * through VideoRoom. The base onCreate sets up the grid and adapter through initViews2. The room
 * request is then sent with fid as a string parameter, and analytics sessions follow resume and
 * pause.
 */
package com.brivitor.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.RoomVoAdapter;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import logic.net.HttpHelper;
import logic.vo.RoomVo;

import java.util.ArrayList;
import java.util.List;

public class FamilyRoomActivity extends CommTitleActivity implements AdapterView.OnItemClickListener {
	
	PullToRefreshGridView refreshGrid;
	
	private GridView grid;
	
	RoomVoAdapter adapter;
	
	List<RoomVo> rooms = new ArrayList<RoomVo>();

	@Override
	protected final void initViews2() {
		super.initViews2();
		
		refreshGrid = (PullToRefreshGridView) findViewById(R.id.family_grid);
		refreshGrid.setEmptyView(findViewById(R.id.refresh_empty));
		grid = refreshGrid.getRefreshableView();
		adapter = new RoomVoAdapter(activity, rooms);
		grid.setAdapter(adapter);
		// Pull mode is disabled, so the grid shows what the adapter holds and offers no refresh
		// gesture.
		refreshGrid.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
	}
	
	@Override
	protected final void initListeners() {
		super.initListeners();
		grid.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_family_room);
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.FAMILY_TITLE));
		// A missing extra reads as 0. Any fid of 0 or below skips the request and leaves the grid
		// showing its empty view.
		int fid = getIntent().getIntExtra("fid", 0);
		if (fid > 0) {
			RequestParams params = new RequestParams();
			// For example, fid 7 is sent as the parameter fid=7.
			params.put("fid", String.valueOf(fid));
			HttpHelper.get("http://api.liveshow.example/phone/GetFamilyRoomList.ashx", params, new FamilyRoomResponseHandler(FamilyRoomActivity.this));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (rooms != null && rooms.size() > 0) {
			int index = position;
			RoomVo room = rooms.get(index);
			if (room != null) {
				VideoRoom.floatingWindowShown = false;
				VideoRoom.open(activity, room.getRoomid());
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
