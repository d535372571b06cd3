/*
 * Runs the same keyword search as the search button from the keyboard's action key, sharing
 * lastQueryTime and searching with it so both obey one two-second limit.
 */
package com.brivitor.framework.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import logic.util.DisplayUtil;

final class SearchEditorActionListener implements OnEditorActionListener {

    private Search searchActivity;

    SearchEditorActionListener(Search search) {
        searchActivity = search;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_NULL with key-up passes, so the key-down of the same press returns false and is
        // left to the framework.
        if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP
                && System.currentTimeMillis() - searchActivity.lastQueryTime > 2000
                && !searchActivity.searching) {
            searchActivity.lastQueryTime = System.currentTimeMillis();
            String keyword = searchActivity.keywordInput.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                Search.startSearch(searchActivity, keyword);
            } else {
                DisplayUtil.showToast(searchActivity, R.string.search_keyword_empty);
            }
            // Returning true consumes the event even when only a toast was shown.
            return true;
        }
        return false;
    }


}
