/*
 * Builds the message tab of the main front screen as a single static instance, rebound to
 * whichever activity asks for it. createView inflates the layout once, selects the second tab and
 * wires the message and notice buttons. getLayoutId copies the counts stored under FLAG_ON and
 * FLAG_OFF in GlobalState.extras into the two count labels. Tapping a button opens its activity
 * and removes that count from extras.
 */
package com.brivitor.framework.front;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import logic.util.StringUtil;
import com.brivitor.framework.R;
import com.brivitor.framework.activity.ActivityMsg;
import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.activity.NoticeActivity;
import com.brivitor.framework.floating.BasePage;
import com.brivitor.framework.view.MainFrontTabBar;
import com.brivitor.framework.view.TopBar;

import java.util.Map;

import logic.shared.GlobalState;
import logic.shared.PrefKeys;

public final class MessagePage extends BasePage<MainFrontActivity>
		implements
			View.OnClickListener {

	private MainFrontTabBar viewHelper;

	private View messageButton;
	private View noticeButton;
	private TextView messageCount;
	private TextView noticeCount;

	private MessagePage(MainFrontActivity context) {
		super(context);
	}

	/**
	 * Creates the instance on the first call; a call from another activity rebinds it through
	 * setActivity and keeps the view already built.
	 */
	public static MessagePage getInstance(MainFrontActivity context) {
		if (instance == null) {
			instance = new MessagePage(context);
		} else if (context != instance.activity) {
			instance.setActivity(context);
		}
		return instance;
	}

	private static MessagePage instance;

	@Override
	public View createView() {
		// Because of the cached view, the buttons, labels and tab bar are bound only on the first
		// build, and getLayoutId relies on them being set.
		if (view != null) {
			return view;
		}
		view = LayoutInflater.from(context).inflate(
				R.layout.mainfront_message, null);

		TopBar topbar = (TopBar) view.findViewById(R.id.topbar);
		topbar.setTitle(R.string.message);

		viewHelper = new MainFrontTabBar(mainActivity, view);
		viewHelper.bindViews();
		viewHelper.selectTabTwo();

		messageButton = view.findViewById(R.id.message_button);
		noticeButton = view.findViewById(R.id.notice_button);
		messageCount = (TextView) view.findViewById(R.id.message_count);
		noticeCount = (TextView) view.findViewById(R.id.notice_count);

		messageButton.setOnClickListener(this);
		noticeButton.setOnClickListener(this);
		return view;
	}

	@Override
	public int getLayoutId() {
		// The counts come from the shared GlobalState.extras map; an empty map leaves both labels
		// as they are.
		Map<String, String> m = GlobalState.extras;
		if (m.size() > 0) {
			// A count is shown only when it is non-empty, so a missing key keeps whatever text the
			// label already holds.
			if (StringUtil.isNotEmpty(m.get(PrefKeys.FLAG_ON))) {
				messageCount.setText(m.get(PrefKeys.FLAG_ON));
			}
			if (StringUtil.isNotEmpty(m.get(PrefKeys.FLAG_OFF))) {
				noticeCount.setText(m.get(PrefKeys.FLAG_OFF));
			}
		}
		// Then makes the tab bar hide through viewHelper, as refresh and onHide do.
		viewHelper.onHide();
		return 0;
	}

	@Override
	public void refresh() {
		viewHelper.onHide();
	}

	@Override
	public void onHide() {
		viewHelper.onHide();
	}

	@Override
	public void onClick(View v) {
		// Any id other than the two buttons matches no case and does nothing.
		switch (v.getId()) {
			case R.id.message_button : {
				activity.startActivity(new Intent(activity,
						ActivityMsg.class));
				// Once the key is removed, the next getLayoutId call no longer copies a message
				// count into the label.
				GlobalState.extras.remove(PrefKeys.FLAG_ON);
				break;
			}
			case R.id.notice_button : {
				activity.startActivity(new Intent(activity,
						NoticeActivity.class));
				// Once the key is removed, the next getLayoutId call no longer copies a notice
				// count into the label.
				GlobalState.extras.remove(PrefKeys.FLAG_OFF);
				break;
			}
		}
	}

}
