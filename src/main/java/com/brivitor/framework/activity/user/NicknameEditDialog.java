/*
 * Edits the user's nickname in a dialog with confirm and cancel buttons. onBindView pre-fills and
 * length-limits the field. onConfirm checks the length, records the old name and hands the change
 * to the base class's threaded submit.
 */
package com.brivitor.framework.activity.user;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.brivitor.a9513.client.R;

import logic.util.DisplayUtil;
import logic.vo.User;

public final class NicknameEditDialog extends UserInfoEditDialog {

	private EditText nicknameEdit = null;
	

	public NicknameEditDialog(UserInfoEdit editActivity, User user,
			int dialogType) {
		super(editActivity, user, dialogType);
	}

	@Override
	protected final void onConfirm() {
		String nick = this.nicknameEdit.getText().toString().trim();
		if (nick.length() == 0) {
			DisplayUtil.showToast(this.editActivity, "昵称不能为空");
		} else {
			try {
				// Length is counted in GB2312 bytes, so a Chinese character counts two and ASCII
				// one. Accepted range is 4 to 15 bytes; for example "张三" is 4 bytes and passes,
				// while "abc" is 3 and is rejected.
				if (nick.getBytes("gb2312").length > 15) {
					DisplayUtil.showToast(this.editActivity,
							"昵称长度应为4-15个字符,中文算两个字符");
				} else if (nick.getBytes("gb2312").length > 3) {
					// An unchanged nickname submits nothing.
					if (this.user.nickname.equals(nick)) {
						// 昵称不需要更改
					} else {
						// The old name is kept so the base failure handler can put it back if the
						// update is rejected.
						this.originalValue = this.user.nickname;
						this.user.nickname = nick;
						this.startSubmit();
					}
				} else {
					DisplayUtil.showToast(this.editActivity, "昵称不能小于4个字符");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final void onBindView() {
		View contentView = this.inflateLayout(R.id.edit_dialog_nickname);

		this.nicknameEdit = (EditText) contentView.findViewById(R.id.edit_nick);
		this.nicknameEdit.setText(this.user.nickname);
		// 获取焦点时全选
		this.nicknameEdit.setSelectAllOnFocus(true);
		// 最大长度限制为10位
		InputFilter[] inputFilters = { new InputFilter.LengthFilter(10) };
		this.nicknameEdit.setFilters(inputFilters);
		this.showDialog("设置昵称", contentView, true, true);
	}

}
