/*
 * Builds and refreshes the download management list. Records come from DownLoadManager; init
 * filters them and wraps them as DownLoadListItem rows in downloadItemList, the adapter's backing
 * list, and reports the row count to a DownloadingNoticeNumListener. The calls have an order:
 * setNoticeNumListener before getDownloadMngView, and getDownloadMngView before refresh, because
 * init calls the listener and refresh redraws through the adapter made there. Each row is given
 * changeHandler, and any message sent to it redraws the list.
 */
package cn.dm.common.gamecenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dm.common.gamecenter.R;
import cn.dm.common.gamecenter.adapter.DownloadManagerListAdapter;
import cn.dm.common.gamecenter.adapter.item.DownLoadListItem;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DownloadManagementControll {

    private Context mContext;

    private LayoutInflater inflater;

    private View downloadMngView;

    /**
     * Adapter rows, rebuilt in place by init so the adapter keeps the same list object.
     */
    List downloadItemList = new ArrayList();
    DownLoadManager mDownLoadManager;
    /**
     * Raw records from the manager, replaced by each finished refresh.
     */
    List appInfoList;

    ListView lv_download;

    DownloadManagerListAdapter downloadListAdapter;

    /**
     * Bound to the looper of the thread that builds this object, and redraws on any message
     * regardless of its contents.
     */
    Handler changeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            downloadListAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Clicks are handed to the row item itself, which decides what to do.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            DownLoadListItem listItem = (DownLoadListItem) downloadListAdapter
                    .getItem(position);
            listItem.onDownListItemClick();
        }
    };

    /**
     * Takes a first snapshot of the records; it is used as-is by getDownloadMngView until refresh
     * replaces it.
     */
    public DownloadManagementControll(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mDownLoadManager = DownLoadManager.getInstance(mContext);
        appInfoList = mDownLoadManager.getDownloadAppInfoList();
    }

    private DownloadManagementControll.DownloadingNoticeNumListener noticeNumListener;

    /**
     * Clears the rows first, so null or empty input leaves the list empty and returns before the
     * listener is told, which means a zero count is never reported.
     */
    final void init(List list) {
        downloadItemList.clear();
        if (list == null || list.size() == 0) {
            return;
        }

        // newest first; only category 1 and uncategorised (0) entries are listed
        for (int i = list.size() - 1; i > -1; i--) {
            // Walks the list from the end, newest first. Example: records [A cat 1, B cat 2, C cat
            // 0] give rows C then A.
            DownloadAppInfo downloadAppInfo = (DownloadAppInfo) list.get(i);
            if (1 == downloadAppInfo
                    .getAppCategory()
                    || downloadAppInfo.getAppCategory() == 0) {
                DownloadAppInfo appinfo = mDownLoadManager
                        .checkAndGetDownloadAppInfo(downloadAppInfo);
                downloadItemList.add(new DownLoadListItem(mContext,
                        changeHandler, appinfo, mDownLoadManager));
            }
        }
        // The listener is called without a null check, so it has to be set before any non-empty
        // rebuild.
        noticeNumListener.getDownloadingNoticeNum(downloadItemList.size());
    }

    public DownloadManagerListAdapter getDownloadListAdapter() {
        return downloadListAdapter;
    }

    /**
     * Rows are built before the adapter is created around the same list, so the first draw already
     * shows them; the empty view appears when no records pass the filter.
     */
    public View getDownloadMngView() {
        init(appInfoList);

        downloadMngView = inflater.inflate(
                R.layout.dm_layout_download_management_main, null);

        lv_download = (ListView) downloadMngView
                .findViewById(R.id.download_management_main_lv);
        TextView tv_empty = (TextView) downloadMngView
                .findViewById(R.id.tv_empty);
        lv_download.setEmptyView(tv_empty);
        downloadListAdapter = new DownloadManagerListAdapter(mContext,
                downloadItemList);

        lv_download.setAdapter(downloadListAdapter);
        lv_download.setOnItemClickListener(mOnItemClickListener);
        return downloadMngView;
    }

    boolean is_refreshing = false;

    /**
     * is_refreshing drops calls made while a refresh is running. The record list is read on a
     * background thread, and the rows are rebuilt on the main thread.
     */
    public void refresh() {
        if (!is_refreshing) {
            is_refreshing = true;
            new AsyncTask<Void, Void, ArrayList>() {

                @Override
                protected ArrayList doInBackground(Void... params) {
                    return mDownLoadManager.getDownloadAppInfoList();
                }

                // Runs on the main thread, so the rebuild and redraw happen where the adapter
                // reads the list; the flag is only released after the redraw.
                protected void onPostExecute(ArrayList result) {
                    super.onPostExecute(result);
                    appInfoList = result;
                    init(appInfoList);
                    downloadListAdapter.notifyDataSetChanged();
                    is_refreshing = false;
                }
            }.execute();

        }
    }

    /**
     * Must be called before getDownloadMngView or refresh.
     */
    public void setNoticeNumListener(DownloadManagementControll.DownloadingNoticeNumListener listener) {
        noticeNumListener = listener;
    }

    /** Told the number of downloads listed. */
    public interface DownloadingNoticeNumListener {
        void getDownloadingNoticeNum(int num);
    }
}
