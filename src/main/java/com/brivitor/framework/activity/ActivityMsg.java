/*
 * Shows a list of activity messages fetched from a remote endpoint and opens the tapped item's
 * link in an external viewer. The base onCreate runs initViews2 and initListeners, so the list,
 * adapter and click listener exist before the request starts. The response handler is given this
 * activity.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import logic.util.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.ActivityListAdapter;
import logic.net.HttpHelper;
import logic.vo.ActivityVo;

import java.util.ArrayList;
import java.util.List;

public class ActivityMsg extends CommTitleActivity implements AdapterView.OnItemClickListener{
	
	private PullToRefreshListView refreshList;
	
	private ListView listView;
	
	ActivityListAdapter adapter;
	
	List<ActivityVo> items = new ArrayList<ActivityVo>();

	@Override
	protected final void initViews2() {
		super.initViews2();
		
		refreshList = (PullToRefreshListView) findViewById(R.id.msg_list);
		refreshList.setEmptyView(findViewById(R.id.refresh_empty));
		listView = refreshList.getRefreshableView();
		listView.setDividerHeight(50);
		listView.setVerticalScrollBarEnabled(false);
		adapter = new ActivityListAdapter(activity, items);
		listView.setAdapter(adapter);
		// With the mode disabled, pulling does not trigger a refresh, so this screen never reloads
		// its list by gesture.
		refreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
	}
	
	@Override
	protected final void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate: the overridden setContentView only records the layout
		// id, and the base onCreate inflates it into the title frame.
		setContentView(R.layout.activity_msg);
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.MSG_ACTIVITY));
		HttpHelper.get("http://api.liveshow.example/phone/GetActivityMSG.ashx", null, new ActivityListHandler(ActivityMsg.this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (items != null && items.size() > 0) {
			// The row id, not the position, picks the item, so the adapter's getItemId decides
			// which entry opens.
			int index = (int) id;
			String link = items.get(index).getLink();
			// An item whose link fails isNotEmpty does nothing on click; otherwise the link goes
			// to whichever app handles ACTION_VIEW for it.
			if (StringUtil.isNotEmpty(link)) {
				Uri uri = Uri.parse(link);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}
}
