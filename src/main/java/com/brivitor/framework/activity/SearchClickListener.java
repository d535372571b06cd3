/*
 * Search button listener that starts a search for the typed keyword, or toasts that the keyword is
 * empty. Clicks are dropped while a search runs or within two seconds of the last accepted one.
 */
package com.brivitor.framework.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import logic.util.DisplayUtil;

final class SearchClickListener implements OnClickListener {

    private Search searchActivity;

    SearchClickListener(Search search) {
        searchActivity = search;
    }

    @Override
    public final void onClick(View v) {
        if (System.currentTimeMillis() - searchActivity.lastQueryTime > 2000
                && !searchActivity.searching) {
            // Stamped before the empty check, so an empty submit also starts the two-second wait.
            searchActivity.lastQueryTime = System.currentTimeMillis();
            String keyword = searchActivity.keywordInput.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                Search.startSearch(searchActivity, keyword);
            } else {
                DisplayUtil.showToast(searchActivity, R.string.search_keyword_empty);
            }
        }
    }


}
