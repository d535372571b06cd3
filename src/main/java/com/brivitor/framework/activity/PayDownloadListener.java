package com.brivitor.framework.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link on the bank-card pay page is handed to the system (browser or download manager).
 */
final class PayDownloadListener implements DownloadListener {

	private BankCardPayActivity activity;

	PayDownloadListener(BankCardPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
