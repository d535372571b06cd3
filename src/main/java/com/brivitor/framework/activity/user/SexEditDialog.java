/*
 * Dialog for editing a user's sex with two radio buttons. onBindView inflates the layout, checks
 * the button that matches the current value and gives both buttons a listener that keeps them
 * exclusive. onConfirm turns the checked button into the stored string and submits only when that
 * string differs from the current value.
 */
package com.brivitor.framework.activity.user;

import android.view.View;
import android.widget.RadioButton;

import com.brivitor.a9513.client.R;

import logic.vo.User;

public final class SexEditDialog extends UserInfoEditDialog {

	RadioButton maleButton = null;
	RadioButton femaleButton = null;

	public SexEditDialog(UserInfoEdit editActivity, User user, int type) {
		super(editActivity, user, type);
	}

	@Override
	protected void onConfirm() {
		String nickName;
		// Whenever the male button is unchecked, the value counts as female.
		if (maleButton.isChecked()) {
			nickName = "男";
		} else {
			nickName = "女";
		}
		// 如果是原来的值，就不修改
		if (nickName.equals(user.sex))
			return;
		// The user object is updated before startSubmit is called.
		user.sex = nickName;
		// 修改
		startSubmit();
	}

	@Override
	protected void onBindView() {
		View v = this.inflateLayout(R.id.userinfoedit_sex);
		maleButton = (RadioButton) v.findViewById(R.id.rb_addr_0);
		femaleButton = (RadioButton) v.findViewById(R.id.rb_addr_1);
		// Only the exact value 女 preselects female; null or any other value preselects male.
		if (user.sex != null && user.sex.equals("女")) {
			femaleButton.setChecked(true);
		} else {
			maleButton.setChecked(true);
		}
		SexOptionListener listener = new SexOptionListener(this);
		maleButton.setOnClickListener(listener);
		femaleButton.setOnClickListener(listener);
		String title = "设置性别";
		showDialog(title, v, true, true);
	}
}
