/*
 * Adapter for task rows that show a name, a coin reward and a status label, with a claim button
 * visible only for unclaimed tasks. Rows are recycled through a ViewHolder stored in each view's
 * tag. Every bind attaches a listener that carries this adapter and the row position.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.vo.TaskInfo;

public final class TaskAdapter extends BaseAdapter {
	
	private Context context = null;
	
	private TaskInfo[] tasks = null;
	
	private LayoutInflater inflater;
	
	OnPositionSelectListener listener;

	public TaskAdapter(Context context, TaskInfo[] tasks, OnPositionSelectListener onPositionSelectListener){
		this.context = context;
		this.tasks = tasks;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = onPositionSelectListener;
	}
	
	/**
	 * Replaces the array and redraws; a null array makes getCount return 0.
	 */
	public final void setTasks(TaskInfo[] tasks) {
		this.tasks = tasks;
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		// Either a null array or a null context gives an empty list.
		if (tasks != null && context != null) {
			return tasks.length;
		} else {
			return 0;
		}
	}

	@Override
	public final Object getItem(int position) {
		return tasks[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.listitem_task, null);
			holder = new ViewHolder((byte) 0);
			holder.titleView = (TextView) convertView.findViewById(R.id.task_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.coin_reward);
			holder.priceView = (TextView) convertView.findViewById(R.id.task_sts);
			holder.actionButton = (Button) convertView.findViewById(R.id.apply_award);
			convertView.setTag(holder);
		}
		
		TaskInfo task = (TaskInfo) getItem(position);
		if (task != null) {
			holder.titleView.setText(task.getTaskName());
			// For example, a reward of 50 shows as "50星币".
			holder.subtitleView.setText(task.getRewardCoin() + "星币");
			int sts = task.getSts();
			// Status 10 is unfinished with no button, 11 is unclaimed with the button shown, and
			// 12 is claimed with no button. Any other value keeps the label and button state of
			// the recycled row.
			if (10 == sts) {
				holder.priceView.setText("未完成");
				holder.actionButton.setVisibility(View.GONE);
			} else if (11 == sts) {
				holder.priceView.setText("未领取");
				holder.actionButton.setVisibility(View.VISIBLE);
			} else if (12 == sts) {
				holder.priceView.setText("已领取");
				holder.actionButton.setVisibility(View.GONE);
			}

			// A new listener on each bind ties the button to this row's current position.
			holder.actionButton.setOnClickListener(new HostClickListener(this, position));
	    }
		return convertView;
	}
}
