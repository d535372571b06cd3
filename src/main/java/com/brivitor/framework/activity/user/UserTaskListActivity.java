/*
 * Shows the user's task list and lets them claim task rewards. onCreate reads the user passed in
 * the intent and starts TaskListTask. Results reach onMessage as 65537 (task array), 65538 (error
 * text) or 65539 (claimed task id and new balance). Selecting a row runs MessageFetchTask with
 * that task's id. On back, the updated user is returned as the result only if a claim succeeded.
 */
package com.brivitor.framework.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.activity.CommTitleActivity;
import com.brivitor.framework.adapter.OnPositionSelectListener;
import com.brivitor.framework.adapter.TaskAdapter;

import java.io.Serializable;

import logic.task.MessageFetchTask;
import logic.task.TaskListTask;
import logic.util.DisplayUtil;
import logic.vo.TaskInfo;
import logic.vo.User;

public class UserTaskListActivity extends CommTitleActivity implements
		OnPositionSelectListener {

	/**
	 * Shared with the adapter and null until the list arrives; reward results update entries in
	 * place.
	 */
	private TaskInfo tasks[] = null;

	private TaskListTask taskListLoader;

	private TaskAdapter taskAdapter;

	private MessageFetchTask rewardTask;

	private User user = null;

	private ListView taskListView;

	private boolean rewardClaimed = false;

	@Override
	public final void onItemSelected(int position) {
		// The position indexes tasks directly. Each selection starts a new task, even while an
		// earlier one is still running.
		if (tasks != null && tasks.length > 0) {
			TaskInfo task = tasks[position];
			rewardTask = new MessageFetchTask(commTitleHandler);
			rewardTask.execute(new String[] { task.getTaskId() });
		}
	}

	@Override
	protected final void onMessage(Message msg) {
		hideLoading();
		switch (msg.what) {
		// 任务列表
		case 65537:
			// A list that arrives before initViews2 created the adapter is discarded.
			if (msg.obj != null) {
				if (taskAdapter != null) {
					tasks = (TaskInfo[]) msg.obj;
					taskAdapter.setTasks(tasks);
				}
			}
			break;
		// 出错提示
		case 65538:
			if (msg.obj != null) {
				DisplayUtil.showToast(activity, msg.obj.toString());
			}
			// An error clears the claimed flag, so a failure after a successful claim means no
			// result is returned on back.
			rewardClaimed = false;
			break;
		// 领取奖励成功
		case 65539:
			if (msg.obj != null) {
				DisplayUtil.showToast(activity, "领取奖励成功");
				String[] data = (String[]) msg.obj;
				// data[0] is the task id and data[1] the new balance, parsed as a long into
				// ownerbill. Only the first matching task is set to status 12; for example {"t7",
				// "1500"} sets ownerbill to 1500 and marks t7.
				if (data != null && data.length == 2) {
					if (tasks != null && tasks.length > 0) {
						String taskId = data[0];
						user.ownerbill = Long.valueOf(data[1]);
						for (int i = 0; i < tasks.length; i++) {
							TaskInfo task = tasks[i];
							if (taskId.equals(task.getTaskId())) {
								task.setSts(12);
								if (taskAdapter != null) {
									taskAdapter.setTasks(tasks);
								}
								break;
							}
						}
					}
				}
				rewardClaimed = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initViews2() {
		super.initViews2();
		taskListView = (ListView) findViewById(R.id.listView_task);
		taskAdapter = new TaskAdapter(activity, tasks, this);
		taskListView.setAdapter(taskAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.task_list);
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.title_task_list));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Serializable data = bundle.getSerializable("user");
			if (data != null) {
				user = (User) data;
			}
		}
		// The handler is created before the list task that posts to it is started.
		initHandler();
		showLoading("获取任务列表");
		taskListLoader = new TaskListTask(commTitleHandler);
		taskListLoader.execute(new Integer[] { 0 });
	}

	@Override
	protected final void goBack2() {
		// Without a claim no result is set, so the caller gets the default result.
		if (rewardClaimed) {
			Intent intent = new Intent();
			intent.putExtra("user", user);
			setResult(RESULT_OK, intent);
		}
		super.goBack2();
	}

}
