/*
 * Dialog showing one GoodVo: its name, a pair of prices and, for two specific comid values,
 * matching top and bottom images. All content is filled once in the constructor from the given
 * item, so showing a different item needs a new dialog. The close button dismisses it through
 * GoodDetailDismissListener. The window is sized to 80% of the screen width and 70% of its height,
 * centred.
 */
package com.brivitor.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.vo.GoodVo;

/**
 * 礼物详情
 *
 */
public final class GoodDetailDialog extends Dialog {
	private Context context;
	private ImageButton closeButton;
	
	private View contentView;

	private ImageView topImage;

	private ImageView bottomImage;

	private TextView nameText;

	private TextView priceMonthText;

	private TextView priceYearText;
	
	public GoodDetailDialog(Context context, GoodVo good) {
		super(context, R.style.DialogTheme);
		this.context = context;
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_good_detail, null);
		topImage = (ImageView) contentView.findViewById(R.id.guard_good_bg_top);
		bottomImage = (ImageView) contentView.findViewById(R.id.guard_good_img);
		nameText = (TextView) contentView.findViewById(R.id.guard_good_name);
		priceMonthText = (TextView) contentView.findViewById(R.id.guard_good_price_month);
		priceYearText = (TextView) contentView.findViewById(R.id.guard_good_price_year);
		
		// Any comid other than 1 or 2 keeps whatever images the layout declares.
		if(1 == good.getComid()) {
			topImage.setImageResource(R.drawable.guard_good_vip_bg_top);
			bottomImage.setImageResource(R.drawable.guard_good_vip_bg);
		} else if(2 == good.getComid()) {
			topImage.setImageResource(R.drawable.guard_good_vip_chaoshi_bg_top);
			bottomImage.setImageResource(R.drawable.guard_good_vip_chaoshi_bg);
		}
		
		nameText.setText(good.getName());
		String[] prices = good.getPrice();
		// Prices are set only when at least two entries exist. Index 0 goes to the 30-day line and
		// index 1 to the yearly line, so a single price leaves both texts as laid out.
		if(prices != null && prices.length > 1) {
			priceMonthText.setText("30天：" + prices[0]);
			priceYearText.setText("年费：" + prices[1]);
		}
		
		closeButton = (ImageButton) contentView.findViewById(R.id.dialog_message_close);
		closeButton.setOnClickListener(new GoodDetailDismissListener(this));
		setContentView(contentView);
		
		//设置提示框的大小
        Window dialogWindow = getWindow();
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		
		dialogWindow.setAttributes(p);
		setCancelable(true);
	}
}
