/*
 * Shows system bulletins in a list with pull-to-refresh turned off, requesting them once over HTTP
 * in onCreate through NoticeResponseHandler. Tapping a row opens that bulletin's link with
 * whatever app handles ACTION_VIEW for it.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivitor.framework.adapter.NoticeAdapter;

import java.util.ArrayList;
import java.util.List;

import logic.net.HttpHelper;
import logic.vo.NoticeVo;

public class NoticeActivity extends CommTitleActivity implements
		AdapterView.OnItemClickListener {

	NoticeAdapter adapter;
	private PullToRefreshListView listView;
	private ListView listItems;
	List<NoticeVo> notices = new ArrayList<NoticeVo>();

	@Override
	protected final void initViews2() {
		super.initViews2();
		listView = (PullToRefreshListView) findViewById(R.id.notice_ptlv);
		// Shown while the adapter has no rows, which includes the time before any bulletins are
		// put into notices.
		listView.setEmptyView(findViewById(R.id.notice_empty_tv));
		listItems = listView.getRefreshableView();
		adapter = new NoticeAdapter(activity, notices);
		listItems.setAdapter(adapter);
		listView.setMode(Mode.DISABLED);

	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		listItems.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.notice_activity);
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.xitongxiaoxi));
		String url = "http://api.liveshow.example/phone/GetBulletin.ashx";

		HttpHelper.get(url, null, new NoticeResponseHandler(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (notices != null && notices.size() > 0) {
			// The row id, not the position, indexes notices, so this relies on the adapter's item
			// ids equalling list indices.
			NoticeVo vo = notices.get((int) id);
			if (vo != null) {
				Uri uri = Uri.parse(vo.getLink());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		}
	}

}
