/*
 * Builds the game center home: a title bar with search and download-manager entrances, a badge
 * with the download count, and four tabs whose pages come from controller objects. A tab's page is
 * created, added to the content view and asked to load its data only when that tab is first shown.
 * Later switches only toggle visibility, tab colours and a cursor under the tabs. The download
 * controller is refreshed on every resume so the badge follows downloads made elsewhere.
 */
package cn.dm.common.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmedor.powersaver.R;

/**
 * 游戏中心首页: a title bar, four tabs (selected, latest, best, categories) and the content of the
 * chosen tab.
 */
public class MainActivity extends AbstractActivity {

    private static final String EXTRA_TAB = "tab";

    private BoutiqueGameListControll mBoutiqueControll;
    private AbstractControll[] mControlls;
    private final View[] mPages = new View[4];
    private TextView[] mTabs;
    private View mCursor;
    private View mLoading;
    private DownloadManagementControll mDownloadControll;

    /** Opens the game center on a tab: 0 selected, 1 latest, 2 best, 3 categories. */
    public static void startMainActivity(Context context, int tab) {
        // Starting an activity from outside one, such as from the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, MainActivity.class).putExtra(EXTRA_TAB, tab);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_layout_main);
        mLoading = findViewById(R.id.dm_main_titlebar_progressbar_loading);
        mCursor = findViewById(R.id.slide_titlebar_iv_cursor);
        findViewById(R.id.rl_search_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GameSearchActivity.class));
            }
        });

        findViewById(R.id.rl_downloadManager_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ManagementActivity.class));
            }
        });
        // the entrance's count is the number of downloads
        mDownloadControll = new DownloadManagementControll(this);
        // One listener serves both the controller's count callbacks and the adapter observer
        // below, so the badge is drawn in a single place.
        final DownloadManagementControll.DownloadingNoticeNumListener noticeNum =
                new DownloadManagementControll.DownloadingNoticeNumListener() {
            @Override
            public void getDownloadingNoticeNum(int num) {
                TextView count = (TextView) findViewById(R.id.notice_num);
                count.setText(String.valueOf(num));
                // A count of 0 hides the badge.
                count.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            }
        };
        mDownloadControll.setNoticeNumListener(noticeNum);
        // The view is not added to this layout; only the adapter behind it is used here, read by
        // the observer below.
        mDownloadControll.getDownloadMngView();
        // an emptied list is told to no listener, only to the adapter's observers
        mDownloadControll.getDownloadListAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                noticeNum.getDownloadingNoticeNum(mDownloadControll.getDownloadListAdapter().getCount());
            }
        });

        mBoutiqueControll = new BoutiqueGameListControll(this, 0);
        // Indexes match mTabs and mPages: 0 selected, 1 latest, 2 best, 3 categories.
        mControlls = new AbstractControll[] {mBoutiqueControll, new GameListControll(this, 0),
                new GameListControll(this, 1), new GameCatListControll(this, 3)};
        mTabs = new TextView[] {(TextView) findViewById(R.id.slide_titlebar_tv_fineGame),
                (TextView) findViewById(R.id.slide_titlebar_tv_newGame),
                (TextView) findViewById(R.id.slide_titlebar_tv_topGame),
                (TextView) findViewById(R.id.slide_titlebar_tv_catGame)};
        for (int i = 0; i < mTabs.length; i++) {
            final int tab = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        // The tab comes from startMainActivity and defaults to 0. It must lie in 0..3, since it
        // indexes the arrays.
        showTab(getIntent().getIntExtra(EXTRA_TAB, 0));
    }

    /** Shows the tab's page, creating it and loading its data the first time. */
    final void showTab(int tab) {
        // mPages[tab] is null until that tab is first shown, so each controller builds its view
        // and loads its data once per activity.
        if (mPages[tab] == null) {
            mPages[tab] = mControlls[tab].getGameView();
            ((ViewGroup) findViewById(R.id.main_vp_customViewPager)).addView(mPages[tab],
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mControlls[tab].requestGameDate();
        }
        for (int i = 0; i < mTabs.length; i++) {
            if (mPages[i] != null) {
                // Pages not yet created are skipped, but every tab's colour is still set.
                mPages[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
            }
            mTabs[i].setTextColor(getResources().getColor(
                    i == tab ? R.color.slide_titlebar_select_color : R.color.slide_titlebar_default_color));
        }
        // The cursor is one tab wide and slides by whole tabs: on a 1080-pixel screen it is 270
        // wide, and tab 2 moves it 540.
        int width = getResources().getDisplayMetrics().widthPixels / mTabs.length;
        mCursor.getLayoutParams().width = width;
        mCursor.setTranslationX(tab * width);
        // Needed because the width was changed directly on the params object.
        mCursor.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the download count on return, for example from the download manager.
        mDownloadControll.refresh();
    }

    /**
     * Shows the title bar's loading indicator; refreshComplete hides it.
     */
    public void refreshStart() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void refreshComplete() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        mBoutiqueControll.OnDestroy();
        super.onDestroy();
    }
}
