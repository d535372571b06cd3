/*
 * Base for the user business card. It binds the card's views from the activity, loads the user and
 * the fan/follow counts on background threads, and renders them from handler messages.
 * loadUserAsync starts UserLoader and WeiboNumLoader, which call the subclass's fetchUser and
 * fetchWeiboNum. They post 6144 or 6148 on success, or 6145 with the failed code in arg1. The
 * views change only when those messages reach onMessage, and bindViews must have run before then.
 * Subclasses supply bindUserViews for role-specific layout.
 */
package com.brivitor.framework.activity.user;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;

import logic.error.ServiceException;
import logic.task.ImageLoader;
import logic.util.AppUtils;
import logic.util.BitmapLoaderType;
import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.vo.User;
import logic.vo.WeiboNum;

/**
 * 
 * 用户基类名片
 * 
 */

public abstract class UserCardBase {
	// 昵称
	private TextView nameText = null;
	// 靓号
	private TextView cnoText = null;
	// 标题
	protected TextView titleText = null;
	// 说明文字
	protected TextView infoText = null;
	// 粉丝数
	private TextView fansText = null;
	// 关注数
	private TextView hostText = null;
	// 等级小图标
	private ImageView gradeIcon = null;
	// 头像
	private ImageView avatarView = null;
	// 用户性别图标
	private ImageView sexIcon = null;
	// 操作按钮
	protected Button actionButton = null;
	// 当前用户数据内容区域
	protected RelativeLayout contentLayout = null;
	// 主界面
	protected BaseActivity activity = null;
	// 等级进度
	private ProgressBar gradeProgress;

	// 当前用户
	protected User user = null;
	// 消息句柄
	protected Handler handler = null;
	// 当前用户粉丝关注数
	protected WeiboNum weiboNum = null;
	// 头像尺寸，构造时由 dp 换算为像素
	private int avatarSize = 62;
	// 图像加载器
	private ImageLoader imageLoader = null;

	/**
	 * 
	 * 构造函数初始化信息
	 * 
	 * @param activity
	 * @param handler
	 */
	protected UserCardBase(BaseActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Only converts the avatar size; views are bound later by bindViews.
		avatarSize = DisplayUtil.dipToPx(avatarSize, AppUtils
				.getScreenMetrics(this.activity).density);
	}

	/**
	 * 
	 * 开启新线程
	 * 
	 * @param input
	 */
	private static void runInThread(Runnable input) {
		// Each call starts a new thread; there is no pooling or cancellation.
		RunnableThread thread = new RunnableThread(input);
		thread.start();
	}

	/**
	 * 
	 * 加载头像
	 * 
	 */
	private void loadAvatar() {
		if (user != null && user.picurl != null && user.picurl.length() > 0) {
			String lowerUrl = user.picurl.toLowerCase();
			if (lowerUrl.indexOf("http://") != -1
					|| lowerUrl.indexOf("https://") != -1) {
				// 图片加载器
				if (imageLoader == null) {
					// The loader is created once, on first use, caching into "/face/" as PNG.
					String localPath = ImageCache.getCachePath(activity,
							"/face/");
					imageLoader = new ImageLoader(localPath,
							Bitmap.CompressFormat.PNG);
				}
				// Passes avatarSize + 22 and avatarSize; for example an avatarSize of 124 px gives
				// 146 and 124.
				imageLoader.display(avatarView, user.picurl, avatarSize + 22,
						avatarSize, BitmapLoaderType.FITXY_BITMAPLOADER,
						Bitmap.Config.ARGB_8888);
			} else if (isSinger()) {
				avatarView.setImageResource(R.drawable.default_host);
			} else {
				avatarView.setImageResource(R.drawable.default_guest);
			}
		} else {
			if (isSinger()) {
				avatarView.setImageResource(R.drawable.default_host);
			} else {
				avatarView.setImageResource(R.drawable.default_guest);
			}
		}
	}

	/**
	 * 
	 * 初始化业务相关的视图
	 * 
	 */
	public void bindViews() {
		// With a null activity nothing is bound and every view field stays null.
		if (this.activity != null) {
			this.nameText = (TextView) this.activity
					.findViewById(R.id.text_user_name);
			this.titleText = (TextView) this.activity
					.findViewById(R.id.text_user_title);
			this.actionButton = (Button) this.activity
					.findViewById(R.id.text_user_action);
			this.fansText = (TextView) this.activity
					.findViewById(R.id.text_user_fans);
			this.hostText = (TextView) this.activity
					.findViewById(R.id.text_user_host);
			this.infoText = (TextView) this.activity
					.findViewById(R.id.text_user_info);
			this.cnoText = (TextView) this.activity
					.findViewById(R.id.text_user_id);
			this.gradeProgress = (ProgressBar) this.activity
					.findViewById(R.id.user_grade_progress);
			this.gradeIcon = (ImageView) this.activity
					.findViewById(R.id.image_grade);
			this.activity.findViewById(R.id.userinfo_vip);
			this.avatarView = (ImageView) this.activity.findViewById(R.id.img);
			this.sexIcon = (ImageView) this.activity
					.findViewById(R.id.image_sex);
			this.contentLayout = (RelativeLayout) this.activity
					.findViewById(R.id.rl_user_data);
			// 隐藏用户数据区域
			this.contentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * 发送消息
	 * 
	 * @param what
	 *            事件编号
	 * @param arg
	 *            扩展参数
	 * @param data
	 *            数据
	 */
	protected final void sendMessage(int what, int arg, Object data) {
		// obtainMessage puts arg in arg1 and 0 in arg2, and the message is delivered on the
		// handler's thread, which lets the background loaders hand results over.
		Message message = this.handler.obtainMessage(what, arg, 0, data);
		message.sendToTarget();
	}

	/**
	 * 
	 * 事件处理
	 * 
	 * @param msg
	 */
	public final void onMessage(Message msg) {
		switch (msg.what) {
		case 6148:// 粉丝、关注数
			// obj may be null; showWeiboNum then stores null and leaves the texts alone.
			this.showWeiboNum((WeiboNum) msg.obj);
			break;
		case 6144:// 用户信息
			// Loading is hidden whether or not a user arrived; a null user updates nothing else.
			User user = (User) msg.obj;
			int flag = msg.arg1;
			this.activity.hideLoading();
			if (user != null) {
				this.user = user;
				if (this.user != null) {
					// 靓号
					this.cnoText.setText("靓号：" + this.user.cno);
					String name = this.user.nickname;
					this.nameText.setText(name);
					try {
						// The drawable name is "v" plus userGrade, or "z" plus singerGrade for
						// hosts; for example userGrade 5 gives "v5". Any exception in this block
						// is swallowed so bindUserViews and loadAvatar still run.
						String gradeID = "v" + this.user.userGrade;
						if (isSinger()) {
							// 明星豆蔻图标
							gradeID = "z" + this.user.singerGrade;
							// 主持
							this.sexIcon
									.setImageResource(R.drawable.user_male);
						}
						this.gradeIcon.setImageResource(this.activity
								.getResources().getIdentifier(gradeID,
										"drawable",
										this.activity.getPackageName()));
						// 设置豆蔻进度 - 满经验
						this.gradeProgress.setMax(37);
						this.gradeProgress.setProgress(this.user.userGrade);
					} catch (Exception e) {
					}

					this.bindUserViews();
					// 头像加载
					this.loadAvatar();
				}
			}
			break;
		case 6145:// 加载出错
			// Load failures go to the overridable handleLoadError, whose arg1 names what failed.
			this.handleLoadError(msg);
			break;
		}
	}

	/**
	 * 
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setActionListener(View.OnClickListener listener) {
		this.actionButton.setOnClickListener(listener);
	}

	/**
	 * 
	 * 显示关注、粉丝
	 * 
	 * @param weiboNum
	 */
	protected final void showWeiboNum(WeiboNum weiboNum) {
		// Null is stored too, so FansCountListener sees no counts and reloads them rather than
		// adjusting.
		this.weiboNum = weiboNum;
		if (weiboNum != null) {
			this.fansText.setText(String.valueOf(weiboNum.fansnum) + "人");
			this.hostText.setText(String.valueOf(weiboNum.hostnum) + "人");
		}
	}

	/**
	 * 
	 * 异步加载用户
	 * 
	 */
	public void loadUserAsync() {
		// The user and the counts load on two parallel threads; the loading indicator is hidden by
		// the first 6144 or 6145 message.
		this.activity.showLoadingDefault();
		runInThread(new UserLoader(this));
		// 获取关注、粉丝
		this.loadWeiboNumAsync();
	}

	/**
	 * 
	 * 错误处理
	 * 
	 * @param msg
	 */
	protected void handleLoadError(Message msg) {
		// An arg1 of 6147 with a message is ignored silently. A count failure (6148) writes the
		// error into both count texts, but only if no counts were shown before. Any other failure
		// with a message, such as a user load, becomes a toast.
		this.activity.hideLoading();
		if (msg.arg1 != 6147 || msg.obj == null) {
			if (msg.arg1 == 6148) {
				if (this.weiboNum == null) {
					// 数据加载失败
					String error = "加载失败！";
					if (msg.obj != null) {
						error = msg.obj.toString();
					}
					this.fansText.setText(error);
					this.hostText.setText(error);
				}
			} else if (msg.obj != null) {
				DisplayUtil.showToast(activity, msg.obj.toString());
			}
		}
	}

	/**
	 * 
	 * 异步加载粉丝、关注数
	 * 
	 */
	protected final void loadWeiboNumAsync() {
		// Also used by FansCountListener when a broadcast arrives before counts are known.
		runInThread(new WeiboNumLoader(this));
	}

	/**
	 * 
	 * 加载用户
	 * 
	 * @return
	 * @throws ServiceException
	 */
	protected abstract User fetchUser() throws ServiceException;

	/**
	 * 
	 * 绑定用户相关数据
	 * 
	 */
	protected abstract void bindUserViews();

	/**
	 * 
	 * 加载粉丝、关注数
	 * 
	 * @throws ServiceException
	 */
	protected abstract WeiboNum fetchWeiboNum() throws ServiceException;

	/**
	 * 
	 * 判断当前用户是否是主持人
	 * 
	 * @return
	 */
	protected final boolean isSinger() {
		// A host is a user whose commendidx equals idx; with no user loaded this is false, so
		// guest defaults apply.
		return user != null && user.commendidx == user.idx;
	}

	/**
	 * 
	 * 更新头像
	 * 
	 */
	public final void refreshAvatar() {
		// Redraws from the current user.
		this.loadAvatar();
	}

}
