/*
 * Drives the home boutique tab: a list with a banner-and-recommendation header, filled page by
 * page from a POST endpoint. requestGameDate starts the recommend, boutique and banner requests
 * and a connectivity receiver, and dealRequestSuccess routes each response by a numeric type to a
 * handler that appends adapter items or feeds the header. Boutique paging shares state:
 * list_boutique_itme is the adapter's list and also gives the next offset, isLoading blocks
 * overlapping page requests, noData stops paging after a short page, and hasCache marks cached
 * items that the first network page replaces. getGameView must run before any response arrives,
 * because every handler touches the views it looks up.
 */
package cn.dm.common.gamecenter.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dm.common.gamecenter.R;
import cn.dm.common.gamecenter.adapter.HomeBoutiqueAdapter;
import cn.dm.common.gamecenter.adapter.item.BoutiqueGameListItem;
import cn.dm.common.gamecenter.adapter.item.BoutiqueGameRecomListItem;
import cn.dm.common.gamecenter.bean.s2c.Banner;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.util.NetworkUtils;
import cn.dm.common.gamecenter.util.ReportUtils;
import cn.dm.common.gamecenter.util.SDKTools;
import cn.dm.common.gamecenter.util.Utils;
import cn.dm.common.gamecenter.view.HeadView4BoutiqueListView;
import cn.dm.networktool.Request.Method;
import cn.dm.networktool.Response;
import cn.dm.networktool.VolleyError;
import cn.dm.networktool.toolbox.CustomStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class BoutiqueGameListControll extends AbstractControll {
    /**
     * Backing list of the main adapter, shared with HomeBoutiqueAdapter. Its size is the next
     * paging offset, so items are only appended or cleared in place and the field is never
     * reassigned.
     */
    List list_boutique_itme = new ArrayList();
    /**
     * Header recommendation items, cleared and rebuilt on each non-empty recommend response.
     */
    List list_recommend_itme = new ArrayList();
    /**
     * True while the list shows items from a cached response. It makes the next boutique request
     * use offset 0, and the next network page clears the list and scrolls to the top.
     */
    boolean hasCache = false;
    /**
     * Stays true until the first parsed network page arrives; it gates refreshComplete and the
     * connectivity retry.
     */
    private boolean isFirstFill = true;
    /**
     * Set when a boutique request is queued and cleared on completion or failure, so at most one
     * page request is in flight.
     */
    boolean isLoading = false;
    /**
     * Set once a page comes back short or unparsable; from then on requestBoutiqueDate sends
     * nothing.
     */
    boolean noData = false;

    private View fineGameView;
    LinearLayout footer_refresh_view;

    LinearLayout ll_network_status;
    TextView tv_network_status, tv_network_restatus;
    View view_network_progressbar;

    TextView tv_loading, tv_refresh;
    View view_progress;

    HeadView4BoutiqueListView mHeadView4BoutiqueListView;

    MainActivity mainActivity;

    private ReportUtils mReportUtils;

    private ListView mListView;

    private HomeBoutiqueAdapter mHomeBoutiqueAdapter;

    protected static final int SCROLL = 0;
    protected static final int SHOWNEXT_BANNER = 10;
    protected static final String TAG = BoutiqueGameListControll.class
            .getSimpleName();

    /**
     * Retries the first boutique load on a connectivity change, but only while the list is empty
     * and no network page has arrived yet; otherwise broadcasts are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (list_boutique_itme.size() < 1 && isFirstFill) {
                    mainActivity.refreshStart();
                    requestBoutiqueDate();
                }
            }
        }

    };

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dealRequestFail();
        }
    };

    /**
     * Retry handler for both the top status panel and the footer. It re-sends the recommend and
     * boutique requests, but not the banner request. It then re-applies the failure layout to
     * whichever of the two is visible. The boutique request still obeys isLoading and noData.
     */
    private View.OnClickListener refreshClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            requestRecommendDate();
            requestBoutiqueDate();
            networkStatusHandler();
            gridViewNetwrokStatusHandler();
        }

    };

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getCount includes the header and footer rows, so this is true when the footer row is
            // the last visible position.
            boolean isFoot = view.getLastVisiblePosition() == view.getCount() - 1;
            if (isFoot && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Paging starts only after at least one full page of 24 items. Example: with 48
                // items and noData false, stopping at the end shows the footer spinner and asks
                // for offset 48.
                if (list_boutique_itme != null
                        && list_boutique_itme.size() >= 24
                        && !noData) {
                    footer_refresh_view.setVisibility(View.VISIBLE);
                    tv_loading.setVisibility(View.VISIBLE);
                    view_progress.setVisibility(View.VISIBLE);
                    // From 200 items on, the footer keeps whatever text it showed before, such as
                    // an earlier loading or failure message.
                    if (list_boutique_itme.size() < 200) {
                        tv_loading
                                .setText(R.string.network_status_point_4);
                    }
                    tv_refresh.setVisibility(View.GONE);
                    requestBoutiqueDate();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }

    };

    /**
     * Unregisters the connectivity receiver, then releases the header. The unregister swallows the
     * exception Android throws when the receiver was never registered, as when requestGameDate
     * never ran.
     */
    public void OnDestroy() {
        unregisterReceiver();
        mHeadView4BoutiqueListView.onDestroy();
    }

    public BoutiqueGameListControll(MainActivity mainActivity, int type) {
        super(mainActivity, type);
        this.mainActivity = mainActivity;
        mReportUtils = ReportUtils.getInstants(mainActivity);
        // The adapter is built here, before getGameView attaches it to the list view, so the
        // shared list and column count are set from construction.
        initGridView4Boutique();
    }

    /**
     * Called from requestGameDate each time it runs with an empty list.
     */
    private void initNetWorkBrocast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        try {
            mContext.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public View getGameView() {
        fineGameView = inflater.inflate(R.layout.dm_layout_fine_game, null);
        footer_refresh_view = (LinearLayout) inflater.inflate(
                R.layout.dm_include_refresh_layout, null);
        // A list footer needs AbsListView.LayoutParams; the 40dp row stays hidden until the scroll
        // listener starts paging.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                Utils.dip2px(mContext, 40.0F));
        footer_refresh_view.setLayoutParams(layoutParams);
        footer_refresh_view.setVisibility(View.GONE);

        tv_network_status = (TextView) fineGameView
                .findViewById(R.id.network_status_point_content);
        tv_network_restatus = (TextView) fineGameView
                .findViewById(R.id.network_status_point_click);
        view_network_progressbar = fineGameView
                .findViewById(R.id.network_status_point_progressbar);

        mListView = (ListView) fineGameView.findViewById(R.id.lv_home_boutique);

        mHeadView4BoutiqueListView = new HeadView4BoutiqueListView(mainActivity);

        // Header and footer are added around setAdapter; on older Android releases a header must
        // be added before setAdapter is called.
        mListView.addHeaderView(mHeadView4BoutiqueListView);

        mListView.setAdapter(mHomeBoutiqueAdapter);
        mListView.addFooterView(footer_refresh_view);
        mListView.setOnScrollListener(onScrollListener);

        tv_loading = (TextView) footer_refresh_view
                .findViewById(R.id.include_refresh_tv_loading);
        tv_refresh = (TextView) footer_refresh_view
                .findViewById(R.id.include_refresh_tv_refresh);
        view_progress = footer_refresh_view
                .findViewById(R.id.include_refresh_progressbar);

        ll_network_status = (LinearLayout) fineGameView
                .findViewById(R.id.network_status);
        // The panel starts visible with the first status text and no retry link. It is hidden once
        // any boutique response, cached or network, is handled, and it switches to retry mode on
        // failure.
        ll_network_status.setVisibility(View.VISIBLE);
        tv_network_status.setText(R.string.network_status_point_1);
        tv_network_restatus.setVisibility(View.GONE);

        return fineGameView;
    }

    @Override
    protected void requestGameDate() {
        // Only runs while the list is empty. Every such call re-sends all three requests and
        // registers the receiver again.
        if (list_boutique_itme.size() < 1) {
            requestRecommendDate();
            requestBoutiqueDate();
            requestBannerDate();
            initNetWorkBrocast();
        }
    }

    private void initGridView4Boutique() {
        mHomeBoutiqueAdapter = new HomeBoutiqueAdapter(mContext,
                list_boutique_itme);
        int dis_width = SDKTools.getDisplayWidth(mContext);
        // The test is strictly greater than 720. Example: a 1080-pixel display gets 4 columns, and
        // a 720-pixel one gets 3.
        if (dis_width > 720) {
            mHomeBoutiqueAdapter.setNumColumns(4);
        } else {
            mHomeBoutiqueAdapter.setNumColumns(3);
        }
    }

    /**
     * Handles the cached copy of the first page, which is delivered only when the list was empty
     * at request time. Items are appended and hasCache is set, so the network page that follows
     * clears them instead of duplicating them. refreshStart keeps the indicator running until that
     * page lands.
     */
    final void dealCacheData(String data) {
        List list = GameAppInfo.parser(data);
        if (list != null) {
            hasCache = true;
            getBoutiqueList(list);
            mHomeBoutiqueAdapter.notifyDataSetChanged();
            ll_network_status.setVisibility(View.GONE);
            mainActivity.refreshStart();
        }
    }

    // 10001: boutique list, 10002: banner, 10003: recommend list
    final void dealRequestSuccess(int requestType, String data) {
        if (10001 == requestType) {
            dealBoutiqueData(data);
        } else if (10002 == requestType) {
            dealBannerData(data);
        } else if (10003 == requestType) {
            dealRecommendData(data);
        }
    }

    /**
     * The status panel is hidden even when parsing fails. A parsed page is reported, replaces any
     * cached items, ends the first-load indicator once, and is appended.
     * requestBoutiqueDataComplete runs on both outcomes, so isLoading is always cleared and a null
     * parse counts as end of data.
     */
    private void dealBoutiqueData(String data) {
        ll_network_status.setVisibility(View.GONE);
        List list = GameAppInfo.parser(data);
        if (list != null) {
            mReportUtils.showAppsReport(list);
            if (hasCache) {
                list_boutique_itme.clear();
                mHomeBoutiqueAdapter.notifyDataSetChanged();
            }
            if (isFirstFill) {
                mainActivity.refreshComplete();
                isFirstFill = false;
            }
            handlerBoutiqueDataChanged(list);
        }
        requestBoutiqueDataComplete(list);

    }

    /**
     * Shared by every boutique failure. Clearing isLoading lets a retry or a later scroll send a
     * new page request, and each visible status view switches to its retry layout.
     */
    final void dealRequestFail() {
        mainActivity.refreshComplete();
        isLoading = false;
        networkStatusHandler();
        gridViewNetwrokStatusHandler();
    }

    /**
     * The parsed banner list goes straight to the report and the header, with no check on the
     * result.
     */
    private void dealBannerData(String data) {
        List list = Banner.parser(data);
        mReportUtils.showBannerReport(list);
        mHeadView4BoutiqueListView.initBanner(list);
    }

    /**
     * An empty or unparsable recommend response leaves the current header items untouched.
     */
    private void dealRecommendData(String data) {
        List list = GameAppInfo.parser(data);
        if (list != null && list.size() > 0) {
            mReportUtils.showAppsReport(list);
            if (list_recommend_itme != null) {
                list_recommend_itme.clear();
            }
            getRecommedList(list);
            mHeadView4BoutiqueListView.initRecommend(list_recommend_itme);
        }
    }

    /**
     * Appends the page and redraws the list. After a cache replacement it jumps back to the top,
     * because the list was just rebuilt from position 0, and it ends cache mode.
     */
    private void handlerBoutiqueDataChanged(List list) {
        if (list_boutique_itme != null) {
            getBoutiqueList(list);
            mHomeBoutiqueAdapter.notifyDataSetChanged();
            if (hasCache) {
                mListView.setSelection(0);
                hasCache = false;
            }
        }
    }

    // a page shorter than the request size means there is no more data
    private void requestBoutiqueDataComplete(List list) {
        // Example: a page of 24 keeps paging open. A page of 23, zero or null sets noData, which
        // blocks every later boutique request, retries included.
        if (list == null || list.size() < 24) {
            view_progress.setVisibility(View.GONE);
            tv_loading.setText(R.string.network_status_point_data_over);
            noData = true;
        }
        isLoading = false;
    }

    /**
     * Wraps each parsed GameAppInfo with its record from getDownloadAppInfo and appends the items
     * in response order.
     */
    private void getBoutiqueList(List list) {
        for (int i = 0; i < list.size(); i++) {
            GameAppInfo gameAppInfo = (GameAppInfo) list.get(i);
            BoutiqueGameListItem item = new BoutiqueGameListItem(mContext,
                    getDownloadAppInfo(gameAppInfo), gameAppInfo);
            list_boutique_itme.add(item);

        }
    }

    final void getRecommedList(List list) {
        for (int i = 0; i < list.size(); i++) {
            GameAppInfo gameAppInfo = (GameAppInfo) list.get(i);
            BoutiqueGameRecomListItem item = new BoutiqueGameRecomListItem(
                    mContext, getDownloadAppInfo(gameAppInfo),
                    "DXFineGameRecomListItem", 4, gameAppInfo);
            list_recommend_itme.add(item);
        }
    }

    /**
     * The no-network dialog is only a prompt, and the request is still sent. The offset is the
     * current item count, or 0 in cache mode so that the first page is fetched again to replace
     * the cached items.
     */
    final void requestBoutiqueDate() {
        if (!NetworkUtils.hasNetwork(mContext)) {
            NetworkUtils.netSettingDialog(mContext);
        }
        int offset = 0;
        if (!noData && !isLoading) {
            isLoading = true;
            if (list_boutique_itme != null) {
                if (!hasCache) {
                    offset = list_boutique_itme.size();
                }
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("offset", String.valueOf(offset));
            params.put("limit", String.valueOf(24));
            // The cache listener is passed only when the list is empty, so cached data can only
            // stand in for the first page; later pages go straight to the success listener as type
            // 10001.
            CustomStringRequest request = new CustomStringRequest(
                    Method.POST,
                    "http://g.games.example/g/game2/selected",
                    params,
                    list_boutique_itme.size() > 0 ? null : new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            dealCacheData(response);
                        }
                    },
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            dealRequestSuccess(10001, response);
                        }
                    }, mErrorListener);
            VolleyController.getInstance().getQueue().add(request);
        }
    }

    /**
     * Recommend and banner failures are ignored and leave the header as it was. Neither request is
     * guarded by isLoading, so repeated calls can overlap.
     */
    final void requestRecommendDate() {
        CustomStringRequest request = new CustomStringRequest(Method.POST,
                "http://g.games.example/g/game2/recom",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dealRequestSuccess(10003,
                                response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, null);
        VolleyController.getInstance().getQueue().add(request);
    }

    final void requestBannerDate() {
        CustomStringRequest request = new CustomStringRequest(Method.POST,
                "http://g.games.example/g/game/banner", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dealRequestSuccess(10002,
                                response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, null);
        VolleyController.getInstance().getQueue().add(request);
    }

    /**
     * Footer failure layout: the spinner is hidden, and the failure text and a retry link bound to
     * refreshClick are shown. Nothing changes while the footer is hidden, that is, before paging
     * has begun.
     */
    private void gridViewNetwrokStatusHandler() {
        if (footer_refresh_view.getVisibility() == View.VISIBLE) {
            view_progress.setVisibility(View.GONE);
            tv_loading.setVisibility(View.VISIBLE);
            tv_loading.setText(R.string.network_status_point_2);
            tv_refresh.setVisibility(View.VISIBLE);
            tv_refresh.setText(R.string.network_status_point_3);
            tv_refresh.setOnClickListener(refreshClick);
        }
    }

    /**
     * Top-panel failure layout with a retry link. It has no effect once a handled boutique
     * response has hidden the panel.
     */
    private void networkStatusHandler() {
        if (ll_network_status.getVisibility() == View.VISIBLE) {
            tv_network_status.setText(R.string.network_status_point_2);
            view_network_progressbar.setVisibility(View.GONE);
            tv_network_restatus.setVisibility(View.VISIBLE);
            tv_network_restatus.setOnClickListener(refreshClick);
        }
    }
}
