/*
 * Shows one room category on the home page as a title, a grid of its rooms and a more button. bind
 * fills the title and grid from a RoomTypeVo and depends on the views found in onFinishInflate. It
 * also tags the more button with the category's position plus one. Tapping a room opens it through
 * VideoRoom.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.activity.VideoRoom;
import com.brivitor.framework.adapter.RoomVoAdapter;

import java.util.ArrayList;
import java.util.List;

import logic.vo.RoomTypeVo;
import logic.vo.RoomVo;

/**
 * 
 *  首页的房间分类
 */
public class RoomTypeView extends LinearLayout implements AdapterView.OnItemClickListener {
	
	private TextView titleView;
	private View moreView;
	private CustomerGridView gridView;
	
	private Context context;
	
	private List<RoomVo> rooms = new ArrayList<RoomVo>();
	private RoomVoAdapter roomAdapter;
	
	OnPageSelectedListener listener;

	public RoomTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Vertical orientation is set only by this constructor.
		this.setOrientation(VERTICAL);
	}
	
	public RoomTypeView(Context context) {
		super(context);
		this.context = context;
	}
	
	public final void bind(int position, RoomTypeVo item){
		if(item!=null){
			titleView.setText(item.getNavName());
			// The category's own list replaces the field, so onItemClick always uses the rooms
			// from the latest bind.
			rooms = item.getRoomList();
			
			if(rooms!=null && rooms.size()>0){
				// The adapter is created on the first non-empty bind and reused after that; a null
				// or empty room list leaves the grid unchanged.
				if(roomAdapter==null){
					roomAdapter = new RoomVoAdapter(context, rooms);
					gridView.setAdapter(roomAdapter);
				}else{
					roomAdapter.setItems(rooms);
				}
			}
			
			// For example, the category at index 0 tags its more button with 1.
			moreView.setTag(position+1);
		}
	}
	
	public final void setListener(OnPageSelectedListener listener) {
		this.listener = listener;
	}



	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		titleView = (TextView) findViewById(R.id.room_type_name);
		moreView = findViewById(R.id.room_type_more);
		gridView = (CustomerGridView) findViewById(R.id.room_type_grid);
		gridView.setOnItemClickListener(this);
		
		moreView.setOnClickListener(new RoomTypeClickListener(this));
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(rooms!=null &&rooms.size()>0){
			// The item id, not the position, is used as the list index, so this depends on the
			// adapter's ids being list positions.
			RoomVo room = rooms.get((int) id);
			VideoRoom.floatingWindowShown = false;
			VideoRoom.open(context, room.getRoomid());
		}
		
	}

}
