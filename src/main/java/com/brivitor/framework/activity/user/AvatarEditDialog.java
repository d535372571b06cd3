/*
 * Lets the user replace their avatar with a camera photo or a gallery image, then crops it to a
 * 200x200 square and uploads it. onBindView shows the two options, and their clicks lead to
 * captureImage or pickImage, which start activities under request codes 36864 and 36866.
 * handleMessage acts on messages carrying those codes by starting cropImage (36865). After a crop
 * it shows a non-cancelable progress dialog and runs submitChange on its own thread. Progress
 * arrives as 36869, and 100% is turned into success (36871). imagePath is the one file shared by
 * the camera output, the crop output, the upload and the final cleanup.
 */
package com.brivitor.framework.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import java.io.File;

import logic.download.OctetStreamSource;
import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.vo.User;

public final class AvatarEditDialog extends UserInfoEditDialog {

	private RelativeLayout cameraOption = null;

	private RelativeLayout galleryOption = null;

	private ProgressBar progressBar = null;

	private TextView progressText = null;

	Uri imageUri = null;

	/**
	 * Target file for camera and crop output and the source for the upload; replaced by each
	 * capture.
	 */
	String imagePath = null;

	public AvatarEditDialog(UserInfoEdit editActivity, User user, int dialogType) {
		super(editActivity, user, dialogType);
		// Choosing a path here gives the crop a destination even when the image comes from the
		// gallery, since pickImage never sets imagePath.
		this.initImagePath();
	}

	private void cropImage(Uri sourceUri) {
		// 启动系统裁剪
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// The crop result is written to imagePath rather than returned in the Intent, so
		// submitChange reads that file afterwards; equal aspectX and aspectY give a square frame.
		cropIntent.setDataAndType(sourceUri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 2); // 裁剪框比例
		cropIntent.putExtra("aspectY", 2);
		cropIntent.putExtra("outputX", 200); // 输出图片大小
		cropIntent.putExtra("outputY", 200);
		cropIntent.putExtra("output", Uri.fromFile(new File(this.imagePath)));
		this.editActivity.startActivityForResult(cropIntent, 36865);
	}

	/**
	 * 
	 * 拍照获取头像
	 * 
	 * @param dialog
	 */
	static void captureImage(AvatarEditDialog dialog) {
		Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Each capture gets a new file name under the "/face/" cache, built from the thread CPU
		// time; the 36864 branch later crops that same file in place.
		dialog.imagePath = ImageCache.getCachePath(dialog.editActivity,
				"/face/")
				+ SystemClock.currentThreadTimeMillis() + "_pic.jpg";
		dialog.imageUri = Uri.fromFile(new File(dialog.imagePath));
		captureIntent.putExtra("output", dialog.imageUri);
		dialog.editActivity.startActivityForResult(captureIntent, 36864);
	}

	/**
	 * 
	 * 从相册选择头像
	 * 
	 * @param dialog
	 */
	static void pickImage(AvatarEditDialog dialog) {
		// No output path is given, so the chosen image comes back only as the result Intent's data
		// URI, read in the 36866 branch.
		Intent pickIntent = new Intent("android.intent.action.PICK", null);
		pickIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		dialog.editActivity.startActivityForResult(pickIntent, 36866);
	}

	private void initImagePath() {
		// Builds a fresh path and then clears any file already there; if that file can't be
		// deleted, deleteTempImage calls back here to choose another name.
		String currentPath = ImageCache.getCachePath(this.editActivity,
				"/face/");
		this.imagePath = currentPath + SystemClock.currentThreadTimeMillis()
				+ "_pic.jpg";
		this.imageUri = Uri.parse("file://" + this.imagePath);
		this.deleteTempImage();
	}

	private void deleteTempImage() {
		// Exceptions are swallowed, so a failed cleanup never interrupts the caller.
		try {
			File fTemp = new File(this.imagePath);
			if (fTemp.exists()) {
				// 删除失败则换一个路径
				if (!fTemp.delete()) {
					this.initImagePath();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 36864:// 拍照完成
			// 调用裁剪
			this.cropImage(Uri.fromFile(new File(this.imagePath)));
			break;
		case 36866:// 相册选择完成
			// msg.obj is the result Intent; when it is null nothing happens and no crop starts.
			Intent data = (Intent) msg.obj;
			if (data != null) {
				this.cropImage(data.getData());
			}
			break;
		case 36865:// 裁剪完成
			// A null result means the crop returned no data, so the user only gets a retry toast.
			if (msg.obj != null) {
				try {
					View contentView = this
							.inflateLayout(R.id.edit_dialog_avatar_submit);
					this.progressBar = (ProgressBar) contentView
							.findViewById(R.id.progress_bar);
					this.progressText = (TextView) contentView
							.findViewById(R.id.progress_text);
					// No title and no buttons, and cancelling is then disabled, so the dialog
					// closes only through the failure or progress branches.
					this.showDialog(null, contentView, false, false);
					// 阻止误操作，提示用户完成任务
					this.dialog.setCancelable(false);
					this.startSubmit();
				} catch (Exception e) {
					e.printStackTrace();
					// Failing to build the progress view is reported exactly like a failed upload.
					this.postCode(36870);
				}
			} else {
				// 裁剪失败
				DisplayUtil.showToast(this.editActivity, "照片获取失败，请重试！");
			}
			break;
		case 36870:// 更新失败
			// Closes the progress dialog before the error toast; a message in msg.obj replaces the
			// default text.
			this.dialog.cancel();
			String error = "上传头像失败，网络不给力，稍后重试！";
			if (msg.obj != null) {
				error = msg.obj.toString();
			}
			DisplayUtil.showToast(this.editActivity, error);
			break;
		case 36871:// 更新成功
			// submitChange already stored the new picurl in user, so the activity gets the updated
			// user, shows the local cropped file, and the temp file is removed; super then saves
			// the user and shows the success toast.
			if (this.imagePath != null) {
				this.editActivity.setUser(this.user);
				this.editActivity.showAvatarFromPath(this.imagePath);
				this.deleteTempImage();
			}
			super.handleMessage(msg);
			break;
		case 36869:// 上传进度
			if (msg.obj != null) {
				// For example obj "连接服务器..." with arg1 0 displays "连接服务器... 0%". progressBar and
				// progressText are set only by the 36865 branch, which must run first.
				String message = msg.obj.toString() + " " + msg.arg1 + "%";
				this.progressText.setText(message);
			}
			this.progressBar.setProgress(msg.arg1);
			if (msg.arg1 == 100) {
				this.dialog.cancel();
				this.postCode(36871);
			}
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}

	@Override
	protected final void submitChange() {
		// Runs on the SubmitThread. The upload blocks until it finishes, and the listener reports
		// progress as it goes. A null picture URL posts 36870, and an exception posts its message
		// through postResult.
		try {
			// 提交头像到服务器
			OctetStreamSource contentSource = new OctetStreamSource(
					this.imagePath);
			contentSource
					.setProgressListener(new AvatarUploadListener(this));
			this.editActivity.sendMessage(36869, 0, "连接服务器...");
			// 阻塞式提交
			String picture = DisplayUtil.uploadAvatar(this.user.idx,
					contentSource);
			if (picture != null) {
				this.user.picurl = picture;
				// 提交成功
				this.editActivity.sendDefault("上传完成");
			} else {
				this.postCode(36870);
			}
		} catch (Exception e) {
			this.postResult(e.getMessage());
		}
	}

	@Override
	protected final void startSubmit() {
		// Unlike the base version this shows no loading indicator, because the progress dialog
		// shown by the 36865 branch is used instead.
		new SubmitThread(this).start();
	}

	@Override
	protected final void onBindView() {
		// The title and cancel flags are true but the checkbox flag is false, so showDialog adds
		// only a cancel button; the option rows themselves act as the choices.
		View contentView = this.inflateLayout(R.id.edit_dialog_avatar_choose);
		this.cameraOption = (RelativeLayout) contentView
				.findViewById(R.id.avatar_capture_option);
		this.galleryOption = (RelativeLayout) contentView
				.findViewById(R.id.avatar_gallery_option);
		// 单击事件监听
		View.OnClickListener clickListener = new AvatarOptionListener(this);
		this.cameraOption.setOnClickListener(clickListener);
		this.galleryOption.setOnClickListener(clickListener);
		// 触摸事件监听
		View.OnTouchListener touchListener = new TouchBackgroundListener();
		this.cameraOption.setOnTouchListener(touchListener);
		this.galleryOption.setOnTouchListener(touchListener);
		// 显示对话框 - 取消按钮
		this.showDialog("设置头像", contentView, false, true);
	}

	@Override
	protected final void finalize() {
		// Deletes a leftover temp image when the dialog object is collected.
		this.deleteTempImage();
		super.finalize();
	}

}
