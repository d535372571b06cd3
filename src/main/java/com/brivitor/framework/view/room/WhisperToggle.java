package com.brivitor.framework.view.room;

import android.content.Context;
import android.widget.CheckBox;

/** The "悄悄话" switch of the chat bar: checked, a message to one person goes as a whisper (cmd 1300). */
final class WhisperToggle extends CheckBox {
	WhisperToggle(Context context) {
		super(context);
		setText("悄悄话");
	}
}
