/*
 * Deletes any old file at the path from UpdateManager.getApkPath, then downloads the upgrade
 * package there and reports through manager.sendMessage. It sends 6146 with progress text while
 * connecting and downloading, 6148 with the path when complete, and 6147 on an incomplete download
 * or an error.
 */
package logic.util;

import logic.error.ServiceException;
import logic.download.FileDownloader;

import org.json.JSONException;

final class UpgradeDownloader implements Runnable {
    UpdateManager manager;

    UpgradeDownloader(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public final void run() {
        String apkPath = this.manager.getApkPath("");
        UpdateManager.deleteFile(apkPath);
        try {
            FileDownloader fileDownloader = new FileDownloader(apkPath);
            fileDownloader.setProgressListener(new UpgradeProgressAdapter(this));
            this.manager.sendMessage(6146, 0, "\u8fde\u63a5\u670d\u52a1\u5668...");
            // The download address comes from the "url" field of versionJson, so VersionChecker
            // must have filled it first; a missing field sends 6147.
            fileDownloader.fetch(this.manager.versionJson.getString("url"));
            if (fileDownloader.isComplete()) {
                this.manager.sendMessage(6148, apkPath);
            } else {
                this.manager.sendMessage(6147);
            }
        } catch (ServiceException e) {
            this.manager.sendMessage(6147, e.getMessage());
        } catch (JSONException e2) {
            e2.printStackTrace();
            this.manager.sendMessage(6147);
        }
    }
}
