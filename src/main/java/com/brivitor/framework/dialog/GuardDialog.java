/*
 * Panel inflated from a layout, not a Dialog. After inflation it sizes itself to 80% of screen
 * width and 73% of screen height, centred in its parent, and gives its close button a listener
 * that does nothing.
 */
package com.brivitor.framework.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.brivitor.a9513.client.R;

/**
 * 守护hover
 *
 */
public class GuardDialog extends RelativeLayout {
	private Context context;
	private ImageButton closeButton;
	
	public GuardDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.guard_good_bg_top);
		findViewById(R.id.guard_good_img);
		findViewById(R.id.guard_good_name);
		findViewById(R.id.guard_good_price_month);
		findViewById(R.id.guard_good_price_year);
		
		closeButton = (ImageButton) findViewById(R.id.dialog_message_close);
		//拦截点击，不做处理
		closeButton.setOnClickListener(new EmptyClickListener());
		
		//获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();			
		// Uses the application's display metrics; for example, 1080x1920 pixels gives 864 by 1401
		// after truncation.
		dm=context.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth=dm.widthPixels;
		int screenHeight=dm.heightPixels;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams ((int)(screenWidth*0.8), (int)(screenHeight*0.73));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Replaces any layout params set in XML; CENTER_IN_PARENT takes effect only inside a
		// RelativeLayout parent.
		this.setLayoutParams(lp);
	}
}
