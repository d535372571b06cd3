/*
 * Shows one page at a time in the activity and keeps a stack of earlier pages for back navigation.
 * changePage lets the old page leave, builds and shows the new one, lets it enter, and pushes the
 * old page onto history if it opts in. onBackPressed0 pops the latest page and returns to it with
 * type -1, so that page is not pushed again.
 */
package com.pelnelor.tina.android.ipc.framework;

import android.app.Activity;
import android.os.Bundle;

import com.pelnelor.tina.android.service.AService;

import java.util.LinkedList;

public abstract class BaseActivity extends Activity {

    protected final LinkedList<IUIPage<Activity>> history = new LinkedList<>();

    public IUIPage<Activity> curPage;

    public AService mAService;

    public final IUIPage<Activity> changePage(IUIPage<Activity> toPage, final int changeType) {
        IUIPage<Activity> ret;
        // A null target, or the page already shown, changes nothing and returns the current page.
        if (curPage != toPage && toPage != null) {
            if (curPage != null) {
                curPage.setStatus(curPage.leave(toPage));
            }
            toPage.createView(BaseActivity.this, changeType);
            setContentView(toPage.getView());
            toPage.setStatus(toPage.enter(curPage));
            // -1 marks a back navigation, which must not push onto the history
            if (changeType != -1) {
                if (curPage != null) {
                    if (curPage.isHistoryInclude()) {
                        history.add(curPage);
                    }
                }
            }
            ret = curPage = toPage;
        } else {
            ret = curPage;
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected final void onBackPressed0() {
        IUIPage<Activity> iUIPage = history.isEmpty() ? null : history.removeLast();
        if (iUIPage == null) {
            super.onBackPressed();
        }
        changePage(iUIPage, -1);
    }

    @Override
    protected void onDestroy() {
        history.clear();
        super.onDestroy();
    }
}
