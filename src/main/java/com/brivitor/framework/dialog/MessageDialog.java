/*
 * Centred dialog with a title line, a frame for views the caller supplies, an action button and a
 * close icon that dismisses it. Callers fill it after construction: setMessage and setTitle write
 * the same title text, addContentView stacks views into the frame, and setButtonListener relabels
 * the button and wires its click. The window takes 80% of screen width and 70% of height, and
 * show() does nothing while the dialog is already up.
 */
package com.brivitor.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

public final class MessageDialog extends Dialog {
	private Context context;
	private FrameLayout contentFrame;
	private TextView titleText;
	private Button actionButton;
	private ImageView closeIcon;
	
	private View contentView;
	
	public MessageDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_message, null);
        contentFrame = (FrameLayout) contentView.findViewById(R.id.dialog_message_content_frame);
        titleText = (TextView) contentView.findViewById(R.id.dialog_message_content_title);
        actionButton = (Button) contentView.findViewById(R.id.dialog_message_action_btn);
        closeIcon = (ImageView) contentView.findViewById(R.id.dialog_message_close);
        closeIcon.setOnClickListener(new MessageDismissListener(this));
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
	
	/**
	 * 设置按钮监听器
	 * @param l
	 */
	public final void setButtonListener(View.OnClickListener l) {
		// The label is reset to the fixed string resource every time, whatever the button showed
		// before.
		actionButton.setText(R.string.button_iknow);
		actionButton.setOnClickListener(l);
	}
	
	/**
	 * 添加自定义视图
	 * @param view
	 */
	public final void addContentView(View view) {
        // This one-argument overload adds into the inner frame, not the window; each call adds
        // another child that fills the frame.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentFrame.addView(view, lp);
	}
	
	public final void setMessage(String msg) {
		titleText.setText(msg);
	}

	@Override
	public final void setTitle(int title) {
		// Puts the resource text into the body title view instead of the window title bar.
		titleText.setText(title);
	}
	
	@Override
	public final void show() {
		if (!isShowing()) {
			super.show();
		}
	}
}
