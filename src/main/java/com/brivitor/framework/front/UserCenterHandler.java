/*
 * Applies background results on the thread whose looper this Handler uses. Code 6145 toasts a
 * string, 6144 passes a non-null User to updateUser, and 6148 writes a non-null WeiboNum's hostnum
 * into the page's host count text. Any other code is ignored.
 */
package com.brivitor.framework.front;

import android.os.Handler;
import android.os.Message;

import logic.util.DisplayUtil;
import logic.vo.User;
import logic.vo.WeiboNum;

final class UserCenterHandler extends Handler {
	private UserCenterPage page;
	
    UserCenterHandler(UserCenterPage page) {
    	this.page = page;
    }
    
    @Override
    public final void handleMessage(Message msg) {
    	switch(msg.what) {
    		case 6145:
    			String errorMsg = (String) msg.obj;
    			DisplayUtil.showToast(page.activity, errorMsg);
    			break;
    		case 6144:
                if(msg.obj != null) {
                	User userInfo = (User) msg.obj;
                	page.updateUser(userInfo);
                }
                break;
    		
    		case 6148:
    			if(msg.obj != null) {
                	WeiboNum wnum = (WeiboNum) msg.obj;
                	if(wnum != null) {
                		page.hostNumText.setText(wnum.hostnum + "");
                	}
                }
    			break;
    	}
    }
}
