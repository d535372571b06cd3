/*
 * Gift tool button: a tap closes the soft keyboard if the owning bar reports it open, then
 * dispatches GIFT_OPEN on AppDisplay.current, which AnimatedChatInputView answers by hiding the
 * bar.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.view.MotionEvent;

import com.brivitor.framework.R;

import logic.event.UIEvent;
import logic.util.AppUtils;

final class GiftButton extends ToolButton {

	private ChatInputView owner;

	GiftButton(ChatInputView owner, Context context, int width, int height, String str, String str2) {

		super(context, width, height, R.drawable.gift, str, str2);
		this.owner = owner;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent motionevent) {

		if (owner.keyboardVisible){

			AppUtils.hideKeyboard(AppDisplay.current.activity);
		}
		AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.GIFT_OPEN));

		return false;
	}
}
