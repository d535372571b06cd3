/*
 * Opens the current banner ad's content string as a URL in a viewing activity when the auto-scroll
 * pager reports a click, reading NavHallView's pager and ads list.
 */
package com.brivitor.framework.view;

import android.content.Intent;
import android.net.Uri;

import cn.trinea.android.view.autoscrollviewpager.b_2;

import logic.util.StringUtil;

import logic.vo.AdsVo;

final class AdBannerClickListener implements b_2{

	private NavHallView hallView;
	
	AdBannerClickListener(NavHallView hallView) {
		this.hallView = hallView;
	}

	@Override
	public final void a() {
		// The pager position indexes hallView.ads directly, so the pages and that list must stay
		// in the same order.
		int currentIndex = hallView.adPager.getCurrentItem();
        AdsVo ad = hallView.ads.get(currentIndex);
        if (ad!=null) {
        	String url = ad.getContent();
			if (StringUtil.isNotEmpty(url)) {
	        	Uri uri = Uri.parse(url); 
				Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
				hallView.context.startActivity(intent); 
			}
		}
	}

}
