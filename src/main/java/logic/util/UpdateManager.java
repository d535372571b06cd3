/*
 * Runs an in-app upgrade: checking the server version, asking the user, downloading the package
 * and launching its installer. Background work runs on threads from runInBackground and reports
 * back through sendMessage; the given handler, or an own UpdateHandler, delivers those messages to
 * handleUpdateMessage. checkUpdate shows a loading message and starts VersionChecker. A 6145
 * message calls needsUpdate, which reads versionJson, so versionJson must be set by then.
 */
package logic.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应在线升级
 */
public final class UpdateManager {
    /** 处理消息使用 */
    BaseActivity activity = null;
    /** 消息处理器 */
    private Handler handler = null;
    /** 升级信息JSON对象 */
    JSONObject versionJson = null;
    /** 升级进度条 */
    private ProgressBar progressBar = null;
    /** 提示对话框 */
    private AlertDialog dialog = null;
    /** 升级进度文案 */
    private TextView progressText = null;
    /** 设备信息 */
    String deviceInfo = null;
    /** 执行后台操作的线程 */
    private Thread downloadThread = null;
    /** 是否强制下载 */
    boolean forced = false;
    /** 是否已开始了安装 */
    boolean installStarted = false;

    @SuppressLint("HandlerLeak")
    public UpdateManager(BaseActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Without a caller handler, messages come back to this manager through UpdateHandler; with
        // one, they go to the caller's handler instead.
        if (this.handler == null) {
            this.handler = new UpdateHandler(this); // 自己处理消息
        }
        this.deviceInfo = new DeviceInfo(activity).collect();

        // 清理升级包
        deleteFile(getApkPath(""));
    }

    /** 在后台运行一个线程 */
    private void runInBackground(Runnable runnable) {
        // Each call replaces downloadThread, so the field refers only to the task started most
        // recently.
        this.downloadThread = new Thread(runnable);
        this.downloadThread.start();
    }

    /**
     * 删除APK文件
     * 
     * @param path
     *            文件路径
     * @return 是否已删除
     */
    static boolean deleteFile(String path) {
        File apkFile = new File(path);
        // A missing file counts as deleted, so the result is false only when an existing file
        // could not be removed.
        return apkFile.exists() ? apkFile.delete() : true;
    }

    /**
     * 获取Apk的保存路径
     * 
     * @param extentionName
     *            文件名后缀
     * @return 路径
     */
    final String getApkPath(String extentionName) {
        // getCachePath returns a folder ending in "/", so an empty suffix gives
        // LiveroomClient_android.apk inside that folder.
        String path = ImageCache.getCachePath(activity, "/") + "LiveroomClient_android"
                + extentionName + ".apk";
        File tFile = new File(path);
        // An existing copy is deleted first; if that fails, the thread CPU time is appended, e.g.
        // "1234" gives LiveroomClient_android1234.apk, and the check repeats with that name.
        if (tFile.exists() && !tFile.delete()) {
            // 有重名文件，而且删除不了，则改名新文件，递归
            return getApkPath(extentionName + android.os.SystemClock.currentThreadTimeMillis());
        }
        return path;
    }

    /**
     * 显示对话框
     * 
     * @param message
     *            提示文案
     */
    private void showUpdateDialog(String message) {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity); // 在builder中操作Dialog界面
        builder.setMessage(message).setPositiveButton("立即更新", new BackDialogListener(this));
        // A forced update has no postpone button, and the dialog cannot be dismissed, so accepting
        // is the only choice.
        if (!forced) {
            builder.setNegativeButton("稍后再说", new CodeDialogListener(this));
        }

        // 创建Dialog并显示
        dialog = builder.show();
        dialog.setCancelable(false); // 不可点击消除
    }

    /** 显示进度对话框 */
    final void showProgressDialog() {
        // 将版本JSON所在的VIEW显示
        RelativeLayout relativeLayout = null;
        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.gamescore, null);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.msgLayout);
        rl.setVisibility(View.VISIBLE);
        relativeLayout = rl;

        // 显示进度
        View v = relativeLayout.getRootView();
        // The inflated view is never attached to a parent, so its root is the gamescore layout
        // itself, and the bar and text are looked up there.
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        progressText = (TextView) v.findViewById(R.id.progressText);
        // This replaces any confirm dialog held in the field, so later 6146 and 6147 messages
        // close the progress dialog.
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(false); // 不可点击消除
        dialog.setView(v);
        dialog.show();
        // The download thread starts only after progressBar and progressText are set, so progress
        // messages find them ready.
        runInBackground(new UpgradeDownloader(this));
    }

    protected final void sendMessage(int wht) {
        sendMessage(wht, 0, null);
    }

    protected final void sendMessage(int wht, Object obj) {
        sendMessage(wht, 0, obj);
    }

    protected final void sendMessage(int what, int lparm, Object obj) {
        if (this.handler != null) {
            // lparm becomes arg1 and arg2 is 0; once finalize has cleared handler, messages are
            // dropped.
            Message msg = this.handler.obtainMessage(what, lparm, 0, obj);
            msg.sendToTarget();
        }
    } // @end sendMessage(int,int,Object)

    /** 处理消息 */
    public final void handleUpdateMessage(Message m) {
        switch (m.what) {
        case 6150: // 开始检测版本
            activity.showLoading("正在检测版本...");
            break;
        case 6144: // 版本检测失败
            if (m.obj != null) {
                DisplayUtil
                        .showToast(activity, m.obj.toString());
            } else {
                DisplayUtil
                        .showToast(activity, "版本检测失败");
            }
            activity.hideLoading();
            break;
        case 6147: // 下载失败
            DisplayUtil
                    .showToast(activity, "下载升级包失败");
            // 6147 and 6146 need showProgressDialog to have run first, because they use dialog,
            // progressBar and progressText.
            dialog.cancel();
            break;
        case 6146: // 下载进度
            // arg1 is the percentage; at 100 the progress dialog is closed.
            progressBar.setProgress(m.arg1);
            if (m.obj != null) {
                progressText.setText(m.obj.toString());
            }
            if (m.arg1 == 100) {
                dialog.cancel();
            }
            break;
        case 6148: // 安装升级包
            // obj must hold the local APK path, and its string form goes to installApk.
            installApk(m.obj.toString());
            break;
        case 6145: // 版本检测完成
            activity.hideLoading();
            // needsUpdate also returns false when versionJson has no version, so that case shows
            // the already-latest toast as well; when it returns true, any dialog has already been
            // opened inside needsUpdate.
            if (!needsUpdate()) {
                DisplayUtil
                        .showToast(activity, "当前已是最新版本");
            }
            // 已有新版本，不弹出消息
            break;
        default:
            break;
        }

    }

    /** 安装Apk */
    public final void installApk(String localPath) {
        DisplayUtil
                .showToast(activity, "下载升级包完成，开始安装...");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在新任务中启动
        intent.setDataAndType(Uri.fromFile(new File(localPath)),
                "application/vnd.android.package-archive");
        // 6149 is the request code passed back to the activity's onActivityResult; installStarted
        // is set once the installer is launched, not when installation ends.
        activity.startActivityForResult(intent, 6149);
        installStarted = true;
    }

    // GETTER
    public final boolean isForced() {
        return forced;
    }

    public final boolean isInstallStarted() {
        return installStarted;
    }

    // 各种方法
    /** 检测新版本 */
    public final void checkUpdate() {
        sendMessage(6150);
        runInBackground(new VersionChecker(this));
    } // @end checkUpdate()

    /** 关闭进度提示 */
    public final void dismissProgress() {
        activity.hideLoading();
    }

    /** 关闭登录检查的进度提示，再检测新版本：检测结果(6144/6145)让启动页继续跳转 */
    public final void dismissProgress2() {
        dismissProgress();
        checkUpdate();
    }

    /** 检测前清除强制升级与已开始安装的标记 */
    static void resetState(UpdateManager manager) {
        manager.forced = false;
        manager.installStarted = false;
    }

    /**
     * 判断是否有新版本，有则按网络情况提示更新
     * 
     * @return 是否需要提示更新
     */
    public final boolean needsUpdate() {
        try {
            // Both versions go through AppUtils.parseNumber and are compared as floats, so a
            // server version equal to or older than the installed one returns false at once.
            float fVersionNew = AppUtils.parseNumber(versionJson.getString("version"));
            float fVersion = AppUtils.parseNumber(AppUtils.getVersionName(activity));
            if (!(fVersion < fVersionNew)) {
                return false;
            }

            int intNetWorkType = DisplayUtil.getNetworkType(activity);
            // Network type 0 reports that an update is due without opening any dialog.
            if (intNetWorkType == 0) {
                return true;
            }
            if (forced) {
                if (DisplayUtil.isNetworkAvailable(activity)) {
                    // For a forced update, type 1 still asks first with the non-Wi-Fi warning,
                    // while any other type starts the download at once; with no network available
                    // nothing is shown.
                    if (intNetWorkType == 1) {
                        showUpdateDialog("有新版本进行更新，当前您使用的不是wifi网络，是否确定要更新？");
                    } else {
                        // 直接展现进度对话框，同时开启后台线程下载升级包
                        showProgressDialog();
                    }
                }
            } else {
                try {
                    if (DisplayUtil.isNetworkAvailable(activity)) {
                        // 需要有网络
                        if (intNetWorkType == 1) {
                            showUpdateDialog("有新版本进行更新，当前您使用的不是wifi网络，是否确定要更新？");
                        } else {
                            showUpdateDialog("有新版本进行更新，是否确定要更新？");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return true; // 不管网络怎样，都认为需要提示
        } catch (JSONException e) {
            // A missing version field in versionJson counts as no update.
            return false;
        }

    }

    @Override
    protected final void finalize() {
        // Clearing handler makes sendMessage drop any message that background threads post later.
        downloadThread = null;
        handler = null;
        activity = null;
        versionJson = null;
        progressBar = null;
        dialog = null;
    }
}
