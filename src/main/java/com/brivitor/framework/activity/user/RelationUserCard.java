/*
 * User card for another user that adds following and room entry on top of UserCardBase. bindViews
 * shows a follow label and, when logged in, asks ExecuteRelationTask for the follow status.
 * handleClick either follows or starts login, and the action button opens the user's video room. A
 * RelationBroadcaster registered at construction feeds relation changes to FansCountListener,
 * which adjusts the counts shown by the base class; refreshRelation unregisters it. fetchUser and
 * fetchWeiboNum supply this user's data to the base class's background loaders.
 */
package com.brivitor.framework.activity.user;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.activity.VideoRoom;

import logic.error.ServiceException;
import logic.session.LoginManager;
import logic.session.LoginSession;
import logic.task.ExecuteRelationTask;
import logic.util.DisplayUtil;
import logic.util.RelationBroadcaster;
import logic.vo.User;
import logic.vo.WeiboNum;

final class RelationUserCard extends UserCardBase {

	// 用户ID
	private long userId = 0;

	/**
	 * Owning screen, used to show the load-error dialog, open the room and finish.
	 */
	private UserBusinessCard card;

	// 关注文本框
	private TextView followText = null;

	// 关注事务
	private ExecuteRelationTask relationTask = null;

	// 是否已登录
	private boolean loggedIn = false;

	// 是否为关注
	private boolean followFlag = false;

	/**
	 * Left package-visible because FansCountListener reads it to judge each broadcast.
	 */
	RelationBroadcaster relationReceiver = null;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	private RelationUserCard(UserBusinessCard card, BaseActivity activity,
			Handler handler, long userId, boolean followFlag) {
		super(activity, handler);
		this.card = card;
		this.userId = userId;
		// Login state is read here and read again on each follow click.
		this.loggedIn = LoginSession.isLoggedIn();
		this.followFlag = followFlag;
		relationReceiver = new RelationBroadcaster(activity);
		relationReceiver.register(new FansCountListener(this));
	}

	RelationUserCard(UserBusinessCard card, BaseActivity activity,
			Handler handler, long userId, boolean followFlag, byte marker) {
		this(card, activity, handler, userId, followFlag);
	}

	/**
	 * 绑定子类视图
	 */
	@Override
	public final void bindViews() {
		super.bindViews();

		this.followText = (TextView) this.activity
				.findViewById(R.id.text_user_follow);
		this.followText.setVisibility(View.VISIBLE);
		// Starts with the first label text until the status query, run only when logged in,
		// reports the real state.
		this.followText.setText(ExecuteRelationTask.TAG_TEXT[0]);

		// 已经登录
		if (this.loggedIn) {
			// 初始化关注、取消关注
			this.startRelationTask(ExecuteRelationTask.GET_ATTENTION_STATUS);
		}
	}

	/**
	 * 
	 * 执行关注相关任务
	 * 
	 * @param taskType
	 */
	public final void startRelationTask(int taskType) {
		// At most one relation task runs at a time; a click while one is running is ignored. The
		// follow state comes from the previous task's result, or from the constructor flag before
		// any task has run.
		boolean follow = this.followFlag;
		if (this.relationTask != null) {
			if (this.relationTask.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			}
			follow = this.relationTask.isRelation();
		}
		User user = LoginSession.getInstance().loadUser();
		long hostId = this.userId;// 主持人
		this.relationTask = new ExecuteRelationTask(user, hostId, follow,
				this.followText);
		this.relationTask
				.execute(new Integer[] { taskType, 0 });
	}

	/**
	 * 设置监听器
	 */
	@Override
	public final void setActionListener(View.OnClickListener listener) {
		super.setActionListener(listener);
		// The follow label shares the action button's listener, so handleClick tells them apart by
		// view id; bindViews must have run first or followText is still null.
		this.followText.setOnClickListener(listener);
	}

	/**
	 * 处理点击事件
	 * 
	 * @param v
	 */
	protected final void handleClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.text_user_follow:// 添加关注
			// Without login this starts the login flow instead of following. The login state is
			// read again on each click.
			this.loggedIn = LoginSession.isLoggedIn();
			if (!this.loggedIn) {
				LoginManager loginMan = new LoginManager(activity, handler);
				loginMan.ensureLoggedIn();
			} else {
				this.startRelationTask(ExecuteRelationTask.EXECUTE_ATTENTION);
			}
			break;
		case R.id.text_user_action:// 进入房间
			// Clears the floating-window flag before opening the room by the user's cno, then
			// closes the card.
			VideoRoom.floatingWindowShown = false;
			VideoRoom.open(this.card.activity, this.user.cno);
			this.card.finish();
			break;
		}
	}

	/**
	 * 异步加载用户信息
	 */
	@Override
	public final void loadUserAsync() {
		super.loadUserAsync();
	}

	/**
	 * 
	 * 加载出错
	 * 
	 */
	@Override
	protected final void handleLoadError(Message msg) {
		// arg1 6144 marks a failed user load (see UserLoader), which this card shows as an error
		// dialog instead of the base class's toast.
		if (msg.arg1 == 6144) {
			this.activity.hideLoading();
			this.card.showErrorDialog(msg.obj.toString());
		} else {
			super.handleLoadError(msg);
		}
	}

	/**
	 * 
	 * 加载用户
	 * 
	 */
	@Override
	protected final User fetchUser() throws ServiceException {
		return DisplayUtil.fetchUser(this.userId);
	}

	/**
	 * 
	 * 用户信息绑定
	 * 
	 */
	@Override
	protected final void bindUserViews() {
		// Only hosts get the host title, the enter-room button and the content area. A host who is
		// live with roomtype 0 keeps the button; any other host has it hidden. For non-hosts
		// nothing changes, so the content area stays hidden.
		if (this.isSinger()) {
			this.titleText.setText(R.string.title_host_user);
			this.actionButton.setText(R.string.text_into_room);
			this.contentLayout.setVisibility(View.VISIBLE);
			if (this.user.livestatus
					&& this.user.roomtype == 0) {
				this.infoText.setText(R.string.text_host_living);
			} else {
				this.actionButton.setVisibility(View.GONE);
				this.infoText.setText(R.string.y_user_defaultinfo);
			}
		}
	}

	/**
	 * 
	 * 加载粉丝、关注
	 * 
	 * @return
	 * @throws ServiceException
	 */
	@Override
	protected final WeiboNum fetchWeiboNum() throws ServiceException {
		return DisplayUtil.fetchWeiboNum(userId);
	}

	/**
	 * Only stops relation broadcasts, so fan counts are no longer adjusted after this.
	 */
	public final void refreshRelation() {
		this.relationReceiver.unregister();
	}

}
