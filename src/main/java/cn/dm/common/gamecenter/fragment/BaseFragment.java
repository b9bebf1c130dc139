/*
 * Abstract base for the game-center fragments. Its onCreate binds the shared download manager and
 * report helper to the host activity and sets the download storage folder name, so both fields are
 * ready before any subclass view code runs. onCreateView hands layout work to the subclass's
 * createView. The protected flags (isLoading, isAdsLoaded, hasCache, isNoData) carry paging and
 * loading state that subclasses read and write between requests. getDownloadAppInfo turns a server
 * game record into the download manager's own record for list items.
 */
package cn.dm.common.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.util.ReportUtils;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;

public abstract class BaseFragment extends Fragment {

    /**
     * 下载管理
     */
    protected DownLoadManager mDownLoadManager;

    /**
     * 上报
     */
    protected ReportUtils mReportUtils;

    /**
     * 是否正在加载数据
     */
    protected boolean isLoading = false;

    /**
     * 是否加载了广告
     */
    protected boolean isAdsLoaded = false;

    /**
     * 是否有缓存
     */
    protected boolean hasCache = false;

    /**
     * 是否没有数据可请求了
     */
    protected boolean isNoData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are fetched with the host activity, so getActivity() must be non-null here,
        // and every subclass method that uses them depends on onCreate having run first.
        mDownLoadManager = DownLoadManager.getInstance(getActivity());
        mReportUtils = ReportUtils.getInstants(getActivity());
        // 设置下载目录
        DownLoadManager.getInstance(getActivity()).setStorageFileName(
                "dbs_download");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Subclasses inflate and wire their views inside createView rather than overriding
        // onCreateView.
        return createView(inflater, container, savedInstanceState);
    }



    /**
     * 填充布局
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState);

    /**
     * 初始化布局
     */
    protected abstract void initLayout();

    /**
     * 初始化成员变量
     */
    protected abstract void initialization();

    protected abstract void loadData();

    /**
     * No-op hook that a subclass may override to start loading when the fragment is shown.
     */
    public void load() {

    }

    /**
     * No-op hook for forwarding activity results to a subclass.
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns null when the fragment is detached, not added, or its activity is finishing, so
     * callers must null-check before touching UI.
     */
    protected FragmentActivity getValidActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return null;
        }
        return activity;
    }

    /**
     * Copies every download-relevant field of the server record into a new DownloadAppInfo, then
     * passes it to the download manager.
     */
    protected DownloadAppInfo getDownloadAppInfo(GameAppInfo gameAppInfo) {
        DownloadAppInfo appInfo = new DownloadAppInfo();
        appInfo.setAppId(gameAppInfo.getId());
        appInfo.setAppName(gameAppInfo.getName());
        appInfo.setAppSize(gameAppInfo.getSize());
        appInfo.setDownloadUrl(gameAppInfo.getApk());
        appInfo.setPkgName(gameAppInfo.getPkg());
        appInfo.setLogoUrl(gameAppInfo.getIcon());
        appInfo.setVersionCode(gameAppInfo.getVersion_code());
        appInfo.setVersionName(gameAppInfo.getVersion());
        appInfo.setRefer(gameAppInfo.getRefer());
        appInfo.setTr(gameAppInfo.getTr());
        appInfo.setVendor(gameAppInfo.getVendor());
        appInfo.setAppCategory(gameAppInfo.getAppCategory());

        // Callers get the object returned by the manager, not the local appInfo built above.
        DownloadAppInfo downloadAppInfo = mDownLoadManager.checkAndGetDownloadAppInfo(appInfo);
        if (downloadAppInfo.getDownloadStatus() == 0){
        }
        return downloadAppInfo;
    }
}
