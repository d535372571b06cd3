/*
 * Untitled, cancelable loading dialog with an optional message line. showMessage shows the text
 * when it is non-empty and hides the line otherwise, and hideMessage always hides it.
 */
package com.brivitor.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import logic.util.StringUtil;
import com.brivitor.a9513.client.R;

/**
 * 加载提示对话框
 *
 */
public final class LoadingDialog extends Dialog {
	private TextView messageText;
	
	private View contentView;
	
	public LoadingDialog(Context context) {
		super(context);
		
        // Must come before setContentView below, since Android throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setCancelable(true);
        
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_loading, null);
        messageText = (TextView) contentView.findViewById(R.id.tv);
        setContentView(contentView);
	}

	public final void hideMessage() {
		messageText.setVisibility(View.GONE);
	}
	
	/**
	 * Null or empty text collapses the line with GONE, so it takes no space.
	 */
	public final void showMessage(String message) {
		if(StringUtil.isNotEmpty(message)) {
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(message);
		} else {
			messageText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void show() {
		super.show();
	}

}
