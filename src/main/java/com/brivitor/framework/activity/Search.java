/*
 * Room search screen. startSearch cancels a still-running SearchRoomTask, starts a new one that
 * reports to searchHandler, clears the list and shows the loading view. showResults takes the
 * result object and keeps only rooms with a positive id and a nickname. It then shows them and
 * starts an ImageDownloadTask for their image URLs on the same handler. showStatus switches
 * between the result list and a message text; startSearch sets the searching flag and finishSearch
 * clears it.
 */
package com.brivitor.framework.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.RoomAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logic.task.ImageDownloadTask;
import logic.task.SearchRoomTask;
import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.util.Logger;
import logic.vo.RoomInfo;

public class Search extends CommTitleActivity  {
		ListView resultList;
		View loadingView;
		EditText keywordInput;
		private TextView emptyText;
		private View searchButton;
		RoomAdapter resultAdapter;
		ImageDownloadTask imageTask;
		SearchRoomTask searchTask;
		long lastQueryTime = 0;
		/**
		 * True from startSearch until finishSearch.
		 */
		boolean searching = false;
		List<String> imageUrls = new ArrayList<String>();
		/**
		 * List owned by this screen and handed to each new RoomAdapter; showResults refills it in
		 * place.
		 */
		List<RoomInfo> results = new ArrayList<RoomInfo>();
		
		Handler searchHandler = new SearchHandler(this); 

		static void finishSearch(Search search) {
			search.searching = false;
		}
		
		// Shows the search result, drops rooms without id or nickname and loads their images
		static void showResults(Search search, Object result) {
			// A null result counts as a failure, and the message shown depends on whether the
			// network is available.
			if(result == null) {
				search.loadingView.setVisibility(View.GONE);
				if(!DisplayUtil.isNetworkAvailable(search)) {
					search.showStatus(true, R.string.network_unavailable);
				} else {
					search.showStatus(true, R.string.search_failed);
				}
			} else {
				try {
					// A result that is not a List throws here and ends in the catch block below.
					List list = (List) result;
					if(list != null && !list.isEmpty()) {
						// Removal goes through the iterator, which allows deleting during the
						// walk. For example, rooms (id 5, "a"), (id 0, "b") and (id 7, "") leave
						// only the first.
						Iterator<RoomInfo> iterator = ((List<RoomInfo>) list).iterator();
						while(iterator.hasNext()) {
							RoomInfo info = iterator.next();
							if(info.id > 0 && !TextUtils.isEmpty(info.nickname)) {
								continue;
							}
							iterator.remove();
						}
						// When every room is dropped, the screen shows the same message as for no
						// result.
						if(list.isEmpty()) {
							search.loadingView.setVisibility(View.GONE);
							search.showStatus(true, R.string.search_no_result);
							return;
						}
						// The rooms are copied into results, so the adapter works on this screen's
						// list and not on the task's.
						search.results.clear();
						search.results.addAll(list);
						// Each result set gets a new adapter, which replaces the one from the
						// previous search.
						search.resultAdapter = new RoomAdapter(search, search.results);
						search.resultList.setAdapter(search.resultAdapter);
						search.resultAdapter.notifyDataSetChanged();
						// Shows the list; the no-result text is set but hidden.
						search.showStatus(false, R.string.search_no_result);
						// The URL list is rebuilt from the kept rooms, skipping empty URLs.
						search.imageUrls.clear();
						for(RoomInfo info : search.results) {
							if(!TextUtils.isEmpty(info.imgUrl)) {
								search.imageUrls.add(info.imgUrl);
							}
						}
						if(!search.imageUrls.isEmpty()) {
							// A download still running for an earlier result is cancelled before
							// the new one starts.
							if(search.imageTask != null && search.imageTask.getStatus() == AsyncTask.Status.RUNNING) {
								search.imageTask.cancel(true);
							}
							// Images go to an "/anchor/" subfolder of the image cache.
							String dir = ImageCache.getCachePath(search, "/anchor/");
							search.imageTask = new ImageDownloadTask(search.searchHandler, search.imageUrls, dir, 4882);
							search.imageTask.execute();
						}
						return;
					}
					// Reached when the list is null or empty.
					search.loadingView.setVisibility(View.GONE);
					search.showStatus(true, R.string.search_no_result);
				} catch (Exception e) {
					if(!DisplayUtil.isNetworkAvailable(search)) {
						search.showStatus(true, R.string.network_unavailable);
					} else {
						search.showStatus(true, R.string.search_failed);
					}
					// Stack traces are printed only when Logger reports debug mode.
					if(Logger.isDebug()) {
						e.printStackTrace();
					}
				}
			}
		}
		
		static void startSearch(Search search, String keyword) {
			// A still-running earlier search is cancelled before the new one starts.
			if(search.searchTask != null && search.searchTask.getStatus() == AsyncTask.Status.RUNNING) {
				search.searchTask.cancel(true);
			}
			search.searchTask = new SearchRoomTask(search.searchHandler, keyword);
			search.searchTask.execute();
			AppUtils.hideKeyboard(search);
			search.searching = true;
			// Removing the adapter clears the previous results from view while the new search
			// runs.
			search.resultList.setAdapter(null);
			search.showStatus(false, R.string.search_no_result);
			search.loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected final void initViews() {
			
		}
		
		@Override
		protected final void initViews2() {
			super.initViews2();
			findViewById(R.id.search_container);
			searchButton = findViewById(R.id.search_search_btn);
			keywordInput = (EditText)findViewById(R.id.search_search_input);
			resultList = (ListView)findViewById(R.id.search_result_list);
			loadingView = findViewById(R.id.search_result_loading);
		}
		
		@Override
		protected final void initListeners() {
			super.initListeners();
			searchButton.setOnClickListener(new SearchClickListener(this));
			resultList.setOnItemClickListener(new SearchItemClickListener(this));
			keywordInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTitle2(getString(R.string.title_search));
			setContentView(R.layout.search);
			super.onCreate(savedInstanceState);
			
		}
		
		
		private void showStatus(boolean page, int src) {
			// The message view is looked up on first use.
			if(emptyText == null) {
				emptyText = (TextView)findViewById(R.id.search_no_result);
			}
			// A src of 0 keeps the current text and only switches visibility.
			if(src != 0) {
				emptyText.setText(src);
			}
			// When page is true the message replaces the list; when false the list is shown and
			// the message hidden.
			if(page) {
				resultList.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				resultList.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
			}
			
		}
		
		// 友盟统计


		@Override
		protected void onPause() {
			super.onPause();
			// Analytics session pause, paired with onResume below.
			MobclickAgent.onPause(this);
		}


		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
			
		}

		@Override
		protected void onStop() {
			super.onStop();
		}

}
