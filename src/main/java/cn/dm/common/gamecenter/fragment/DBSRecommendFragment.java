/*
 * Shows a paged list of recommended games: a header view holds the first three games, a ListView
 * holds the rest, and a footer shows loading, retry or end-of-data text. loadData sends a POST
 * with offset and a limit of 24. Results come back through two listeners that both repost to the
 * main looper: a cache listener, used only while the list is empty, goes to dealCacheData, and the
 * network listener goes to dealBoutiqueData. Scrolling to the end while idle asks for the next
 * page. A page shorter than 24 sets isNoData, and a failed request turns the status views into a
 * retry control that calls loadData again.
 */
package cn.dm.common.gamecenter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dm.common.gamecenter.R;
import cn.dm.common.gamecenter.adapter.DBSHomeBoutiqueAdapter;
import cn.dm.common.gamecenter.adapter.item.DBSBoutiqueGameListItem;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.util.NetworkUtils;
import cn.dm.common.gamecenter.util.Utils;
import cn.dm.common.gamecenter.view.HeadView4DBSRecommendListView;
import cn.dm.networktool.Request.Method;
import cn.dm.networktool.Response;
import cn.dm.networktool.VolleyError;
import cn.dm.networktool.toolbox.CustomStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBSRecommendFragment extends BaseFragment implements View.OnClickListener {

    private View view;

    private HeadView4DBSRecommendListView mHeadView4BoutiqueListView;

    private ListView mListView;

    private DBSHomeBoutiqueAdapter mHomeBoutiqueAdapter;

    View footer_refresh_view;

    LinearLayout ll_network_status;

    TextView tv_network_status, tv_network_restatus, tv_loading, tv_refresh;

    View view_network_progressbar,view_progress;

    /**
     * Raw list shared with the adapter, which gets it in initialization(), so clear() and add()
     * here change what the adapter shows. It holds only the games after the header's top three.
     */
    List list_boutique_itme = new ArrayList();

    /**
     * Clears isLoading so a retry can send a new request, then puts whichever status view is
     * visible (full-screen or footer) into its retry state.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(final VolleyError volleyError) {
            try {
                Handler postHandler = new Handler(getActivity().getMainLooper());
                postHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            isLoading = false;
                            networkStatusHandler();
                            gridViewNetwrokStatusHandler();
                        } catch (Exception e) {
                            // 界面已销毁时忽略
                        }
                    }
                });
            } catch (Exception e) {
                // 界面已销毁时忽略
            }
        }
    };

    /**
     * Paging trigger. getCount() includes the header and footer rows, so isFoot is true once the
     * footer row is visible.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 当不滚动时
            boolean isFoot = (view.getLastVisiblePosition() == view.getCount() - 1);
            if (isFoot && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                // 21 is the item count after the first full page (24 games minus the 3 in the
                // header), so paging starts only after one complete page has loaded.
                if (list_boutique_itme != null && list_boutique_itme.size() >= 21) {
                    if (!isNoData) {
                        footer_refresh_view.setVisibility(View.VISIBLE);
                        tv_loading.setVisibility(View.VISIBLE);
                        view_progress.setVisibility(View.VISIBLE);
                        if (list_boutique_itme.size() < 200) {
                            tv_loading.setText(R.string.network_status_point_4);
                        }
                        tv_refresh.setVisibility(View.GONE);
                        // loadData() itself ignores the call while a request is in flight or when
                        // isNoData is set.
                        loadData();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }
    };

    /**
     * Handles a network page. If cached items are showing, they are cleared first so this page
     * replaces them, and handlerBoutiqueDataChanged later scrolls back to the top. isAdsLoaded
     * marks that the header has taken its three games, which loadData adds back into the offset.
     */
    final void dealBoutiqueData(String response) {
        isLoading = false;
        List<GameAppInfo> list = GameAppInfo.parser(response);
        if (list != null) {
            if (hasCache) {
                if (list_boutique_itme != null) {
                    list_boutique_itme.clear();
                }
            }
            mReportUtils.showAppsReport(list);
            mDownLoadManager.getDownloadAppInfoList();
            handlerBoutiqueDataChanged(list);
            isAdsLoaded = true;
        }
        ll_network_status.setVisibility(View.GONE);
        // Runs even when parsing gave null, so an unreadable response also ends paging.
        requestBoutiqueDataComplete(list);
    }

    /**
     * Shows cached data before the network answer arrives and sets hasCache, which makes the next
     * loadData use offset 0 and the next network page replace these items.
     */
    final void dealCacheData(String response) {
        List<GameAppInfo> list = GameAppInfo.parser(response);
        if (list != null) {
            hasCache = true;
            getBoutiqueList(list);
            mHomeBoutiqueAdapter.notifyDataSetChanged();
            ll_network_status.setVisibility(View.GONE);
        }
    }

    /**
     * Only while nothing has loaded, centers the status block and removes its background so it
     * stands alone on an empty screen.
     */
    final void dealLoadingView() {
        if (!isAdsLoaded && list_boutique_itme.size() == 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll_network_status.setLayoutParams(lp);
            ll_network_status.setBackgroundResource(0);
        }
    }

    /**
     * Splits a page between header and list. On the first page (list empty), indexes 0 to 2 go to
     * the header and 3 to 23 go to the list, giving 21 items. On later pages the list already
     * holds more than 3, so all 24 go to the list, making 45.
     */
    private void getBoutiqueList(List<GameAppInfo> list) {
        List<DBSBoutiqueGameListItem> list_topthree_itme = new ArrayList<DBSBoutiqueGameListItem>();
        for (int i = 0; i < list.size(); i++) {
            GameAppInfo info = list.get(i);
            DBSBoutiqueGameListItem item = new DBSBoutiqueGameListItem(getActivity(),
                    getDownloadAppInfo(info), info);
            if (i < 3 && list_boutique_itme.size() <= 3) {
                list_topthree_itme.add(item);
            } else {
                list_boutique_itme.add(item);
            }
        }
        // The header is refreshed only when exactly three games were collected. A first page with
        // fewer than three games leaves the header unchanged.
        if (list_topthree_itme.size() == 3) {
            mHeadView4BoutiqueListView.initRecommend(list_topthree_itme);
        }
    }

    /**
     * Changes the footer only when a paging load had made it visible, replacing the spinner with
     * failure text and a retry link.
     */
    final void gridViewNetwrokStatusHandler() {
        if (footer_refresh_view.getVisibility() == View.VISIBLE) {
            view_progress.setVisibility(View.GONE);
            tv_loading.setVisibility(View.VISIBLE);
            tv_loading.setText(R.string.network_status_point_2);
            tv_refresh.setVisibility(View.VISIBLE);
            tv_refresh.setText(R.string.network_status_point_3);
            tv_refresh.setOnClickListener(refreshClick);
        }
    }

    private void handlerBoutiqueDataChanged(List<GameAppInfo> list) {
        if (list_boutique_itme != null) {
            getBoutiqueList(list);
            mHomeBoutiqueAdapter.notifyDataSetChanged();
            // After cache is replaced by live data, jumps to the top and clears hasCache so later
            // pages append with a real offset.
            if (hasCache) {
                mListView.setSelection(0);
                hasCache = false;
            }
        }
    }

    /**
     * Used when the full-screen status is still showing, meaning no data is on screen yet: it
     * swaps the spinner for a retry link.
     */
    final void networkStatusHandler() {
        if (ll_network_status.getVisibility() == View.VISIBLE) {
            tv_network_status.setText(R.string.network_status_point_2);
            view_network_progressbar.setVisibility(View.GONE);
            tv_network_restatus.setVisibility(View.VISIBLE);
            tv_network_restatus.setOnClickListener(refreshClick);
        }
    }

    private View.OnClickListener refreshClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    private void requestBoutiqueDataComplete(List<GameAppInfo> list) {
        // 24 matches the limit sent in loadData. A shorter or missing page means the server has no
        // more, so isNoData stops any later scroll or retry request.
        if (list == null || list.size() < 24) {
            view_progress.setVisibility(View.GONE);
            tv_loading.setText(R.string.network_status_point_data_over);
            isNoData = true;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dbs_layout_recommend, null);
        // initialization() must come first because initLayout() passes mHomeBoutiqueAdapter to
        // setAdapter.
        initialization();
        initLayout();
        return view;
    }

    @Override
    protected void initLayout() {
        // Footer is 40dp high and hidden until the scroll listener shows it for a page load.
        footer_refresh_view = LayoutInflater.from(getActivity()).inflate(R.layout.dm_include_refresh_layout, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(),40));
        footer_refresh_view.setLayoutParams(params);
        footer_refresh_view.setVisibility(View.GONE);
        tv_network_status = (TextView) view.findViewById(R.id.network_status_point_content);
        tv_network_restatus = (TextView) view.findViewById(R.id.network_status_point_click);
        view_network_progressbar = view.findViewById(R.id.network_status_point_progressbar);
        mListView = (ListView) view.findViewById(R.id.dm_layout_recommend);
        mHeadView4BoutiqueListView = new HeadView4DBSRecommendListView(getActivity());
        // Header is added before setAdapter, as older ListView versions require.
        mListView.addHeaderView(mHeadView4BoutiqueListView);
        mListView.setAdapter(mHomeBoutiqueAdapter);
        mListView.addFooterView(footer_refresh_view);
        mListView.setOnScrollListener(onScrollListener);
        tv_loading = (TextView) footer_refresh_view.findViewById(R.id.include_refresh_tv_loading);
        tv_refresh = (TextView) footer_refresh_view.findViewById(R.id.include_refresh_tv_refresh);
        view_progress = footer_refresh_view.findViewById(R.id.include_refresh_progressbar);
        ll_network_status = (LinearLayout) view.findViewById(R.id.network_status);
        // Starting state: the full-screen status shows its loading text and the retry link stays
        // hidden until an error.
        ll_network_status.setVisibility(View.VISIBLE);
        tv_network_status.setText(R.string.network_status_point_1);
        tv_network_restatus.setVisibility(View.GONE);
    }

    @Override
    protected void initialization() {
        mHomeBoutiqueAdapter = new DBSHomeBoutiqueAdapter(getActivity(), list_boutique_itme);
        mHomeBoutiqueAdapter.setNumColumns(3);
    }

    public void load() {
        // Handler() binds to the calling thread's looper, so loadData runs on that thread 300 ms
        // later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 300);
    }

    @Override
    protected void loadData() {
        // Without a network it only shows the settings dialog. The request below is still sent,
        // and its failure reaches mErrorListener.
        if (!NetworkUtils.hasNetwork(getActivity())) {
            NetworkUtils.netSettingDialog(getActivity());
        }
        if (!isNoData && !isLoading) {
            isLoading = true;
            int offset = 0;
            // Offset skips what is already loaded. After the first page, 21 list items plus 3
            // header items gives offset 24. While cache is showing, the offset stays 0 so the
            // first page is fetched again.
            if (list_boutique_itme != null && !hasCache) {
                offset = list_boutique_itme.size();
                if (isAdsLoaded) {
                    offset += 3;
                }
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("offset", String.valueOf(offset));
            params.put("limit", String.valueOf(24));
            // 增加请求视频的参数
            params.put("media_spec", String.valueOf(1));
            // The cache listener is passed only while the list is empty, so cached results can
            // fill only the first screen, never a later page.
            CustomStringRequest customStringRequest = new CustomStringRequest(Method.POST,
                    "http://api.example/g/game2/selected", params,
                    list_boutique_itme.size() > 0 ? null : new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String cacheResponse) {
                            // Skips the response once the fragment is detached, otherwise reposts
                            // to the main looper because the handlers change views.
                            if (cacheResponse != null && getActivity() != null) {
                                Handler postHandler = new Handler(getActivity().getMainLooper());
                                postHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dealCacheData(cacheResponse);
                                    }
                                });
                            }
                        }
                    }, new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            if (response != null && getActivity() != null) {
                                Handler postHandler = new Handler(getActivity().getMainLooper());
                                postHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dealBoutiqueData(response);
                                    }
                                });
                            }
                        }
                    }, mErrorListener);
            // The request is queued on the app-wide queue, and its listeners run when it finishes.
            VolleyController.getInstance().getQueue().add(customStringRequest);
        }
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled yet, so every click falls to the default branch.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
