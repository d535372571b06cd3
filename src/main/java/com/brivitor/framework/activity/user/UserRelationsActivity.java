/*
 * Lists relations in a grid. onCreate starts a RelationListTask with 100 and shows a loading
 * message. The task's reply on commTitleHandler either fills the adapter (65537) or shows an error
 * text (65538), and a 65537 reply with a null obj shows "没有关注" instead.
 */
package com.brivitor.framework.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.brivitor.framework.activity.CommTitleActivity;
import com.brivitor.framework.adapter.RelationAdapter;
import com.brivitor.framework.view.LoadMessageLayout;
import com.umeng.analytics.MobclickAgent;

import logic.task.RelationListTask;
import logic.vo.Relation;

/**
 * 关系列表
 */
public class UserRelationsActivity extends CommTitleActivity {
	/** 关系列表 */
	private GridView relationGrid = null;
	/** 关系列表适配器 */
	private RelationAdapter adapter = null;
	/** 加载任务 */
	private RelationListTask loadTask = null;
	/** 提示文字框 */
	private LoadMessageLayout loadingLayout = null;

	@Override
	protected final void onMessage(Message msg) {
		this.hideLoading();
		switch (msg.what) {
			case 65537:
				this.loadingLayout.setVisibility(View.GONE);
				// The array is handed to the adapter before the null check, so a null obj is
				// passed here too and then replaced by the 没有关注 message.
				this.adapter.setRelations((Relation[]) msg.obj);
				this.adapter.notifyDataSetChanged();
				if (msg.obj == null) {
					if(adapter != null){
						adapter.setRelations(null);
					}
					loadingLayout.showMessage(false, "没有关注");
				}
				break;
			case 65538:
				this.loadingLayout.setVisibility(View.GONE);
				// An error reply with no obj only hides the loading layout.
				if (msg.obj != null) {
					this.loadingLayout.showMessage(false, msg.obj.toString());
				}
				break;
		}
	}

	@Override
	protected final void onViewClick(View v) {
		super.onViewClick(v);
	}

	@Override
	protected final void initViews2() {
		super.initViews2();
		this.relationGrid = (GridView) this.findViewById(R.id.relation_grid);
		this.loadingLayout = (LoadMessageLayout) this.findViewById(R.id.loading_layout);
		new EmptyHolder();
		LoadMessageLayout.prepare();
		this.adapter = new RelationAdapter(this);
		this.relationGrid.setAdapter(this.adapter);
		// The adapter also serves as the grid's item click listener.
		this.relationGrid.setOnItemClickListener(this.adapter);
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_relations);
		super.onCreate(savedInstanceState);
		this.setTitle2(this.getString(R.string.user_relations));
		// The handler must exist before the task is created with commTitleHandler.
		this.initHandler();
		this.loadTask = new RelationListTask(commTitleHandler);
		// The loading text is shown before the task starts and stays until one of the two replies
		// arrives.
		this.loadingLayout.showMessage(true, "加载中...");
		this.loadTask.execute(100);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page timing is paired: onResume starts RELATION_PAGE and onPause ends it.
		MobclickAgent.onPageEnd("RELATION_PAGE");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			// Each resume redraws the grid from data the adapter already holds; nothing is
			// reloaded.
			this.adapter.notifyDataSetChanged();
		}
		MobclickAgent.onPageStart("RELATION_PAGE");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
