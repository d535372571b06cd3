/*
 * Application class that sets up process-wide state once in onCreate. It stores a static instance
 * and the device-derived PrefKeys.EMPTY_VALUE, configures Universal Image Loader caches, creates a
 * TinaClient, sets up Umeng analytics and push handlers, sets the channel-based APP_ID,
 * initializes DisplayUtil and starts an async emoji load. The TinaClient is only created here;
 * KernelService calls initTina later, and getTina returns null before onCreate.
 */
package com.brivitor.a9513.client;

import android.app.Application;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;

import java.io.File;

import com.brivitor.a9513.client.push.PushClickHandler;
import com.brivitor.a9513.client.push.PushMessageHandler;
import com.pelnelor.tina.android.core.TinaClient;
import logic.shared.PrefKeys;
import logic.task.EmojiLoader;
import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.ImageCache;

public class IMApp extends Application {
	private static IMApp instance;
	private TinaClient tina;
	private PushAgent pushAgent;

	/**
	 * Null until onCreate has run.
	 */
	public static IMApp getInstance() {
		return instance;
	}

	public final TinaClient getTina() {
		return tina;
	}

	public final void initTina() {
		tina.init(getApplicationContext());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		PrefKeys.EMPTY_VALUE = AppUtils.getDeviceId2(this);
		IMApp instane = this.getInstance();
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(instane);
		// A custom disc cache is set only when external storage is mounted and the image directory
		// already exists.
		boolean expandDisk = ImageCache.isSdCardMounted();
		if (expandDisk) {
			String path = Environment.getExternalStorageDirectory().getPath();
			path = path + File.separator + "/9513/image/";
			File file = new File(path);
			if (file.exists()) {
				// Caps the disc cache at 50 MB (50 × 1024 × 1024 = 52,428,800 bytes) and names
				// cached files by their MD5 hash.
				config.discCache(new TotalSizeLimitedDiscCache(file, 50 * 1024 * 1024)).discCacheFileNameGenerator(
						new Md5FileNameGenerator());
			}
		}
		// The memory cache holds 10 MB with first-in-first-out eviction, and each image is kept in
		// memory at only one size.
		ImageLoaderConfiguration backConfig = config.denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.FIFO).writeDebugLogs()
				.memoryCache(new FIFOLimitedMemoryCache(10 * 1024 * 1024)).build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(backConfig);

		tina = new TinaClient();

		AnalyticsConfig.setAppkey(instance, "YOUR_UMENG_APPKEY");

		this.pushAgent = PushAgent.getInstance(instance);
		this.pushAgent.setAppkeyAndSecret("YOUR_UMENG_APPKEY",
				"YOUR_UMENG_MESSAGE_SECRET");
		this.pushAgent.setDebugMode(false);

		this.pushAgent.setMessageHandler(new PushMessageHandler());
		this.pushAgent.setNotificationClickHandler(new PushClickHandler());

		String appId = AppUtils.getChannelFromApk(instance, "cztchannel");
		// A null or empty channel value falls back to APP_ID "9513".
		if (appId == null || "".equals(appId)) {
			PrefKeys.APP_ID = "9513";
		} else {
			PrefKeys.APP_ID = appId;
		}

		DisplayUtil.init(instance);

		new EmojiLoader(instance).loadAsync();
	}
}
