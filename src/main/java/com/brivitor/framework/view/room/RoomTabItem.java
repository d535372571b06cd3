package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.util.DisplayUtil;

public final class RoomTabItem extends RelativeLayout {
    private TextView titleView;
    private String normalColor = "#333333";
    private String selectedColor = "#e21f88";
    private ImageView dotImage;
    private int unreadCount = 0;
    private RelativeLayout badgeContainer;
    private UnreadBadgeView badgeView;
    private int badgeSize = 14;
    private boolean selected = false;

    public RoomTabItem(Context context, String title, int height) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (App.getScreenWidth()/4), height);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.parseColor("#ffffff"));
        badgeSize = DisplayUtil.dipToPx(badgeSize,
                App.displayMetrics.scaledDensity);
        dotImage = new ImageView(context);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dotImage.setLayoutParams(layoutParams);
        dotImage.setBackgroundResource(R.drawable.room_tab_dot);
        addView(dotImage);
        dotImage.setVisibility(View.INVISIBLE);
        titleView = new TextView(context);
        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(layoutParams);
        addView(titleView);
        titleView.setTextColor(Color.parseColor(normalColor));
        titleView.setTextSize(14);
        titleView.setText(title);
        titleView.setId(123);
        if (title.contains(GiftTabBar.tabNames[1])) {
            badgeContainer = new RelativeLayout(context);
            layoutParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
            badgeContainer.setLayoutParams(layoutParams);
            addView(badgeContainer);
            badgeContainer.setVisibility(View.GONE);
            badgeView = new UnreadBadgeView(context, badgeSize / 2);
            layoutParams = new RelativeLayout.LayoutParams(badgeSize,
                    badgeSize);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            badgeView.setLayoutParams(layoutParams);
            badgeContainer.addView(badgeView);
        }

    }

    public final void increaseUnread() {
        unreadCount++;
        badgeView.setCount(unreadCount);
        badgeContainer.setVisibility(View.VISIBLE);
    }

    public final void setTitle(String tabTitle) {
        titleView.setText(tabTitle);
    }

    public final void resetUnread() {
        unreadCount = 0;
        badgeView.setCount(unreadCount);
        badgeContainer.setVisibility(View.GONE);
    }

    public final void select() {
        dotImage.setVisibility(View.VISIBLE);
        titleView.setTextColor(Color.parseColor(selectedColor));
        selected = true;
    }

    public final void deselect() {
        dotImage.setVisibility(View.INVISIBLE);
        titleView.setTextColor(Color.parseColor(normalColor));
        selected = false;
    }

    public final void clearChildren() {
        removeAllViews();
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

}
