package com.brivitor.framework.activity;

import logic.vo.LoginInfo;

final class RegistLoginThread extends Thread {

    private Regist registActivity;

    RegistLoginThread(Regist registActivity2) {
        registActivity = registActivity2;
    }

    @Override
    public final void run() {
        // doRegister blocks this worker thread; register runs only when it returns true, with 1 as
        // the first LoginInfo argument.
        boolean success = registActivity.doRegister();
        if (success) {
            LoginInfo info = new LoginInfo(1, registActivity.userName,
                    registActivity.password);
            registActivity.loginHelper.register(info);
        }
    }
}
