/*
 * Pops up a player action menu, rendered once into a bitmap that is a third of the screen wide and
 * itemCount rows tall. The constructor converts the row height to pixels, paints the rounded
 * background, separators and labels into that bitmap, and sizes the view to it; onDraw just copies
 * the bitmap. On touch release the y coordinate picks a row. That row sets the type of a
 * PlayerEvent about player 0 of the room, with an extra UIEvent for row 1, and then the menu hides
 * itself.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import logic.util.StringUtil;
import com.brivitor.framework.R;

import logic.event.PlayerEvent;
import logic.event.UIEvent;
import logic.util.DisplayUtil;
import logic.vo.room.Player;

/**
 * 操作菜单
 *
 */
public final class PlayerActionMenu extends View {

	/**
	 * 演示View的Bitmap
	 */
	private Bitmap bitmap;
	
	/**
	 * 画笔
	 */
	private Paint paint = new Paint();
	
	/**
	 * 演示的范围Rectangle
	 */
	private Rect bounds;

	/**
	 * 布局参数
	 */
	private RelativeLayout.LayoutParams layoutParams;
	
	/**
	 * 操作项行高 
	 */
	private int itemHeight = 25;
	
	/**
	 * 操作项数量
	 */
	private int itemCount = 6;
	
	/**
	 * 操作项的标签
	 */
	private String[] labels = {"",
										"",
										"",
										"",
										"",
										""
								 };
	
	/**
	 * 操作菜单
	 * @param context 上下文
	 */
	public PlayerActionMenu(Context context) {
		super(context);
		
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		
		itemHeight = DisplayUtil.dipToPx(
				itemHeight, App.metrics.scaledDensity);
		
		// On a 1080-pixel screen with 50-pixel rows the bitmap is 1080 / 3 = 360 wide and 50 * 6 =
		// 300 tall.
		int w = App.screenWidth() / 3;
		int h = itemHeight * itemCount;
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		
		// renderItems needs the bitmap and the pixel row height, so it must come after both.
		renderItems();
		
		bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		layoutParams = new RelativeLayout.LayoutParams(
									bitmap.getWidth(), bitmap.getHeight());
		this.setLayoutParams(layoutParams);
	}
	
	/**
	 * 呈现各操作项目 
	 */
	private void renderItems() {
		
		Canvas canvas = new Canvas(bitmap);
		
		Paint p = new Paint();
		p.setColor(Color.parseColor("#000000"));
		p.setAlpha(200);
		
		canvas.drawRoundRect(new RectF(0, 0, 
		    	bitmap.getWidth(), bitmap.getHeight()), 4f, 4f, p);
		
		Bitmap msgBmp = BitmapFactory.decodeResource(
		    		this.getResources(), R.drawable.actionline);
		// The separator is stretched to the menu width but keeps its own height; the source is
		// freed once scaled.
		Bitmap msg = Bitmap.createScaledBitmap(msgBmp, bitmap.getWidth(), 
												msgBmp.getHeight(), false);
		if (msgBmp != null) msgBmp.recycle();
		
		p.setTextSize(App.dp(18));
		p.setAlpha(255);
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#ffffff"));
		// Row 0 gets no separator or label; every later row gets a separator centred on its top
		// edge plus a centred label.
		for (int i = 1; i < itemCount; i++) {
			canvas.drawBitmap(msg, 0, 
					(itemHeight * i) - (msg.getHeight() / 2), p);
			Rect stringBounds = StringUtil.getTextBounds(p, labels[i]);
			// With width 360 and a 100-wide label, x = 130; for row 2 with 50-pixel rows, height
			// 20 and top -16, y = 100 + 15 + 16 = 131.
			canvas.drawText(labels[i], (bitmap.getWidth() - stringBounds.width()) / 2, 
							(itemHeight * i)
							+ ((itemHeight - stringBounds.height()) / 2) 
							- stringBounds.top, p);
		}
		
		if (msg != null) msg.recycle();
		
	}
	
	/**
	 * 绘制方法
	 * @param canvas 画板
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (canvas != null) {
			// The bounds match the bitmap's own size, so it is drawn unscaled.
			canvas.drawBitmap(bitmap, null, bounds, paint);
		}
	}
	
	/**
	 * 玩家点击事件处理方法
	 * @param when 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent when) {
		switch (when.getAction()) {
			case MotionEvent.ACTION_UP: {
				// The division truncates: with 50-pixel rows, y = 120 gives row 2.
				int index = (int) (when.getY() / itemHeight);
                if(App.instance != null){
                
                	// The event concerns the room's player at index 0, not one chosen by the
                	// touch.
                	Player player = App.instance.room
						.playerManager.getPlayer(0);
                	
                	String  type = "";
                	switch (index) {
                		case 1:
                			type = PlayerEvent.ACTION_1;
                			break;
                		case 2:
                			type = PlayerEvent.ACTION_2;
                			break;
                		case 3:
                			type = PlayerEvent.ACTION_3;
                			break;
                		case 4:
                			type = PlayerEvent.ACTION_4;
                			break;
                		case 5:
                			type = PlayerEvent.ACTION_5;
                			break;
            			default:
							break;
                	}
                	// Rows outside 1 to 5, row 0 included, still dispatch an event, with type left
                	// at its initial value.
                	App.instance.dispatchEvent(new PlayerEvent(this, type, player));
                	if (index == 1) {
						App.instance.dispatchEvent(new UIEvent(this, UIEvent.PLAYER_ACTION));
					}
                	// The menu hides after any release, whatever the row, as long as App.instance
                	// exists.
                	this.setVisibility(View.INVISIBLE);
                }
			}
			break;
		}
		// Every touch is consumed, so none reaches the views beneath the menu.
		return true;
	}
}
