/*
 * Header above the boutique game list: a banner gallery with up to five position dots that scrolls
 * by itself, and a column of recommended games below it. initBanner wires the gallery and starts a
 * background thread that posts SCROLL to handler every three seconds; handler then advances the
 * selection on the view's thread. Touches on the gallery pause those ticks through mOnTouch.
 * mPosition and currentItem are shared by handler and the selection listener, so auto-scroll
 * resumes from whatever the user selected. onDestroy is what stops the scrolling thread.
 */
package cn.dm.common.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.BannerAdapter;
import cn.dm.common.gamecenter.adapter.item.BoutiqueGameRecomListItem;
import cn.dm.common.gamecenter.bean.s2c.Banner;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.networktool.report.Report;
import cn.dm.networktool.report.ReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品列表的头部视图
 *
 */
@SuppressLint("HandlerLeak")
public class HeadView4BoutiqueListView extends LinearLayout {
    private static final int CAROUSELTYPE = 10000;

    private View view;
    Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The five dot views, filled by initBanner; dot i marks banner i.
     */
    List dots;
    List list_banner;
    BannerGallery mBannerGallery;
    private RelativeLayout rl_recom;
    int currentItem = 0;
    private boolean isLoad = false;
    private Thread mThread_cycleBanner;
    /**
     * True from a finger going down on the gallery until it comes up or is cancelled; both the
     * scroll thread and handler skip ticks while it is set.
     */
    boolean mOnTouch = false;
    /**
     * Gallery position the next tick advances from; the selection listener overwrites it with the
     * real position.
     */
    int mPosition = 0;
    /**
     * Loop flag of the scroll thread; onDestroy clears it before interrupting, so the loop ends as
     * soon as the thread wakes.
     */
    boolean mAutoScroll = true;
    /**
     * Set the first time cycleBanner runs and cleared nowhere, so repeated initBanner calls keep
     * the one thread already running.
     */
    private boolean cycle_run = false;

    public HeadView4BoutiqueListView(Context context) {
        super(context);
        this.mContext = context;
        initialize();
        initView();
    }

    public HeadView4BoutiqueListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initialize();
        initView();
    }

    /**
     * Starts at most one auto-scroll thread per view. The thread only sleeps and posts messages;
     * the gallery itself is changed only inside handler.
     */
    private void cycleBanner() {
        if (!cycle_run) {
            cycle_run = true;
            if (mThread_cycleBanner != null) {
                mThread_cycleBanner.interrupt();
                mThread_cycleBanner = null;
            }
            mThread_cycleBanner = new Thread() {
                public void run() {
                    mAutoScroll = true;
                    while (mAutoScroll) {
                        try {
                            // An interrupt ends the sleep early; the exception is ignored, and the
                            // loop condition decides whether to stop.
                            Thread.sleep(3000);
                        }
                        catch (InterruptedException e) {
                        }
                        // Both flags are checked again after waking, so no tick is posted after
                        // destruction or while the gallery is touched.
                        if (mAutoScroll && !mOnTouch) {
                            handler.sendEmptyMessage(SCROLL);
                        }
                    }
                }
            };
            mThread_cycleBanner.start();
        }
    }

    private void initView() {
        view = mLayoutInflater.inflate(R.layout.dm_include_home_head_layout, null);
        rl_recom = (RelativeLayout) view
                .findViewById(R.id.rl_include_home_head_recommend);
        this.addView(view);
    }

    private void initialize() {
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    private void setRecommedVisible(int visible) {
        rl_recom.setVisibility(visible);
    }

    protected static final int SCROLL = 0;

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the view, and
     * the scroll thread's messages run there.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SCROLL:
                    if (mBannerGallery != null && !mOnTouch && list_banner != null && list_banner.size() > 0) {
                        // Keeps the counter bounded: once it passes 10000 it restarts at 0, and
                        // the next selected index is 1 % size.
                        if (mPosition > 10000) {
                            mPosition = 0;
                        }
                        mPosition++;
                        // A tick is skipped while initBanner has stored an empty or null list. For
                        // example, with 5 banners mPosition goes from 7 to 8 and item 3 is selected.
                        int item = mPosition % list_banner.size();
                        mBannerGallery.setSelection(item);
                        currentItem = item;
                    }
                    break;
            }
        };
    };

    public void initBanner(List list_banner) {
        this.list_banner = list_banner;
        mBannerGallery = (BannerGallery) view.findViewById(R.id.gamecenter_banner_galleryid);
        // 存放点view的集合
        dots = new ArrayList();
        // Exactly five dot views exist, so list_banner must hold at most five banners; a sixth
        // would make dots.get throw IndexOutOfBoundsException in the visibility loop below.
        dots.add(view.findViewById(R.id.v_dot0));
        dots.add(view.findViewById(R.id.v_dot1));
        dots.add(view.findViewById(R.id.v_dot2));
        dots.add(view.findViewById(R.id.v_dot3));
        dots.add(view.findViewById(R.id.v_dot4));

        // A null or empty list is still stored. The gallery then gets no adapter and auto-scroll
        // never starts, or skips its ticks if it has.
        int dotsNum = this.list_banner == null ? 0 : this.list_banner.size();
        if (list_banner == null || dotsNum <= 0) {
            return;
        }

        // 点可见 画廊滚动
        for (int i = 0; i < dotsNum; i++) {
            ((View) dots.get(i)).setVisibility(View.VISIBLE);
        }
        // Unused dots are hidden: with three banners, dots 3 and 4 become GONE.
        for (int i = dotsNum; i < dots.size(); i++) {
            ((View) dots.get(i)).setVisibility(View.GONE);
        }
        // The adapter gets the stored list, the same one handler takes its size from.
        BannerAdapter mBannerAdapter = new BannerAdapter(mContext);
        mBannerAdapter.setBannerList(this.list_banner);
        mBannerGallery.setAdapter(mBannerAdapter);

        mBannerGallery.setOnItemClickListener(new MyBannerClickListener());
        mBannerGallery.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // ACTION_DOWN falls through into ACTION_MOVE; both only set mOnTouch.
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        mOnTouch = true;

                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        mOnTouch = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        mOnTouch = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mOnTouch = false;
                        break;
                }
                // Returning false leaves the event to the gallery, so dragging and flinging still
                // work while ticks are paused.
                return false;
            }
        });
        mBannerGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Storing the raw position lets the next tick continue from the banner the user
                // chose. For example, with 4 banners and position 6, dot 2 is focused and
                // currentItem becomes 2.
                mPosition = position;
                position = position % dotsNum;
                for (int i = 0; i < dotsNum; i++) {
                    if (i == position) {
                        ((View) dots.get(i)
                                ).setBackgroundResource(R.drawable.dm_dot_focused);
                    } else {
                        ((View) dots.get(i)
                                ).setBackgroundResource(R.drawable.dm_dot_normal);
                    }
                }
                currentItem = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Scrolling starts only once a non-empty list has been wired to the gallery.
        cycleBanner();
    }

    /**
     * Rebuilds the recommend column from BoutiqueGameRecomListItem entries, each binding itself to
     * a freshly inflated row with the shared image loader. A one-pixel divider follows every row
     * but the last, so three games give three rows and two dividers. A null or empty list hides
     * the section and leaves isLoad unchanged.
     */
    public void initRecommend(List list) {
        if (list != null && list.size() > 0) {
            LinearLayout ll_recom = (LinearLayout) view
                    .findViewById(R.id.ll_include_home_head_recommend);
            // Clearing first keeps repeated calls from stacking rows.
            ll_recom.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                View v = mLayoutInflater.inflate(R.layout.dm_item_fine_game_recommend, null);
                BoutiqueGameRecomListItem item = (BoutiqueGameRecomListItem) list.get(i);
                item.bindView(v, i, VolleyController.getInstance().getImageLoader());

                ll_recom.addView(v);
                if (i < list.size() - 1) {
                    ImageView iv = new ImageView(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    iv.setBackgroundResource(R.drawable.dm_list_driver);
                    iv.setLayoutParams(params);
                    ll_recom.addView(iv);
                }
            }
            isLoad = true;
            setRecommedVisible(View.VISIBLE);
        } else {
            setRecommedVisible(View.GONE);
        }
    }

    /**
     * True once a non-empty recommend list has been shown; a later empty list does not reset it.
     */
    public boolean isLoadRecommend() {
        return isLoad;
    }

    /**
     * Stops the scroll thread and drops the gallery and context. A SCROLL message still queued
     * then finds mBannerGallery null and does nothing.
     */
    public void onDestroy() {
        if (mThread_cycleBanner != null) {
            mAutoScroll = false;
            mThread_cycleBanner.interrupt();
            mThread_cycleBanner = null;
        }

        mBannerGallery = null;
        mContext = null;
    }

    /** A banner opens the detail screen of its game and is reported. */
    class MyBannerClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Builds the DownloadAppInfo from the banner's id, name, package, tr, refer and
            // vendor; the detail screen receives what DownLoadManager.checkAndGetDownloadAppInfo
            // returns for it.
            Banner banner = (Banner) parent.getItemAtPosition(position);
            DownloadAppInfo info = new DownloadAppInfo();
            info.setAppId(banner.getObj_id());
            info.setAppName(banner.getName());
            info.setPkgName(banner.getPkg());
            info.setTr(banner.getTr());
            info.setRefer(banner.getRefer());
            info.setVendor(banner.getVendor());
            Bundle bundle = new Bundle();
            bundle.putSerializable("gameListAppInfo",
                    DownLoadManager.getInstance(mContext).checkAndGetDownloadAppInfo(info));
            mContext.startActivity(new Intent(mContext, AppDetailActivity.class).putExtras(bundle));

            // The report carries the same name, package, tr and refer as the opened screen, but
            // not the vendor or id.
            ReportBean bean = new ReportBean();
            bean.setAction(Report.CLICK_BANNER);
            bean.setAppName(banner.getName());
            bean.setPkgName(banner.getPkg());
            bean.setTr(banner.getTr());
            bean.setRefer(banner.getRefer());
            Report.getInstance(mContext).doReport(bean);
        }
    }
}
