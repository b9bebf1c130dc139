/*
 * Runs a game search screen that switches among a hot-word list, a loading or network-error panel,
 * a paged result list and a no-result view, with changeView deciding which layer shows. onCreate
 * builds the widgets and, when a network is present, fetches hot words. Picking a hot word or
 * pressing search calls requestData, whose replies are appended to the result list by
 * dealRequestSuccess4Search. AbsLoaded marks whether the current keyword already has rows,
 * isLoading whether a search page is in flight, and noData whether an empty page has ended paging;
 * together they decide whether a request starts a new list, adds a page or is skipped. A back
 * press or clearing the text cancels the held request and returns to the hot-word layer.
 */
package cn.dm.common.gamecenter.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ad.report.AdReportType;
import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.GameListViewAdapter;
import cn.dm.common.gamecenter.adapter.HotSearchAdapter;
import cn.dm.common.gamecenter.adapter.item.GameListItem;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.bean.s2c.HotSearchInfo;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.util.NetworkUtils;
import cn.dm.common.gamecenter.util.ReportUtils;
import cn.dm.common.gamecenter.util.Utils;
import cn.dm.common.gamecenter.view.ClearEditText;
import cn.dm.common.gamecenter.view.GuessYouLikeGridView;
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

public class GameSearchActivity extends AbstractActivity implements View.OnClickListener {

	private static final String TAG = "GameSearchActivity";

	/**
	 * Modes passed to changeView; a value outside these five leaves every view as it is.
	 */
	private static final int SHOW_PROGRESS = 1;
	private static final int SHOW_HOT_SEARCH = SHOW_PROGRESS + 1;
	private static final int SHOW_SEARCH_RESULT = SHOW_HOT_SEARCH + 1;
	private static final int SHOW_NO_SEARCH_RESULT = SHOW_SEARCH_RESULT + 1;
	private static final int SHOW_NET_ERROR = SHOW_NO_SEARCH_RESULT + 1;

	private RelativeLayout rl_gamesearch_main;
	private ImageView iv_back;
	ClearEditText editText;
	private Button btn_search;
	private LinearLayout ll_hotsearch_list;
	GuessYouLikeGridView mGuessYouLikeGridView;
	private ListView lv_hotsearch_list;
	private LinearLayout ll_nosearch_result;
	private LinearLayout ll_search_result;
	private MyGameListView lv_search_result_list;
	private LayoutInflater inflater;

	private HotSearchAdapter hotSearchAdapter;
	private GameListViewAdapter gameListViewAdapter;
	List list_hotSearch;
	List listGameItem;

	ReportUtils mReportUtils;

	/**
	 * 是否已有数据刷新
	 */
	private boolean AbsLoaded = false;

	/**
	 * The search request in flight or last sent, assigned only by requestData; it is cancelled
	 * when a newer keyword replaces it, on a back press and when the text is cleared.
	 */
	private CustomStringRequest request;

	/**
	 * 是否全部加载完成
	 */
	boolean noData = false;

	/**
	 * Each mode sets which layers are visible; progress and result modes use one background,
	 * hot-word and no-result modes use another, and the network-error mode keeps the current one.
	 */
	final void changeView(int type) {
		switch (type) {
		case SHOW_PROGRESS:
			rl_gamesearch_main.setBackgroundColor(Color.parseColor("#d8d8d8"));
			newgamelist_network_statusView.setVisibility(View.VISIBLE);
			ll_hotsearch_list.setVisibility(View.GONE);
			ll_nosearch_result.setVisibility(View.GONE);
			ll_search_result.setVisibility(View.GONE);
			tv_network_status.setText(R.string.network_status_point_1);
			tv_network_restatus.setVisibility(View.GONE);
			break;
		case SHOW_HOT_SEARCH:
			rl_gamesearch_main.setBackgroundColor(Color.parseColor("#ffffff"));
			newgamelist_network_statusView.setVisibility(View.GONE);
			ll_hotsearch_list.setVisibility(View.VISIBLE);
			ll_nosearch_result.setVisibility(View.GONE);
			ll_search_result.setVisibility(View.GONE);
			// Returning to hot words forgets the current results, so the next requestData clears
			// the list and starts again at offset 0.
			AbsLoaded = false;
			break;
		case SHOW_SEARCH_RESULT:
			rl_gamesearch_main.setBackgroundColor(Color.parseColor("#d8d8d8"));
			newgamelist_network_statusView.setVisibility(View.GONE);
			ll_hotsearch_list.setVisibility(View.GONE);
			ll_nosearch_result.setVisibility(View.GONE);
			ll_search_result.setVisibility(View.VISIBLE);
			lv_search_result_list.setVisibility(View.VISIBLE);
			break;
		case SHOW_NO_SEARCH_RESULT:
			rl_gamesearch_main.setBackgroundColor(Color.parseColor("#ffffff"));
			newgamelist_network_statusView.setVisibility(View.GONE);
			// The result container stays visible so that its no-result panel shows, while the list
			// inside it is hidden.
			lv_search_result_list.setVisibility(View.GONE);
			ll_hotsearch_list.setVisibility(View.GONE);
			ll_nosearch_result.setVisibility(View.VISIBLE);
			ll_search_result.setVisibility(View.VISIBLE);
			break;
		case SHOW_NET_ERROR:
			// Once rows are on screen the error goes to the list footer as a retry prompt; before
			// that the full-screen status panel shows the error and its retry link.
			if (AbsLoaded) {
				// 表示已经加载过数据
				listView_footer_refresh.setText(R.string.network_status_point_3);
				listView_footer_loading.setText(R.string.network_status_point_2);
				listView_footer_progress.setVisibility(View.GONE);
				listView_footer_refresh.setVisibility(View.VISIBLE);

			} else {
				// 没有 加载过
				newgamelist_network_statusView.setVisibility(View.VISIBLE);
				tv_network_status.setVisibility(View.VISIBLE);
				tv_network_status.setText(R.string.network_status_point_2);
				view_network_progressbar.setVisibility(View.GONE);
				tv_network_restatus.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * 滚动条刷新
	 */
	protected static final int ScrollToBottom = 0;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ScrollToBottom:
				// The keyword is read from the edit box when the bottom is reached, and
				// requestData uses the current row count as the offset.
				if (!isLoading && !noData) {
					requestData(editText.getText().toString().trim());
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

	OnBorderListener listBorderListener = new OnBorderListener() {

		@Override
		public void onTop() {

		}

		@Override
		public void onBottom() {
			// Attached only while results are being paged: requestData sets it when starting at
			// offset 0, and a back press or clearing the text removes it.
			handler.sendEmptyMessage(ScrollToBottom);
		}
	};
	View newgamelist_network_statusView;

	View.OnClickListener refreshClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Retry follows the visible layer: with the hot-word list showing it reloads hot
			// words, with the result layer showing it requests the current keyword again.
			if (ll_hotsearch_list.getVisibility() == View.VISIBLE) {
				// 请求推荐热词
				requestHotSearch();
			} else if (ll_search_result.getVisibility() == View.VISIBLE) {
				// 滚定条刷新
				requestData(editText.getText().toString().trim());
			}

		}

	};
	TextView tv_network_status;
	TextView tv_network_restatus;
	View view_network_progressbar;
	TextView listView_footer_loading;
	View listView_footer_progress;

	TextView listView_footer_refresh;
	View listView_footer_layout;
	private boolean isLoading = false;
	int temp_count = 0;

	@Override
	public void onBackPressed() {
		// While results show, back returns to hot words instead of leaving: the pending search is
		// cancelled, paging is detached, and hot words are fetched if they never loaded.
		if (ll_search_result.getVisibility() == View.VISIBLE) {
			AbsLoaded = false;
			isLoading = false;
			request.cancel();
			lv_search_result_list.setOnBorderListener(null);
			changeView(SHOW_HOT_SEARCH);
			if (list_hotSearch == null) {
				requestHotSearch();
			}
		} else {
			onBack();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			onBackPressed();
		} else if (id == R.id.btn_search) {
			doSearch();
		}

	}

	private void doSearch() {
		String key = editText.getText().toString().trim();
		// The key is trimmed first, so a query of only spaces gets the toast instead of a request.
		if (!TextUtils.isEmpty(key)) {
			hideSoftInput();
			// Clearing AbsLoaded makes requestData drop the old rows and cancel a first page still
			// loading.
			AbsLoaded = false;
			changeView(SHOW_PROGRESS);
			requestData(key);
			// Related suggestions are refreshed with each search.
			mGuessYouLikeGridView.requestRelated();
		} else {
			Toast.makeText(this, "输入的关键字不能为空！", Toast.LENGTH_SHORT).show();
		}
	}

	final void hideSoftInput() {
		Utils.closeKeyboard(editText, this);
	}

	EditextChangeZeroListener textChangeZeroListener = new EditextChangeZeroListener() {

		@Override
		public void onchangeZero() {
			// Acts only when results for a keyword are loaded; SHOW_HOT_SEARCH then also clears
			// AbsLoaded.
			if (AbsLoaded) {
				isLoading = false;
				request.cancel();
				lv_search_result_list.setOnBorderListener(null);
				changeView(SHOW_HOT_SEARCH);
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_layout_game_search_main);
		mReportUtils = ReportUtils.getInstants(this);
		inflater = LayoutInflater.from(this);
		listGameItem = new ArrayList();
		initWidget();
		// Without a network the error panel is shown in place of fetching hot words and related
		// games.
		if (!NetworkUtils.hasNetwork(this)) {
			NetworkUtils.netSettingDialog(this);
			changeView(SHOW_NET_ERROR);
		} else {
			requestHotSearch();
			mGuessYouLikeGridView.requestRelated();
		}
	}

	private void initWidget() {
		rl_gamesearch_main = (RelativeLayout) findViewById(R.id.rl_gamesearch_main);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		editText = (ClearEditText) findViewById(R.id.et_search);
		editText.setOnEditextChangeZeroListener(textChangeZeroListener);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		ll_hotsearch_list = (LinearLayout) findViewById(R.id.ll_hotsearch_list);
		lv_hotsearch_list = (ListView) findViewById(R.id.lv_hotsearch_list);
		mGuessYouLikeGridView = (GuessYouLikeGridView) findViewById(R.id.dm_layout_game_search_guess_you_like);
		lv_hotsearch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideSoftInput();
				// The hot-word list is shown through SHOW_HOT_SEARCH, which clears AbsLoaded, so
				// this search starts a new result list at offset 0.
				String key = hotSearchAdapter.getHotSearchs().get(position).getW();
				editText.setText(key);
				requestData(key);
				changeView(SHOW_PROGRESS);
			}
		});
		ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
		ll_nosearch_result = (LinearLayout) findViewById(R.id.ll_nosearch_result);
		lv_search_result_list = (MyGameListView) findViewById(R.id.lv_search_result_list);
		lv_search_result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// 点击上报
				GameAppInfo paramInf = (GameAppInfo) ((GameListItem) listGameItem.get(position)).getParamInf();
				// Same click handling as the game list: appwall entries are reported, and the row
				// position is both the index into listGameItem and the request code of the detail
				// screen.
				if ("appwall".equals(paramInf.getVendor())) {
					mReportUtils.doReportClick(paramInf, AdReportType.LIST_AD, position);
				}

				// 传递数据跳转到详情页
				DownloadAppInfo appInfo = ((GameListItem) listGameItem.get(position)).getDownloadAppInfo();
				Bundle bundle = new Bundle();
				bundle.putSerializable("gameListAppInfo", appInfo);
				Intent intent = new Intent(GameSearchActivity.this, AppDetailActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, position);
			}
		});

		newgamelist_network_statusView = findViewById(R.id.rl_net_error);
		tv_network_status = (TextView) findViewById(R.id.network_status_point_content);
		tv_network_restatus = (TextView) findViewById(R.id.network_status_point_click);
		view_network_progressbar = findViewById(R.id.network_status_point_progressbar);
		// Tapping anywhere on the status panel retries, not only its retry text.
		newgamelist_network_statusView.setOnClickListener(refreshClick);

		// 底部加入footer
		listView_footer_layout = inflater.inflate(R.layout.dm_include_refresh_layout, null);
		lv_search_result_list.addFooterView(listView_footer_layout);
		listView_footer_loading = (TextView) listView_footer_layout.findViewById(R.id.include_refresh_tv_loading);
		listView_footer_refresh = (TextView) listView_footer_layout.findViewById(R.id.include_refresh_tv_refresh);
		listView_footer_progress = listView_footer_layout.findViewById(R.id.include_refresh_progressbar);
		listView_footer_layout.setOnClickListener(refreshClick);
		// initWidget runs only from onCreate, so the adapter is null here and the screen opens
		// with the loading text until a reply or error changes it.
		if (gameListViewAdapter == null) {
			newgamelist_network_statusView.setVisibility(View.VISIBLE);
			tv_network_status.setVisibility(View.VISIBLE);
			tv_network_status.setText(R.string.network_status_point_1);
			tv_network_restatus.setVisibility(View.GONE);
		}

	}

	final void requestData(String key) {
		// A page in flight for rows already on screen blocks this call entirely.
		if (isLoading) {
			if (AbsLoaded) {
				return;
			}
			// a new keyword replaces the page still loading
			request.cancel();
		}
		// A new keyword drops the old rows and the adapter, so dealRequestSuccess4Search builds a
		// fresh adapter for the new list.
		if (!AbsLoaded && listGameItem != null) {
			listGameItem.clear();
			if (gameListViewAdapter != null) {
				gameListViewAdapter.notifyDataSetChanged();
				gameListViewAdapter = null;
			}
		}
		isLoading = true;
		// Reset on every request; only an empty page sets it again, so a short page does not end
		// paging. Example: 30 matches arrive as 24, then 6, then an empty page that sets noData.
		noData = false;
		int offset = listGameItem == null ? 0 : listGameItem.size();
		if (offset == 0) {
			// Reattaches bottom-of-list paging, which a back press or clearing the text removes.
			lv_search_result_list.setOnBorderListener(listBorderListener);
		}
		Map paramInf = new HashMap();
		paramInf.put("limit", String.valueOf(24));
		paramInf.put("w", key);
		paramInf.put("offset", String.valueOf(offset));
		// Unlike the game list, no early reply listener is passed; only the network reply and the
		// error are handled.
		request = new CustomStringRequest(Method.POST, "http://api.gamecenter.example/g/game2/search", paramInf, null, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				dealRequestSuccess4Search(response);

			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dealRequestFail();
			}
		});

		VolleyController.getInstance().getQueue().add(request);

	}

	final void dealRequestSuccess4Search(final String response) {
		// isLoading is cleared before anything else so the next scroll can load more.
		isLoading = false;
		listView_footer_layout.setVisibility(View.GONE);
		newgamelist_network_statusView.setVisibility(View.GONE);
		listView_footer_layout.setVisibility(View.GONE);

		List list = GameAppInfo.parser(response);
		// An empty or unparsable page ends paging when rows already exist; on a first page it
		// shows the no-result view.
		if (list == null || list.size() <= 0) {
			if (AbsLoaded) {
				// 已经加载过数据,没有更多
				noData = true;
			} else {
				changeView(SHOW_NO_SEARCH_RESULT);
			}
			return;
		} else {
			mReportUtils.showAppsReport(list);
		}
		// From here on, errors go to the footer and requestData appends instead of clearing.
		AbsLoaded = true;
		temp_count = list.size();
		for (int i = 0; i < list.size(); i++) {
			GameAppInfo gameAppInfo = (GameAppInfo) list.get(i);
			// Rows use list type 2 and the plain TAG, unlike the game list's per-type tag.
			GameListItem item = new GameListItem(GameSearchActivity.this, getDownloadAppInfo(gameAppInfo), gameAppInfo, TAG, 2);
			listGameItem.add(item);
		}
		if (gameListViewAdapter == null) {
			gameListViewAdapter = new GameListViewAdapter(GameSearchActivity.this, listGameItem);
			lv_search_result_list.setAdapter(gameListViewAdapter);
		} else {
			gameListViewAdapter.notifyDataSetChanged();
		}
		changeView(SHOW_SEARCH_RESULT);

	}

	final void requestHotSearch() {
		changeView(SHOW_PROGRESS);
		// Progress is shown first; the hot-word reply or the error decides which layer replaces
		// it.
		CustomStringRequest stringRequest = new CustomStringRequest(Method.POST, "http://api.gamecenter.example/g/game/hotword", null, new Listener<String>() {

			@Override
			public void onResponse(final String response) {
				dealRequestSuccess4Hot(response);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dealRequestFail();
			}
		});

		VolleyController.getInstance().getQueue().add(stringRequest);

	}

	final void dealRequestSuccess4Hot(final String response) {
		newgamelist_network_statusView.setVisibility(View.GONE);
		list_hotSearch = HotSearchInfo.parser2List(response);
		// On an empty or unparsable reply the status panel is hidden and the hot-word layer is not
		// switched back on, so none of the changeView layers shows.
		if (list_hotSearch == null || list_hotSearch.size() <= 0) {
		} else {
			hotSearchAdapter = new HotSearchAdapter(getApplicationContext(), list_hotSearch);
			lv_hotsearch_list.setAdapter(hotSearchAdapter);
			changeView(SHOW_HOT_SEARCH);
		}

	}

	final void dealRequestFail() {
		// Shared by hot-word and search errors; isLoading is cleared so a retry can send again.
		if (!NetworkUtils.hasNetwork(this)) {
			NetworkUtils.netSettingDialog(this);
		}
		isLoading = false;
		changeView(SHOW_NET_ERROR);
	}
}
