/*
 * Shows one rank page as a pull-to-refresh list bound to rankList through RoomRankAdapter.
 * loadRank stores the room and type, then runs RankLoadTask on a new thread. handler is a
 * RankTabHandler created on the thread that builds the view. Pulling from the top reloads with the
 * last stored room and type.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.RoomRankAdapter;

import java.util.ArrayList;

import logic.vo.room.RoomRankVo;

public class Room_rank_tab extends LinearLayout implements OnRefreshListener<ListView>
{
	private ListView listView;
	ArrayList<RoomRankVo> rankList = new ArrayList<RoomRankVo>();
	RoomRankAdapter adapter;
	PullToRefreshListView pullList;
	Handler handler = new RankTabHandler(this);
	
	private String rankType;
	private long roomIdx;
	
	Context context;
	
	public Room_rank_tab(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}
	
	public Room_rank_tab(Context context)
	{
		super(context);
		this.context = context;
	}
	
	public final void loadRank(long roomidx, String type)
	{
		roomIdx = roomidx;
		rankType = type;
		new Thread(new RankLoadTask(this, roomidx, type)).start();
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		pullList = ((PullToRefreshListView) findViewById(R.id.room_rank_list));
		pullList.setEmptyView(findViewById(R.id.room_rank_list_empty));
		listView = pullList.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		adapter = new RoomRankAdapter(context, rankList);
		listView.setAdapter(adapter);
		pullList.setMode(Mode.PULL_FROM_START);
		pullList.setOnRefreshListener(this);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Before any loadRank call, this passes 0 and null.
		loadRank(roomIdx, rankType);
	}
}
