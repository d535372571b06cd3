/*
 * Shows and edits a user's profile. The User comes from the user extra and fills the nickname,
 * region, sex icon and avatar, and tapping a row opens the avatar, nickname or sex editor dialog.
 * Messages on commTitleHandler, and activity results with request codes 36864 to 36867, are
 * forwarded to the open editor. 36871 redraws the page and 98305 shows a downloaded avatar. Back
 * returns the User as RESULT_OK data when userChanged is set.
 */
package com.brivitor.framework.activity.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.framework.activity.CommTitleActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import logic.task.ImageDownloadTask;
import logic.util.AppUtils;
import logic.util.ImageCache;
import logic.vo.User;

/**
 * 用户信息编辑
 */
public class UserInfoEdit extends CommTitleActivity {
	/** 用户昵称 */
	private TextView nicknameText = null;
	/** 用户城市 */
	private TextView cityText = null;
	/** 用户性别 */
	private ImageView sexIcon = null;
	/** 用户头像 */
	private ImageView avatarView = null;
	/** 头像布局 */
	private RelativeLayout avatarItem = null;
	/** 昵称布局 */
	private RelativeLayout nicknameItem = null;
	/** 性别布局 */
	private RelativeLayout sexItem = null;
	/** 个人信息编辑框 */
	private UserInfoEditDialog currentEditor = null;
	/** 用户信息 */
	private User user = null;
	/** 用户信息是否有改变 */
	private boolean userChanged = false;
	/** 头像加载任务 */
	private ImageDownloadTask avatarLoadTask = null;
	/** 消息值 */
	private static int faceLoadWhat = 98305;

	/**
	 * 加载图片
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap loadBitmapFromUri(Uri uri) {
		// Returns null when the stream cannot be opened or read, or holds no decodable image; a
		// stream that was opened is always closed.
		Bitmap bitmap = null;
		ContentResolver contentResolver = this.getContentResolver();
		try {
			InputStream inputStream = contentResolver
					.openInputStream(uri);
			try {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	/**
	 * 加载头像
	 * 
	 * @return
	 */
	private boolean loadAvatar() {
		// Looks only in the local cache: the file is the md5Hex of picurl under the /face/ cache
		// folder, the same folder the download task is given.
		boolean success = false;
		String cacheFile = ImageCache.getCachePath(this, "/face/")
				+ AppUtils.md5Hex(user.picurl);
		Bitmap bitmap = ImageCache.loadBitmap(cacheFile);
		if (bitmap != null) {
			success = true;
			avatarView.setImageBitmap(bitmap);
		}

		return success;
	}

	/**
	 * 刷新页面信息
	 */
	private void refreshUserInfo() {
		// Without a User the page leaves through goBack2 and draws nothing.
		if (user == null) {
			this.goBack2();
			return;
		}
		// 调整昵称信息
		nicknameText.setText(user.nickname);
		
		// 调整城市信息
		if (user.provincename != null) {
			// The region is the province plus the city when the two differ. For example, 广东 and 深圳
			// give "广东 深圳", while 北京 and 北京 give just "北京". With no province, the city text is
			// left unchanged.
			String city = user.provincename;
			if (user.cityname != null
					&& !user.cityname.equals(user.provincename)) {
				city = city + " " + user.cityname;
			}
			cityText.setText(city);
		}

		// 调整性别信息
		if (user.sex != null && user.sex.equals("女")) {
			// Only the exact value 女 picks the woman icon; null or any other value shows the man
			// icon.
			sexIcon.setImageResource(R.drawable.woman);
		} else {
			sexIcon.setImageResource(R.drawable.man);
		}

		// 调整头像
		if (user.picurl != null && user.picurl.length() > 0) {
			// Only the scheme test ignores case; the url itself is kept as it is.
			String lowerUrl = user.picurl.toLowerCase();
			if (lowerUrl.indexOf("http://") != -1
					|| lowerUrl.indexOf("https://") != -1) {
				// Web URLs use the cached file if there is one, or else start a download that
				// posts faceLoadWhat (98305) to commTitleHandler. Any other picurl is parsed as a
				// URI and decoded here on this thread.
				boolean success = loadAvatar();
				if (!success) {
					String imageFile = ImageCache.getCachePath(this, "/face/");
					avatarLoadTask = new ImageDownloadTask(commTitleHandler, user.picurl,
							imageFile, faceLoadWhat);
					avatarLoadTask.execute();
				}
			}
			else {
				avatarView.setImageBitmap(loadBitmapFromUri(Uri.parse(user.picurl)));
			}
		}
	}

	@Override
	protected final void onMessage(Message msg) {
		switch (msg.what) {
			case 36871:
				// 36871 redraws from the current user and marks it changed, so back returns it.
				this.refreshUserInfo();
				this.userChanged = true;
				break;
			case 98305:
				// A finished download only needs the cached file, so loadAvatar reads it again
				// from the cache path.
				this.loadAvatar();
				break;
		}

		// Every message, including 36871 and 98305, is also passed to the open editor.
		if (this.currentEditor != null) {
			this.currentEditor.handleMessage(msg);
		}
	}

	@Override
	protected final void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.user_avatar_item: // 头像编辑
			case R.id.user_nickname_item: // 用户昵称编辑
			case R.id.user_sex_item: // 性别编辑
			case R.id.user_city_item:
				int itemId = v.getId();
				// Any earlier editor is dropped before the new one is made, so only the latest one
				// receives messages and results.
				if (this.currentEditor != null) {
					this.currentEditor = null;
					System.gc();
				}
				switch (itemId) {
					case R.id.user_avatar_item:
						this.currentEditor = new AvatarEditDialog(this, this.user, itemId);
						break;
					case R.id.user_nickname_item:
						this.currentEditor = new NicknameEditDialog(this, this.user, itemId);
						break;
					case R.id.user_sex_item:
						this.currentEditor = new SexEditDialog(this, this.user, itemId);
						break;
					default:
						return;
				}
				
				if (this.currentEditor != null) {
					this.currentEditor.refresh();
				}
				break;
			default:
				super.onViewClick(v);
		}
	}

	/**
	 * 设置用户信息
	 * 
	 * @param user
	 */
	public final void setUser(User user) {
		this.user = user;
		// Marks the user as changed so that goBack2 returns it to the caller.
		this.userChanged = true;
	}

	/**
	 * 显示头像
	 * 
	 * @param imageFile
	 */
	public final void showAvatarFromPath(String imageFile) {
		// If the file at the given path does not load, the current avatar stays as it is.
		Bitmap bitmap  = ImageCache.loadBitmap(imageFile);
		if (bitmap != null) {
			this.avatarView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected final void initViews2() {
		// 基本信息
		this.nicknameText = (TextView) this.findViewById(R.id.user_nickname);
		this.cityText = (TextView) this.findViewById(R.id.user_city);
		this.sexIcon = (ImageView) this.findViewById(R.id.user_sex);
		this.avatarView = (ImageView) findViewById(R.id.user_avatar);

		// 个人信息编辑
		this.avatarItem = (RelativeLayout) this.findViewById(R.id.user_avatar_item);
		this.nicknameItem = (RelativeLayout) findViewById(R.id.user_nickname_item);
		this.sexItem = (RelativeLayout) findViewById(R.id.user_sex_item);

		super.initViews2();
	}

	@Override
	public void finish() {
		// Both references are cleared before finishing, so getHandler returns null afterwards.
		this.currentEditor = null;
		this.commTitleHandler = null;
		
		super.finish();
	}

	@Override
	protected final void initListeners() {
		super.initListeners();

		final View[] views = { this.avatarItem, this.nicknameItem,
				this.sexItem };

		this.setClickListeners(views);
		this.setTouchListeners(views);
	}

	@Override
	protected final void goBack2() {
		// With no changes no result is set, so the caller gets RESULT_CANCELED.
		if (this.userChanged) {
			Intent result = new Intent();
			result.putExtra("user", user);
			this.setResult(RESULT_OK, result);
		}
		
		this.finish();
	}
	
	/**
	 * 获取Handler
	 * 
	 * @return
	 */
	public final Handler getHandler() {
		return this.commTitleHandler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies for request codes 36864 to 36867 reach the editor. They are
		// wrapped in a Message whose what is the request code and whose obj is the returned
		// Intent, and they are dropped if no editor is open.
		switch (resultCode) {
			case RESULT_OK: {
				switch (requestCode) {
					case 36864:
					case 36865:
					case 36866:
					case 36867: {
						if (currentEditor != null) {
							Message msg = new Message();
							msg.what = requestCode;
							msg.obj = data;
							currentEditor.handleMessage(msg);
						}
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		title = "我的设置";
		setContentView(R.layout.userinfo_edit);
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Serializable userData = bundle
					.getSerializable("user");
			if (userData != null) {
				// Without a user extra, user stays null and refreshUserInfo below closes the page.
				this.user = (User) userData;
			}
		}
		// The handler comes first: the avatar download started by refreshUserInfo replies to it.
		this.initHandler();
		this.refreshUserInfo();
	}
}
