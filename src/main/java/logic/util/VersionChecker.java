/*
 * Asks the server for version information, stores the reply in manager.versionJson and reports
 * once through manager.sendMessage. Message 6145 is sent when a reply with a version field
 * arrives. Only then is forced set, and it is true exactly when isforce is 1. Otherwise 6144 is
 * sent with a fixed text or with a ServiceException's message.
 */
package logic.util;

import logic.error.ServiceException;

import org.json.JSONException;

final class VersionChecker implements Runnable {
    private UpdateManager manager;

    VersionChecker(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public final void run() {
        boolean forced = true;
        int i = 6144;
        String str = "\u7248\u672c\u68c0\u6d4b\u5931\u8d25";
        UpdateManager.resetState(this.manager);
        try {
            this.manager.versionJson = DisplayUtil.checkVersion(this.manager.deviceInfo, AppUtils.getVersionName(this.manager.activity));
            if (!(this.manager.versionJson == null || this.manager.versionJson.getString("version") == null)) {
                i = 6145;
                UpdateManager updateManager = this.manager;
                // A reply without "isforce" throws here and falls to 6144, since i is still
                // unchanged at that point.
                if (this.manager.versionJson.getInt("isforce") != 1) {
                    forced = false;
                }
                updateManager.forced = forced;
            }
        } catch (JSONException e) {
        } catch (ServiceException e2) {
            str = e2.getMessage();
        } catch (Exception e3) {
        }
        this.manager.sendMessage(i, str);
    }
}
