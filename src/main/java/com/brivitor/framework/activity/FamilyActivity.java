/*
 * Shows a grid of families loaded from a remote list endpoint and opens the room list of the
 * tapped family. The grid and adapter are built in initViews2, which the base onCreate runs before
 * the request starts. The response handler gets this activity.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.FamilyAdapter;
import logic.net.HttpHelper;
import logic.vo.FamilyVo;

import java.util.ArrayList;
import java.util.List;

public class FamilyActivity extends CommTitleActivity implements AdapterView.OnItemClickListener {
	
	private PullToRefreshGridView refreshGrid;
	
	private GridView grid;
	
	FamilyAdapter adapter;
	
	List<FamilyVo> families = new ArrayList<FamilyVo>();

	@Override
	protected final void initViews2() {
		super.initViews2();
		
		refreshGrid = (PullToRefreshGridView) findViewById(R.id.family_grid);
		refreshGrid.setEmptyView(findViewById(R.id.refresh_empty));
		grid = refreshGrid.getRefreshableView();
		adapter = new FamilyAdapter(activity, families);
		grid.setAdapter(adapter);
		refreshGrid.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
	}
	
	@Override
	protected final void initListeners() {
		super.initListeners();
		grid.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the base class inflates this layout into its title
		// frame.
		setContentView(R.layout.activity_family);
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.FAMILY_TITLE));
		HttpHelper.get("http://api.liveshow.example/phone/GetFamilyList.ashx", null, new FamilyListResponseHandler(FamilyActivity.this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (families != null && families.size() > 0) {
			// The position picks the family here, unlike ActivityMsg, which uses the row id.
			int index = position;
			FamilyVo family = families.get(index);
			if (family != null) {
				Intent intent = new Intent(FamilyActivity.this, FamilyRoomActivity.class);
				// The family's fid is passed as the "fid" extra, which FamilyRoomActivity reads
				// with getIntExtra and a default of 0.
				intent.putExtra("fid", family.getFid());
				FamilyActivity.this.startActivity(intent);
			}
		}
	}
}
