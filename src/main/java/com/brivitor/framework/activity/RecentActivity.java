/*
 * Shows the rooms the user recently watched, in a grid. onCreate starts a LookedRoomsTask that
 * reports to recentHandler. showRooms puts a loaded list into the grid, creating the adapter once
 * and reusing it for later lists. The clear text in the title bar asks for confirmation before
 * RecentClearClickListener acts, and tapping a cell opens that room in VideoRoom.
 */
package com.brivitor.framework.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.RoomInfoAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import logic.task.LookedRoomsTask;
import logic.vo.RoomInfo;

public class RecentActivity extends CommTitleActivity implements AdapterView.OnItemClickListener {
	TextView headerText;
	GridView roomGrid;
	List<RoomInfo> rooms;
	RoomInfoAdapter roomAdapter;
	private LookedRoomsTask recentTask;
	
	private Handler recentHandler = new RecentHandler(this);


	// Shows the loaded rooms, creating the adapter on first use
	static void showRooms(RecentActivity recent, List list) {
		// A null list is ignored, which leaves the previous rooms and adapter in place.
		if(list != null) {
			recent.rooms = list;
			// The first non-null list creates the adapter and attaches it to the grid; later lists
			// go through setItems on that same adapter.
			if(recent.roomAdapter == null) {
				recent.roomAdapter = new RoomInfoAdapter(recent.activity, recent.rooms);
				recent.roomGrid.setAdapter(recent.roomAdapter);
			} else {
				recent.roomAdapter.setItems(recent.rooms);
			}
		}
	}

	@Override
	protected final void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()) {
		case R.id.comm_right_txt:
			// Confirmation dialog: "yes" hands off to RecentClearClickListener and "no" goes to
			// DialogCancelListener.
			new AlertDialog.Builder(activity)   
		    .setTitle("提示")   
            .setIcon(R.drawable.icon_prompt)   
            .setMessage("您确定要清空这些看过的主播吗？")   
            .setPositiveButton("是", new RecentClearClickListener(this))   
            .setNegativeButton("否", new DialogCancelListener())   
            .create().show();  
			break;
		default:
			break;
		}
	}	
	
	
	@Override
	protected final void initViews2() {
		super.initViews2();
		headerText = (TextView)findViewById(R.id.activity_title_header_text);
		roomGrid = (GridView)findViewById(R.id.recent_grid);	
		roomGrid.setOnItemClickListener(this);
		// The title bar's right text becomes the clear button that onViewClick handles.
		rightText.setText("清空");
		rightText.setVisibility(View.VISIBLE);
	}	
	
	@Override
	protected final void initListeners() {
		super.initListeners();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle2(getString(R.string.recently_anchor));
		// The layout must be in place before any findViewById call, so it is set ahead of
		// super.onCreate.
		setContentView(R.layout.recent);
		super.onCreate(savedInstanceState);
		if(recentTask!=null && recentTask.getStatus()==AsyncTask.Status.RUNNING) {
			recentTask.cancel(true);
		}
		recentTask = new LookedRoomsTask(recentHandler);
		recentTask.execute();	
		// The default loading display stays up while the task runs.
		showLoadingDefault();
	}
	
	
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes rooms, the same list the adapter shows; with a null or empty list, taps
		// do nothing.
		if(rooms != null && rooms.size() > 0) {
			RoomInfo roomInfo = rooms.get(position);
			// The floating-window flag is cleared before the room opens.
			VideoRoom.floatingWindowShown = false;
			VideoRoom.open(activity, roomInfo.id);
		}
	}
	//友盟统计


	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking is paired: onPause here and onResume below.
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
