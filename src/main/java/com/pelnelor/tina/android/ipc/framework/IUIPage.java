package com.pelnelor.tina.android.ipc.framework;

import android.view.View;

/**
 * A page shown by the tina BaseActivity: it builds its view, is told when it is entered and left
 * (each answer becomes its status), and says whether it goes on the back history.
 */
public interface IUIPage<T> {
	void createView(T activity, int changeType);

	View getView();

	int leave(IUIPage<T> to);

	int enter(IUIPage<T> from);

	void setStatus(int status);

	boolean isHistoryInclude();
}
