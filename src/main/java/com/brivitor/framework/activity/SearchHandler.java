/*
 * On message 4881, ends the search state, hides the loading view and passes msg.obj to
 * showResults; 4882 only refreshes resultAdapter, and other codes are ignored.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SearchHandler extends Handler {

    private Search searchActivity;

    SearchHandler(Search search) {
        searchActivity = search;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4881:
                Search.finishSearch(searchActivity);
                searchActivity.loadingView.setVisibility(View.GONE);
                Search.showResults(searchActivity, msg.obj);
                break;
            case 4882:
                searchActivity.resultAdapter.notifyDataSetChanged();
                break;

        }
    }


}
