/*
 * Forwards download progress to the manager as message 6146. The value, truncated to an int, is
 * the first argument, and the text shows it to one decimal place: 42.57 gives 42 and text ending
 * in 42.6%.
 */
package logic.util;

import logic.listener.ProgressCallback;

final class UpgradeProgressAdapter implements ProgressCallback {
    private UpgradeDownloader task;

    UpgradeProgressAdapter(UpgradeDownloader upgradeDownloader) {
        this.task = upgradeDownloader;
    }

    @Override
    public final void onProgress(float f) {
        this.task.manager.sendMessage(6146, (int) f, String.format("\u6b63\u5728\u4e0b\u8f7d\u5347\u7ea7\u5305...%.1f%s", Float.valueOf(f), "%"));
    }
}
