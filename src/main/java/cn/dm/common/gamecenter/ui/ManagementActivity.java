/*
 * Shows two tabs, current downloads and games that can be updated, each with a count badge. The
 * downloads page and its count come from DownloadManagementControll, which is refreshed on each
 * resume. The update list and its count come from the shared ApkInstalledHelper, which is given
 * this activity as callback and listener. Both pages are added at once, and switching only changes
 * visibility, tab colour and the cursor.
 */
package cn.dm.common.gamecenter.ui;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obmedor.powersaver.R;
import cn.dm.common.gamecenter.adapter.UpdateGamesListAdapter;
import cn.dm.common.gamecenter.adapter.item.UpdateGameListItem;
import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.db.ApkInstalledHelper;
import cn.dm.common.gamecenter.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏管理: the downloads tab and the tab of installed games that can be updated, each with its count.
 */
public class ManagementActivity extends AbstractActivity implements UpdateGameListItem.UpdateClickInf,
        DownloadManagementControll.DownloadingNoticeNumListener, ApkInstalledHelper.UpdateNumChangedListener,
        ApkInstalledHelper.NativeGameSearchCallBack {

    private static final String TAG = "ManagementActivity";

    private DownloadManagementControll mDownloadControll;
    private ApkInstalledHelper mApkInstalledHelper;
    private final List<UpdateGameListItem> mUpdateItems = new ArrayList<UpdateGameListItem>();
    private UpdateGamesListAdapter mUpdateAdapter;
    private View[] mPages;
    private TextView[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_layout_management_main);
        ((TextView) findViewById(R.id.more_activity_title_tv_content)).setText(R.string.download_management);
        findViewById(R.id.more_activity_title_ll_back).setOnClickListener(backClick);

        mDownloadControll = new DownloadManagementControll(this);
        // This activity draws the download badge itself, through getDownloadingNoticeNum.
        mDownloadControll.setNoticeNumListener(this);
        View updates = getLayoutInflater().inflate(R.layout.dm_layout_update_games, null);
        ListView updateList = (ListView) updates.findViewById(R.id.lv_update_games);
        // The empty view shows while the update list has no items.
        updateList.setEmptyView(updates.findViewById(R.id.tv_empty));
        // mUpdateItems is only cleared and refilled in place, never replaced, before the adapter
        // is notified.
        mUpdateAdapter = new UpdateGamesListAdapter(this, mUpdateItems);
        updateList.setAdapter(mUpdateAdapter);

        // Index 0 is the downloads page and 1 the update page, matching mTabs.
        mPages = new View[] {mDownloadControll.getDownloadMngView(), updates};
        // a deleted row changes the count too
        mDownloadControll.getDownloadListAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                getDownloadingNoticeNum(mDownloadControll.getDownloadListAdapter().getCount());
            }
        });
        mTabs = new TextView[] {(TextView) findViewById(R.id.tv_download_management),
                (TextView) findViewById(R.id.tv_update_games)};
        ViewGroup content = (ViewGroup) findViewById(R.id.management_customViewPager);
        for (int i = 0; i < mPages.length; i++) {
            content.addView(mPages[i], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            final int tab = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        // Opens on the downloads tab.
        showTab(0);

        mApkInstalledHelper = ApkInstalledHelper.getInstance(this);
        mApkInstalledHelper.setNativeGameSearchCallBack(this);
        // Registering under TAG returns the current update count, which is shown at once instead
        // of waiting for the next change.
        onUpdateNumChanged(mApkInstalledHelper.addUpdateNumChangedListener(TAG, this));
        // If the helper already has the update list, it is shown now. The callback ignores its
        // argument and reads the list from the helper.
        if (mApkInstalledHelper.getUpdateAppList() != null) {
            onGetNativeGameSuccessCallBack(null);
        }
    }

    final void showTab(int tab) {
        for (int i = 0; i < mPages.length; i++) {
            mPages[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
            mTabs[i].setTextColor(getResources().getColor(
                    i == tab ? R.color.slide_titlebar_select_color : R.color.slide_titlebar_default_color));
        }
        View cursor = findViewById(R.id.management_titlebar_iv_cursor);
        // With two tabs on a 1080-pixel screen, the cursor is 540 wide and tab 1 moves it 540.
        int width = getResources().getDisplayMetrics().widthPixels / mPages.length;
        cursor.getLayoutParams().width = width;
        cursor.setTranslationX(tab * width);
        cursor.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDownloadControll.refresh();
    }

    @Override
    protected void onDestroy() {
        mApkInstalledHelper.onDestroy();
        super.onDestroy();
    }

    private void showCount(int id, int num) {
        TextView count = (TextView) findViewById(id);
        count.setText(String.valueOf(num));
        // A count of 0 hides the badge.
        count.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getDownloadingNoticeNum(int num) {
        showCount(R.id.download_notice_num, num);
    }

    @Override
    public void onUpdateNumChanged(int num) {
        showCount(R.id.update_notice_num, num);
    }

    /** Lists the games that the helper found to have a newer version. */
    @Override
    public void onGetNativeGameSuccessCallBack(List pkgList) {
        // Cleared first, so a second callback replaces the rows instead of adding duplicates.
        mUpdateItems.clear();
        List games = mApkInstalledHelper.getUpdateAppList();
        // A null list leaves the tab empty.
        for (int i = 0; games != null && i < games.size(); i++) {
            GameAppInfo game = (GameAppInfo) games.get(i);
            // Each row pairs the game with the download record that getDownloadAppInfo gives for
            // it.
            UpdateGameListItem item = new UpdateGameListItem(this, getDownloadAppInfo(game), game);
            item.setUpdateClickInf(this);
            mUpdateItems.add(item);
        }
        mUpdateAdapter.notifyDataSetChanged();
    }

    /** The server could not be asked: the tab stays as it was, and says so. */
    @Override
    public void onGetNativeGameFailedCallBack() {
        ToastUtil.getInstance(this).makeText(R.string.network_status_point_2);
    }

    /** An update has started: it stands in the downloads tab once the caller has added it. */
    @Override
    public void updateClick(boolean isUpdateClickable) {
        // Posting runs the refresh on a later turn of the main thread, after the code that called
        // this has returned; isUpdateClickable is not read.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mDownloadControll.refresh();
            }
        });
    }
}
