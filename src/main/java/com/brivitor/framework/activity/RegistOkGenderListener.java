/*
 * Copies the gender choice into currentUser.sex as 男 or 女 whenever the radio group changes.
 */
package com.brivitor.framework.activity;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

final class RegistOkGenderListener implements OnCheckedChangeListener {

    private RegistOk registOkActivity;

    RegistOkGenderListener(RegistOk registOk) {
        registOkActivity = registOk;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignored until currentUser is set, so a change made earlier is lost.
        if (registOkActivity.currentUser == null) {
            return;
        }
        // Reads the group's checked id, so any other id leaves sex unchanged.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.boy_id:
                registOkActivity.currentUser.sex = "男";

                break;
            case R.id.girl_id:
                registOkActivity.currentUser.sex = "女";
                break;
        }
    }


}
