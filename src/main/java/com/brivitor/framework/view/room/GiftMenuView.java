/*
 * Builds the gift panel's menu as two horizontal rows of icon-and-label buttons stacked in a
 * vertical layout, and gives each button its click listener. It then starts an HTTP request whose
 * handler later attaches guard goods to the two guard buttons as view tags. The listeners and
 * GoodListResponseHandler read the package-visible fields permissionChecker, guardButton,
 * bankGuardButton and context. The constructor assigns all of these before it returns, so they are
 * set before any click or response is handled.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brivitor.framework.R;
import com.loopj.android.http.RequestParams;

import logic.net.HttpHelper;
import logic.session.LoginManager;
import logic.util.DisplayUtil;

/**
 * 礼物面板上的菜单按钮
 */
public final class GiftMenuView extends LinearLayout {
    /**
     * menuHeight sets the panel height in pixels, while the width always spans App.screenWidth().
     * The top row holds share, mall and gold guard; the bottom row holds silver guard, game center
     * and fans rank.
     */
    public GiftMenuView(Context context, int menuHeight) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.parseColor("#f4f4f4"));
        setLayoutParams(new TableLayout.LayoutParams(App.screenWidth(), menuHeight));
        setOrientation(LinearLayout.VERTICAL);

        topRow = new LinearLayout(getContext());
        topRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bottomRow = new LinearLayout(getContext());
        addView(topRow);
        addView(bottomRow);

        shareButton = createMenuItem(R.drawable.share_default, "分享");
        shareButton.setOnClickListener(new ShareClickListener());
        topRow.addView(shareButton);

        mallButton = createMenuItem(R.drawable.shop_default, "商城");
        mallButton.setOnClickListener(new MallClickListener(this));
        topRow.addView(mallButton);

        guardButton = createMenuItem(R.drawable.guard_default, "金守护");
        guardButton.setOnClickListener(new GuardBuyListener(this));
        topRow.addView(guardButton);

        bankGuardButton = createMenuItem(R.drawable.bank_guard, "银守护");
        bankGuardButton.setOnClickListener(new BankGuardBuyListener(this));
        bottomRow.addView(bankGuardButton);
        gameCenterButton = createMenuItem(R.drawable.game_center_default, "游戏中心");
        gameCenterButton.setOnClickListener(new GameCenterListener(this));
        bottomRow.addView(gameCenterButton);

        fansRankButton = createMenuItem(R.drawable.fans_rank_default, "粉丝榜");
        fansRankButton.setOnClickListener(new FansRankListener());
         bottomRow.addView(fansRankButton);

        // The guard and game center listeners share this login gate through the package-visible
        // field.
        permissionChecker = new LoginManager(this.context, null);

        // Requests the guard module's shop items. Until the response succeeds with exactly two
        // goods, the guard buttons carry no tag and their clicks are ignored.
        RequestParams param = new RequestParams();
        param.put("module", "guard");
        HttpHelper.get("http://api.liveroom.example/phone/getShopDisplay.ashx", param, new GoodListResponseHandler(this));

    }

    /**
     * Each item is a third of the screen width, so three items fill a row; e.g. a 1080 px screen
     * gives 360 px items.
     */
    private LinearLayout createMenuItem(int iconId, String name) {
        LinearLayout menuItem = new LinearLayout(getContext());
        int width = App.screenWidth() / 3;

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = 0;
        // The top margin is 20 dip converted to pixels with the scaled density.
        linearParams.topMargin = DisplayUtil.dipToPx(20, App.displayMetrics.scaledDensity);
        menuItem.setLayoutParams(linearParams);
        menuItem.setOrientation(LinearLayout.VERTICAL);
        menuItem.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(getContext());
        icon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        icon.setBackgroundResource(iconId);
        menuItem.addView(icon);

        TextView text = new TextView(getContext());
        text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#5f5f5f"));
        text.setTextSize(14);
        text.setText(name);
        menuItem.addView(text);

        return menuItem;
    }

    /**
     * Only detaches the child rows; the listeners and the pending response handler still hold
     * references to this view.
     */
    public final void release() {
        removeAllViews();
    }

    LoginManager permissionChecker;
    private LinearLayout fansRankButton;
    private LinearLayout mallButton;
    /**
     * Tagged with the first good from the shop response; GuardBuyListener reads this tag.
     */
    LinearLayout guardButton;
    /**
     * Tagged with the second good from the shop response; BankGuardBuyListener reads this tag.
     */
    LinearLayout bankGuardButton;
    private LinearLayout gameCenterButton;
    /**
     * The context the view was built with; listeners use it to open dialogs, activities and
     * toasts.
     */
    Context context;

    private LinearLayout topRow;
    private LinearLayout bottomRow;
    private LinearLayout shareButton;
}
