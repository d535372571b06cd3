package com.brivitor.a9513.client;

import android.app.Application;
import android.os.Environment;

import com.b.a.b.a.i;
import com.b.a.b.f;
import com.b.a.b.g;
import com.b.a.b.h;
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

/**
 * Application that exposes itself through getInstance and owns the TinaClient that the service
 * shares.
 */
public class IMApp extends Application {
	private static IMApp instance;
	private TinaClient tina;
	private PushAgent pushAgent;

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
		// instance must be set first because getInstance is read right below.
		instance = this;
		PrefKeys.EMPTY_VALUE = AppUtils.getDeviceId2(this);
		IMApp instane = this.getInstance();
		h config = new h(instane);
		boolean expandDisk = ImageCache.isSdCardMounted();
		if (expandDisk) {
			String path = Environment.getExternalStorageDirectory().getPath();
			path = path + File.separator + "/9513/image/";
			File file = new File(path);
			// The external directory is only passed to the config if it already exists, and
			// nothing here creates it. The second argument is 50 * 1024 * 1024 = 52,428,800.
			if (file.exists()) {
				config.a(new com.b.a.a.a.a.a_2(file, 50 * 1024 * 1024)).a(
						new com.b.a.a.a.b.c());
			}
		}
		g backConfig = config.a().a(i.FIFO).b()
				.a(new com.b.a.a.b.a.a_2(10 * 1024 * 1024)).c();
		// 全局初始化此配置
		f.a().a(backConfig);

		// The client is only constructed here. init runs later through initTina, which
		// KernelService.onCreate calls.
		tina = new TinaClient();

		AnalyticsConfig.setAppkey(instance, "YOUR_UMENG_APPKEY");

		this.pushAgent = PushAgent.getInstance(instance);
		this.pushAgent.setAppkeyAndSecret("YOUR_UMENG_APPKEY",
				"YOUR_UMENG_MESSAGE_SECRET");
		this.pushAgent.setDebugMode(false);

		this.pushAgent.setMessageHandler(new PushMessageHandler());
		this.pushAgent.setNotificationClickHandler(new PushClickHandler());

		String appId = AppUtils.getChannelFromApk(instance, "cztchannel");
		// A missing or empty channel value falls back to "9513".
		if (appId == null || "".equals(appId)) {
			PrefKeys.APP_ID = "9513";
		} else {
			PrefKeys.APP_ID = appId;
		}

		DisplayUtil.init(instance);

		new EmojiLoader(instance).loadAsync();
	}
}
