/*
 * Builds the tools tab of the main front screen as a single static instance, rebound to whichever
 * activity asks for it. createView inflates the layout once, selects the fourth tab and sends all
 * five buttons to onClick. onClick opens the level, rank, mall or family screen; for the sign
 * button it shows the game-list dialog only after LoginManager confirms a login. LoginManager
 * receives the ToolsPageHandler, which turns the messages it handles into success or failure
 * toasts.
 */
package com.brivitor.framework.front;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.brivitor.framework.R;
import com.brivitor.framework.activity.FamilyActivity;
import com.brivitor.framework.activity.LevelActivity;
import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.activity.MallActivity;
import com.brivitor.framework.activity.RankActivity;
import com.brivitor.framework.dialog.GameListDialog;
import com.brivitor.framework.floating.BasePage;
import com.brivitor.framework.view.MainFrontTabBar;
import com.brivitor.framework.view.TopBar;
import logic.session.LoginManager;

public final class ToolsPage extends BasePage<MainFrontActivity>
		implements
			View.OnClickListener {

	private MainFrontTabBar viewHelper;

	private View levelButton;
	private View rankButton;
	private View mallButton;
	private View familyButton;
	private View signButton;

	/**
	 * Created in createView; the sign branch of onClick uses it, so createView must have run
	 * first.
	 */
	private LoginManager signManager;

	/**
	 * Created with the page, before createView, so it already exists when it is handed to
	 * LoginManager.
	 */
	private Handler handler = new ToolsPageHandler(this);

	private ToolsPage(MainFrontActivity context) {
		super(context);
	}

	/**
	 * Creates the instance on the first call; a call from another activity rebinds it through
	 * setActivity and keeps the view already built.
	 */
	public static ToolsPage getInstance(MainFrontActivity context) {
		if (instance == null) {
			instance = new ToolsPage(context);
		} else if (context != instance.activity) {
			instance.setActivity(context);
		}
		return instance;
	}

	private static ToolsPage instance;

	@Override
	public View createView() {
		// Because of the cached view, the buttons, tab bar and signManager are built only on the
		// first call.
		if (view != null) {
			return view;
		}
		view = LayoutInflater.from(context).inflate(R.layout.mainfront_gift,
				null);

		TopBar topbar = (TopBar) view.findViewById(R.id.topbar);
		topbar.setTitle(R.string.tools);

		viewHelper = new MainFrontTabBar(mainActivity, view);
		viewHelper.bindViews();
		viewHelper.selectTabFour();

		levelButton = view.findViewById(R.id.level_button);
		rankButton = view.findViewById(R.id.rank_button);
		mallButton = view.findViewById(R.id.mall_button);
		familyButton = view.findViewById(R.id.family_button);
		signButton = view.findViewById(R.id.sign_button);

		levelButton.setOnClickListener(this);
		rankButton.setOnClickListener(this);
		mallButton.setOnClickListener(this);
		familyButton.setOnClickListener(this);
		signButton.setOnClickListener(this);

		signManager = new LoginManager(activity,
				handler);
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.level_button : {
				Intent level = new Intent();
				level.setClass(activity, LevelActivity.class);
				activity.startActivity(level);
				break;
			}
			case R.id.rank_button : {
				Intent rank = new Intent();
				rank.setClass(activity, RankActivity.class);
				activity.startActivity(rank);
				break;
			}
			case R.id.mall_button : {
				// Unlike the other buttons, the mall goes through MallActivity's own open helper
				// rather than an explicit Intent.
				MallActivity.open(activity, 0L);
				break;
			}
			case R.id.family_button : {
				Intent family = new Intent();
				family.setClass(activity, FamilyActivity.class);
				activity.startActivity(family);
				break;
			}
			case R.id.sign_button : {
				// When ensureLoggedIn returns false, no dialog opens and this branch does nothing
				// more.
				if (signManager.ensureLoggedIn()) {
					GameListDialog dialog = new GameListDialog(activity);
					dialog.show();
				}
				break;
			}
			default :
				break;
		}
	}

	@Override
	public int getLayoutId() {
		// Only calls viewHelper.onHide and returns 0, as refresh and onHide do; viewHelper is null
		// until createView runs.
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

}
