/*
 * Handles rank results on the handler's thread. Message 12561 carries the raw list text, which is
 * parsed into Rank items whose picture and gift image URLs are queued in faceUrls, then bound to a
 * fresh RankAdapter; message 12562 only refreshes the existing adapter, and other codes are
 * ignored.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;

import com.brivitor.framework.adapter.RankAdapter;

import logic.util.DisplayUtil;
import logic.vo.Rank;

final class RankHandler extends Handler {

    private RankActivity rankActivity;

    RankHandler(RankActivity rankActivity2) {
        rankActivity = rankActivity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 12561:
                // String.valueOf turns a null obj into the text null rather than throwing.
                String data = String.valueOf(msg.obj);
                try {
                    rankActivity.ranks = DisplayUtil.parseList(data, Rank.class);
                    // A null parse result shows the error view and stops; an empty list skips the
                    // URL loop and falls through to the empty state below.
                    if (rankActivity.ranks == null || rankActivity.ranks.size() <= 0) {
                        if (rankActivity.ranks == null) {
                            RankActivity.showError(rankActivity);
                            return;
                        }
                    } else {
                        String url;
                        int giftId;
                        for (int i = 0; i < rankActivity.ranks.size(); i++) {
                            url = rankActivity.ranks.get(i).pic_url;
                            giftId = rankActivity.ranks.get(i).gift_id;
                            if (url != null && url.length() > 0) {
                                rankActivity.faceUrls.add(url);
                            }
                            // Gift ids build a URL as imageBaseUrl plus the id plus .jpg, so id 7
                            // gives imageBaseUrl followed by 7.jpg.
                            if (giftId > 0) {
                                rankActivity.faceUrls.add(rankActivity.imageBaseUrl + giftId + ".jpg");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or field failure clears ranks, so a list parsed before the failure
                    // is not shown.
                    rankActivity.ranks = null;
                    e.printStackTrace();
                    RankActivity.showError(rankActivity);
                    return;
                }
                if (rankActivity.faceUrls != null && rankActivity.faceUrls.size() > 0) {
                    RankActivity.preloadFaces(rankActivity);
                }
                if (rankActivity.ranks == null || rankActivity.ranks.size() == 0) {
                    RankActivity.showEmptyState(rankActivity);
                    return;
                } else {
                    RankActivity.hideLoadingLayout(rankActivity);
                    // A new adapter is built on each load, carrying the current filter type.
                    rankActivity.listAdapter = new RankAdapter(rankActivity.activity, rankActivity.ranks, rankActivity.currentType);
                    rankActivity.rankList.setAdapter(rankActivity.listAdapter);
                    rankActivity.listAdapter.notifyDataSetChanged();
                    return;
                }

            case 12562:
                rankActivity.listAdapter.notifyDataSetChanged();
                return;

            default:
                return;
        }
    }


}
