/*
 * Drives one paged game list screen. getGameView builds the list, its status panel and a footer,
 * and requestGameDate starts the first load only when no adapter exists yet. requestData posts
 * offset and limit parameters to an endpoint chosen by gameListType. dealRequestSuccess turns the
 * parsed GameAppInfo entries into GameListItem rows and refreshes the adapter. Reaching the bottom
 * of the list posts a message to the handler, which loads the next page unless a load is running
 * or the last page was seen. The isLoading, noData and hasCache flags are shared by all of these
 * paths, and failures turn the visible status view into a retry prompt.
 */
package cn.dm.common.gamecenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ad.report.AdReportType;
import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.GameListViewAdapter;
import cn.dm.common.gamecenter.adapter.item.GameListItem;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.util.NetworkUtils;
import cn.dm.common.gamecenter.view.MyGameListView;
import cn.dm.common.gamecenter.view.MyGameListView.OnBorderListener;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.networktool.Request.Method;
import cn.dm.networktool.Response.ErrorListener;
import cn.dm.networktool.Response.Listener;
import cn.dm.networktool.VolleyError;
import cn.dm.networktool.toolbox.CustomStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListControll extends AbstractControll {

	private static final String TAG = "GameListControll";
	private MyGameListView gameListView;
	private GameListViewAdapter gameListViewAdapter;
	/**
	 * Backing rows for the adapter, created in getGameView; requestData reads its size, so
	 * getGameView must run before any request is made.
	 */
	List gameListItem;
	private int cid = 0;
	/**
	 * True from the moment a cached reply is shown until refreshView handles the next reply with
	 * an adapter already set; while true, requests use offset 0 and getGameList clears the rows,
	 * so the network page replaces the cached one.
	 */
	boolean hasCache = false;
	/**
	 * Set once a network page comes back shorter than the page size; after that neither scrolling
	 * nor requestData sends anything more for this list.
	 */
	boolean noData = false;

	public GameListControll(AbstractActivity activity, int gameListType) {
		super(activity, gameListType);
	}

	/**
	 * 分类进入gamelist
	 */
	public GameListControll(AbstractActivity activity, int gameListType, int cid) {
		super(activity, gameListType);
		this.cid = cid;
	}

	OnBorderListener listBorderListener = new OnBorderListener() {

		@Override
		public void onTop() {

		}

		@Override
		public void onBottom() {
			// Posted through the handler rather than loading inline, so the load-more check runs
			// as a separate message on the handler's thread.
			handler.sendEmptyMessage(ScrollToBottom);
		}
	};

	AdapterView.OnItemClickListener gameListClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// 点击上报
			GameAppInfo paramInf = (GameAppInfo) ((GameListItem) gameListItem.get(position)).getParamInf();
			// Only entries whose vendor is appwall get a click report; position is used as-is both
			// as the index into gameListItem and as the reported slot.
			if ("appwall".equals(paramInf.getVendor())) {
				reportUtils.doReportClick(paramInf, AdReportType.LIST_AD, position);
			}

			// 传递数据跳转到详情页
			DownloadAppInfo appInfo = ((GameListItem) gameListItem.get(position)).getDownloadAppInfo();
			Bundle bundle = new Bundle();
			bundle.putSerializable("gameListAppInfo", appInfo);
			Intent intent = new Intent(mContext, AppDetailActivity.class);
			intent.putExtras(bundle);
			// The row position doubles as the request code of the detail screen.
			mContext.startActivityForResult(intent, position);
		}
	};

	private static final int ScrollToBottom = 0;// 滚动条刷新
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ScrollToBottom:
				// requestData repeats these checks, but testing here too keeps the footer from
				// switching to its loading state when no request will be sent.
				if (!isLoading && !noData) {
					requestData();
					listView_footer_layout.setVisibility(View.VISIBLE);
					listView_footer_progress.setVisibility(View.VISIBLE);
					listView_footer_refresh.setVisibility(View.GONE);
					listView_footer_loading.setText(R.string.network_status_point_1);
				}

				break;
			default:
				break;
			}
		}
	};

	View newgamelist_network_statusView;
	View listView_footer_layout;
	TextView tv_network_status;
	TextView tv_network_restatus;
	View view_network_progressbar;
	TextView listView_footer_loading;
	View listView_footer_progress;
	TextView listView_footer_refresh;

	/**
	 * Each helper touches its view only if that view is visible, so a failed first load updates
	 * the full-screen status and a failed later page updates the footer.
	 */
	final void dealRequestFail() {
		networkStatusHandler();
		listViewNetwrokStatusHandler();
	}

	private void networkStatusHandler() {
		if (newgamelist_network_statusView.getVisibility() == View.VISIBLE) {
			tv_network_status.setText(R.string.network_status_point_2);
			view_network_progressbar.setVisibility(View.GONE);
			tv_network_restatus.setVisibility(View.VISIBLE);
			tv_network_restatus.setOnClickListener(refreshClick);
		}
	}

	private void listViewNetwrokStatusHandler() {
		if (listView_footer_layout.getVisibility() == View.VISIBLE) {
			listView_footer_loading.setVisibility(View.VISIBLE);
			listView_footer_progress.setVisibility(View.GONE);
			listView_footer_loading.setText(R.string.network_status_point_2);
			listView_footer_refresh.setVisibility(View.VISIBLE);
			listView_footer_refresh.setText(R.string.network_status_point_3);
			listView_footer_refresh.setOnClickListener(refreshClick);
		}
	}

	final void requestData() {
		// This only prompts the user; execution continues and the request is still queued.
		if (!NetworkUtils.hasNetwork(mContext)) {
			NetworkUtils.netSettingDialog(mContext);
		}
		if (noData || isLoading) {
			// 如果没更多数据 或者 正在加载 则不请求
			return;
		}
		// Set before queueing so that repeated scroll or retry events are ignored until the
		// network reply or the error clears it; the cache reply leaves it set.
		isLoading = true;

		String url = null;

		// Type 2 is the category list and also sends cid in getGameListParamInf; any other type
		// than 0, 1 or 2 leaves url null.
		switch (gameListType) {
		case 0:
			url = "http://api.gamecenter.example/g/game/latest";
			break;
		case 1:
			url = "http://api.gamecenter.example/g/game/best";
			break;
		case 2:
			url = "http://api.gamecenter.example/g/game/cat_best";
			break;
		}

		// 列表为空时才传入缓存回调（POST 请求）
		CustomStringRequest stringRequest = new CustomStringRequest(Method.POST, url, getGameListParamInf(), gameListItem.size() <= 0 ? new Listener<String>() {

			@Override
			public void onResponse(final String response) {
				// Registered only when the list was empty at request time, so only a first page
				// can arrive from cache; marking hasCache makes the following network reply
				// replace these rows instead of appending.
				hasCache = true;
				dealRequestSuccess(response, true);
			}
		} : null, new Listener<String>() {

			@Override
			public void onResponse(final String response) {
				// The network reply, not the cache reply, ends the loading state.
				isLoading = false;
				dealRequestSuccess(response, false);
			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				isLoading = false;
				dealRequestFail();
			}
		});

		VolleyController.getInstance().getQueue().add(stringRequest);

	}

	final void dealRequestSuccess(final String response, boolean fromCache) {
		gameListView.setVisibility(View.VISIBLE);
		newgamelist_network_statusView.setVisibility(View.GONE);
		listView_footer_layout.setVisibility(View.GONE);

		// A null parse result returns after the views were already switched to the list, leaving
		// the rows and noData unchanged.
		List list = GameAppInfo.parser(response);
		if (list == null) {
			return;
		}
		// Impressions are reported only for network data, so a cached page shown first is not
		// counted on top of the real one.
		if (!fromCache) {
			reportUtils.showAppsReport(list);
		}
		getGameList(list);

		refreshView();
		temp_count = list.size();
		// a short page from the network is the last one
		if (!fromCache && temp_count < 24) {
			// With a page size of 24, network pages of 24, 24 and 10 rows set this on the third
			// reply, after 58 rows.
			noData = true;
		}
	}

	private void getGameList(List list) {

		// The clear happens only for the network reply that follows a cached one; on the cache
		// reply itself the list is still empty.
		if (hasCache) {
			if (gameListItem.size() > 0) {
				gameListItem.clear();
			}
		}

		for (int i = 0; i < list.size(); i++) {
			GameAppInfo gameAppInfo = (GameAppInfo) list.get(i);
			// The tag combines TAG with gameListType, giving each list type its own tag.
			GameListItem item = new GameListItem(mContext, getDownloadAppInfo(gameAppInfo), gameAppInfo, TAG + gameListType, gameListType);
			gameListItem.add(item);
		}
	}

	View.OnClickListener refreshClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 请求数据
			requestData();
			networkStatusHandler();
			listViewNetwrokStatusHandler();
		}

	};

	boolean isLoading = false;

	private Map getGameListParamInf() {
		Map paramInf = new HashMap();

		if (gameListType == 2) {
			paramInf.put("cid", String.valueOf(cid));
		}
		// Example: with 48 network rows shown the next request sends offset 48 and limit 24; while
		// cached rows are on screen it sends offset 0, so the first real page is fetched.
		paramInf.put("offset", String.valueOf(hasCache ? 0 : gameListItem.size()));
		paramInf.put("limit", String.valueOf(24));

		return paramInf;
	}

	int temp_count = 0;

	private void refreshView() {
		// The first reply creates the adapter over gameListItem; later replies only notify it that
		// the rows changed.
		if (gameListViewAdapter == null) {
			gameListViewAdapter = new GameListViewAdapter(mContext, gameListItem);
			gameListView.setAdapter(gameListViewAdapter);
		} else {
			gameListViewAdapter.notifyDataSetChanged();
			// After a cached page is replaced by network data the list jumps back to the top and
			// hasCache is cleared, so later pages append normally.
			if (hasCache) {
				gameListView.setSelection(0);
				hasCache = false;
			}
		}
	}

	/**
	 * 初始化View .setContentView(R.layout) 这里被覆盖 实现每个子类都是一个独立的页面
	 */
	@Override
	protected View getGameView() {
		// The rows list is recreated on every call, so it must exist before requestGameDate
		// triggers a load.
		gameListItem = new ArrayList();
		View view = inflater.inflate(R.layout.dm_layout_game_list, null);
		gameListView = (MyGameListView) view.findViewById(R.id.newListView);

		gameListView.setOnBorderListener(listBorderListener);
		gameListView.setOnItemClickListener(gameListClick);

		newgamelist_network_statusView = view.findViewById(R.id.newgamelist_network_status);
		tv_network_status = (TextView) view.findViewById(R.id.network_status_point_content);
		tv_network_restatus = (TextView) view.findViewById(R.id.network_status_point_click);
		view_network_progressbar = view.findViewById(R.id.network_status_point_progressbar);

		// 底部加入footer
		listView_footer_layout = inflater.inflate(R.layout.dm_include_refresh_layout, null);
		gameListView.addFooterView(listView_footer_layout);

		listView_footer_loading = (TextView) listView_footer_layout.findViewById(R.id.include_refresh_tv_loading);
		listView_footer_progress = listView_footer_layout.findViewById(R.id.include_refresh_progressbar);
		listView_footer_refresh = (TextView) listView_footer_layout.findViewById(R.id.include_refresh_tv_refresh);
		listView_footer_layout.setOnClickListener(refreshClick);

		// Before any data has arrived the list is hidden and the status panel shows the loading
		// text without its retry link.
		if (gameListViewAdapter == null) {
			gameListView.setVisibility(View.GONE);
			newgamelist_network_statusView.setVisibility(View.VISIBLE);
			tv_network_status.setVisibility(View.VISIBLE);
			tv_network_status.setText(R.string.network_status_point_1);
			tv_network_restatus.setVisibility(View.GONE);
		}

		return view;

	}

	@Override
	protected void requestGameDate() {
		// Only the first load starts here; once an adapter exists, further pages come from
		// scrolling.
		if (gameListViewAdapter == null) {
			requestData();
		}
	}

}
