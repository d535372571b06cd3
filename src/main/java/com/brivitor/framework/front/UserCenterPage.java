/*
 * Single shared user center page that shows the logged-in user's number, nickname, grade icon and
 * progress, coin balance, avatar and host count, and sends taps to related activities. createView
 * inflates and binds the views once, loads the stored session user and starts LoadUserTask.
 * getLayoutId reloads the session user, redraws, and starts LoadWeiboNumTask. Background results
 * come back through UserCenterHandler, which calls updateUser. refreshViews dereferences views
 * bound in createView, so createView must run before getLayoutId, updateUser or refreshFromIntent.
 */
package com.brivitor.framework.front;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.activity.settings.SettingActivity;
import com.brivitor.framework.activity.user.UserInfoEdit;
import com.brivitor.framework.activity.user.UserPayActivity;
import com.brivitor.framework.activity.user.UserRelationsActivity;
import com.brivitor.framework.activity.user.UserTaskListActivity;
import com.brivitor.framework.floating.BasePage;
import com.brivitor.framework.view.MainFrontTabBar;
import com.brivitor.framework.view.TopBar;

import logic.session.LoginSession;
import logic.task.ImageLoader;
import logic.util.BitmapLoaderType;
import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.vo.User;

public final class UserCenterPage extends BasePage<MainFrontActivity> implements View.OnClickListener {
	
	/**
	 * Holds the one page across activities; getInstance points it at a new activity instead of
	 * creating another page.
	 */
	private static UserCenterPage instance;
	
	private TextView nicknameText = null;
	private TextView cnoText = null;
	private TextView signText = null;
	private TextView coinText = null;
	/**
	 * Package-visible so UserCenterHandler can write the host count.
	 */
	TextView hostNumText = null;

	private ImageView gradeIcon = null;
	private ImageView avatarView = null;
	private ImageView vipIcon = null;
	private Button payButton = null;
	/**
	 * Base avatar size for the loader: the first size argument passed is 84 (62 plus 22) and the
	 * second is 62.
	 */
	private int avatarSize = 62;
	private ImageLoader avatarTask = null;
	/**
	 * Current user; package-visible because the background tasks read its idx and sign.
	 */
	User user = null;
	
	private View levelView;
	private View taskView;
	private View relationsView;
	private View settingsView;
    
	private Button editButton = null;
	private ProgressBar progressBar;
	
	private MainFrontTabBar viewHelper;

	
	/**
	 * Built with the page, so it binds to the looper of the thread that constructs the page; the
	 * tasks post to it from their own threads.
	 */
	Handler handler = new UserCenterHandler(this);
	
	public static UserCenterPage getInstance(MainFrontActivity activity) {
        if(instance == null) {
            instance = new UserCenterPage(activity);
        } else {
        	// Compares by reference; a different activity is set on the existing page object
        	// rather than building a new page.
        	if(activity != instance.activity) {
        		instance.setActivity(activity);
        	}
        }
        return instance;
    }
    
    private UserCenterPage(MainFrontActivity activity) {
        super(activity);
    }
    
    /**
     * Each call starts a new thread; results come back only as handler messages.
     */
    private static void runInBackground(final Runnable runnable) {
        final Thread t = new TaskThread(runnable);
        t.start();
    }
    
    /**
     * With a fetched user, the local sign is copied onto it before it replaces the page's user. A
     * null argument just reloads the stored session user. Both paths then redraw.
     */
    synchronized void updateUser(User userInfo) {
    	if(userInfo != null) {
    		userInfo.sign = user.sign;
			user = userInfo;
			//更新session对象
			LoginSession.getInstance();
			// Only nickname and ownerbill are copied into the stored session user, which is then
			// saved; its other fields stay as they were.
			LoginSession.loadUser().nickname = user.nickname;
			LoginSession.getInstance();
			LoginSession.loadUser().ownerbill = user.ownerbill;
			LoginSession.getInstance();
			LoginSession.getInstance();
			LoginSession.saveUser(LoginSession.loadUser());
		} else {
			LoginSession.getInstance();
			user = LoginSession.loadUser();
		}
		
    	refreshViews();
		
    }
    
    private void refreshViews() {
    	cnoText.setText("靓号：" + user.cno);
        //3.	昵称
    	String nickname = user.nickname;
        nicknameText.setText(nickname);
        try {
        	// Builds a drawable name from the grade: userGrade 5 gives v5, while a recommended
        	// user with singerGrade 3 gives z3 and also gets the vip icon.
        	String gradeImage = "v" + user.userGrade;
        	if(isRecommended()) {
        		gradeImage = "z" + user.singerGrade;
        		vipIcon.setImageResource(R.drawable.cardid_v);
        	}
            // Resolves the drawable by name at runtime; any exception in this block is printed and
            // skips the remaining grade and progress steps.
            gradeIcon.setImageResource(activity.getResources().getIdentifier(gradeImage, "drawable", activity.getPackageName()));
            // Progress is the raw userGrade against a fixed max of 37; ProgressBar clamps larger
            // values to the max.
            progressBar.setMax(37);
            progressBar.setProgress(user.userGrade);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        signText.setText(R.string.user_signature_default);
        
        payButton.setText(R.string.user_pay_rcoins);
        
        //9.	星币
        coinText.setText(user.ownerbill + "星币");
        
    	if(user != null) {
	    	if(user.picurl != null && user.picurl.length() > 0) {
		        String lowerUrl = user.picurl.toLowerCase();
		        // Only a picurl that contains an http or https scheme is loaded; a non-empty
		        // picurl without one leaves the avatar as it is.
		        if(lowerUrl.indexOf("http://") != -1 || lowerUrl.indexOf("https://") != -1) {
		            // The loader is created once and reused, caching PNG images under the face
		            // cache directory.
		            if(avatarTask == null) {
		            	String facePath = ImageCache.getCachePath(activity, "/face/");
		                avatarTask = new ImageLoader(
		                        facePath, Bitmap.CompressFormat.PNG);
		            }
		            avatarTask.display(avatarView, user.picurl, avatarSize + 22, avatarSize, BitmapLoaderType.FITXY_BITMAPLOADER, Bitmap.Config.ARGB_8888);
		        } 
	    	} else {
	    		// An empty or null picurl falls back to a default image chosen by recommended
	    		// status.
	    		if(isRecommended()) {
	    			avatarView.setImageResource(R.drawable.commend_user_default_bg);
	    		} else {
	    			avatarView.setImageResource(R.drawable.icon_rocks_avatar);
	    		}
	    	}
    	}
    }
    
    private boolean isRecommended() {
    	// Recommended means commendidx equals the user's own idx.
    	return user != null && user.commendidx == user.idx;
    }
    
    @Override
    public final View createView() {
        // The view is built only once; later calls return it without rebinding or reloading.
        if(view != null) {
        	return view;
        } else {
        	view = LayoutInflater.from(context).inflate(R.layout.user_center_index, null);
        }
        TopBar topBar = (TopBar) view.findViewById(R.id.top_bar);
        topBar.setTitle(R.string.user_title);
        
        viewHelper = new MainFrontTabBar(mainActivity, view);
        viewHelper.bindViews();
        viewHelper.selectTabFive();
        
        nicknameText = (TextView) view.findViewById(R.id.user_nickname);
        signText = (TextView) view.findViewById(R.id.user_summary);
        hostNumText = (TextView) view.findViewById(R.id.host_num_text);
        coinText = (TextView) view.findViewById(R.id.user_coins_num);
        cnoText = (TextView) view.findViewById(R.id.cno);
        
        progressBar = (ProgressBar) view.findViewById(R.id.level_num_progress);
        gradeIcon = (ImageView) view.findViewById(R.id.user_level_num);
        view.findViewById(R.id.cfg_level_index);
        avatarView = (ImageView) view.findViewById(R.id.user_portrait_default);
        vipIcon = (ImageView) view.findViewById(R.id.user_vip);
        payButton = (Button) view.findViewById(R.id.c2r_times_btn);
        
        levelView = view.findViewById(R.id.level_layout);
    	taskView = view.findViewById(R.id.medal_layout_hidden); 
    	relationsView = view.findViewById(R.id.faye_number_layout);
    	settingsView = view.findViewById(R.id.user_settings);
    	editButton = (Button) view.findViewById(R.id.edit_info_btn);
    	// The edit button and task entry are forced visible whatever the layout's defaults.
    	editButton.setVisibility(View.VISIBLE);
    	taskView.setVisibility(View.VISIBLE);
    	
    	levelView.setOnClickListener(this);
    	taskView.setOnClickListener(this);
    	relationsView.setOnClickListener(this);
    	settingsView.setOnClickListener(this);
    	editButton.setOnClickListener(this);
    	payButton.setOnClickListener(this);
    	
    	LoginSession.getInstance();
    	// The session user is loaded before LoadUserTask starts, because the task reads its idx
    	// and sign.
    	user = LoginSession.loadUser();
    	
		runInBackground(new LoadUserTask(this));
		
        return view;
    }
    
    /**
     * Applies a user returned in the intent's user extra. Its nickname, ownerbill and picurl are
     * copied into the page's user. The returned object, given the current sign, is then saved as
     * the session user, and the views redraw. A null intent or extra changes nothing.
     */
    public final void refreshFromIntent(Intent data) {
    	if(data != null) {
			User actionUser = (User) data.getSerializableExtra("user");
			
			if(actionUser != null) {
				actionUser.sign = user.sign;
				user.nickname = actionUser.nickname;
				user.ownerbill = actionUser.ownerbill;
				user.picurl = actionUser.picurl;
				
				//update session
				LoginSession.getInstance();
				LoginSession.saveUser(actionUser);
				
				refreshViews();
			}
		}
    }
    
    @Override
	public final void refresh() {
		viewHelper.updateBadge();
	}

	/**
	 * Used as a load hook: it reloads the session user and redraws, refreshes badges, starts the
	 * host count fetch, and returns 0.
	 */
	@Override
	public final int getLayoutId() {
		//加载数据
		updateUser(null);
		viewHelper.updateBadge();
		runInBackground(new LoadWeiboNumTask(this));
		return 0;
	}
    
	@Override
    public final void onHide() {
		viewHelper.updateBadge();
	}
    
    public final void onWindowRefresh() {
    	viewHelper.openTab(256);
	}

	@Override
	public final void onClick(View view) {
		switch(view.getId()) {
			case R.id.level_layout:
				Intent qintent = new Intent(activity, UserRelationsActivity.class);
				activity.startActivity(qintent);
				break;
				
			// The task list and edit screens both receive the current user and share request code
			// 36868, so their results come back under the same code.
			case R.id.medal_layout_hidden:
				Intent intent = new Intent(activity, UserTaskListActivity.class);
				intent.putExtra("user", user);
				activity.startActivityForResult(intent, 36868);
				break;
				
			case R.id.faye_number_layout:
				// This entry only shows a toast and opens no screen.
				DisplayUtil.showToast(activity, R.string.weibo_page_title);
				break;
				
			case R.id.user_settings:
				Intent cfgIntent = new Intent(activity, SettingActivity.class);
				activity.startActivity(cfgIntent);
				break;
				
			case R.id.edit_info_btn:
				Intent editIntent = new Intent(activity, UserInfoEdit.class);
				editIntent.putExtra("user", user);
				activity.startActivityForResult(editIntent, 36868);
				break;
				
			case R.id.c2r_times_btn:
				//跳转到支付页面
				UserPayActivity.open(activity, 0L);
				break;
		}
	}

}
