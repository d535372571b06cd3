/*
 * Toggles whether the registration password field shows plain text: checked swaps in
 * HideReturnsTransformationMethod, unchecked restores PasswordTransformationMethod masking.
 */
package com.brivitor.framework.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class RegistPasswordVisibilityListener implements OnCheckedChangeListener {

    private Regist registActivity;

    RegistPasswordVisibilityListener(Regist registActivity2) {
        registActivity = registActivity2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both methods come from getInstance as shared singletons, so repeated toggles allocate
        // nothing new.
        if (isChecked) {
            // 显示密码
            registActivity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            // 隐藏密码
            registActivity.passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }

}
