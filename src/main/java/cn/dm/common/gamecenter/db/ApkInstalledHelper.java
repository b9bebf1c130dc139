/*
 * Tracks which installed games have a newer version on the server and keeps a count of them for
 * listeners. A request built from the download manager's local app list goes to the update
 * service. The response is parsed, and each game is checked against the installed version through
 * PackageManager and against the ignore table in SqliteDb; the rest form updateGameList. Each
 * remaining game is also added as a download task with this object as listener, so later install
 * and uninstall events prune the list. After each load, ignore, install or uninstall event, the
 * list size is pushed to the registered UpdateNumChangedListener objects.
 */
package cn.dm.common.gamecenter.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import cn.dm.common.gamecenter.bean.s2c.GameAppInfo;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.common.gamecenter.util.SDKTools;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;
import cn.dm.networktool.Request.Method;
import cn.dm.networktool.Response.ErrorListener;
import cn.dm.networktool.Response.Listener;
import cn.dm.networktool.VolleyError;
import cn.dm.networktool.toolbox.CustomStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 监听用户游戏的安装/卸载状态，游戏的版本是否有更新
 */
public class ApkInstalledHelper implements DownloadHelperListener {

    /**
     * Tag under which update tasks are registered with the download manager.
     */
    private static final String TAG = "ApkInstalledHelper";
    /**
     * Result of getNativeGameStatus when the installed versionCode is at least the server's; 0
     * means not installed.
     */
    public static final int INSTALLED_STS_CODE = 3;
    /**
     * Result of getNativeGameStatus when the server's versionCode is higher than the installed
     * one; only these games can enter the update list.
     */
    public static final int ND_UPDATE_STATUS_CODE = 6;

    /**
     * Lazily created by getInstance and cleared by onDestroy, so the next getInstance builds a new
     * helper and sends a new request.
     */
    private static ApkInstalledHelper mApkInstalledHelper;

    /**
     * Games with a newer, not ignored version. It is null before the first parsed response, after
     * an empty server list and after onDestroy, so every reader null-checks it.
     */
    private List updateGameList = null;

    private DownLoadManager mDownLoadManager;
    private PackageManager mPackageManager;

    /**
     * Listeners keyed by the caller's string key; registering the same key again replaces the
     * previous listener.
     */
    private Map mUpdateNumChangedListeners;

    private Context mContext;

    private NativeGameSearchCallBack mNativeGameSearchCallBack;
    SqliteDb mSqliteDb;

    private ApkInstalledHelper(Context context) {
        this.mContext = context;
        mSqliteDb = SqliteDb.getInstance(mContext);
        mDownLoadManager = DownLoadManager.getInstance(mContext);
        mPackageManager = context.getPackageManager();
        // The update request goes out as soon as the singleton is built, before any callback can
        // be set on it.
        searchGameList();
    }

    /**
     * Pushes the given count to every registered listener; does nothing while no listener has been
     * added.
     */
    private void callBackUpdateNumChangedListener(int num) {
        if (mUpdateNumChangedListeners != null) {
            Iterator iterator = mUpdateNumChangedListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                ((UpdateNumChangedListener) entry.getValue()).onUpdateNumChanged(num);
            }
        }
    }

    /**
     * Only the first entry with the event's package name is examined, and the listeners are
     * notified whether or not an entry was removed.
     */
    private void dataChange(DownloadAppInfo downloadAppInfo) {
        // 更新内存中数据
        int status = -1;
        for (int i = 0; updateGameList != null && i < updateGameList.size(); i++) {
            String packageName = downloadAppInfo.getPkgName();
            GameAppInfo gameAppInfo = (GameAppInfo) updateGameList.get(i);
            if (packageName.equals(gameAppInfo.getPkg())) {
                 status = downloadAppInfo.getDownloadStatus();
                 // A download status of 9 drops the game outright.
                 if (status == 9) {
                     updateGameList.remove(i);
                     break;
                 }
                 int versionCode = SDKTools.getVersionCode(mContext, packageName);
                 // Only an exact match removes the entry: with server version 20, an installed 20
                 // removes it, while 19 keeps it in the list.
                 if (versionCode == gameAppInfo.getVersion_code()) {
                     updateGameList.remove(i);
                     break;
                 }
                 break;
            }
        }
        callBackUpdateNumChangedListener(updateGameList != null ? updateGameList.size() : 0);
    }

    /**
     * Only network errors reach here; a response that parses to null calls neither callback
     * method.
     */
    final void dealRequestFail() {
        if (mNativeGameSearchCallBack != null) {
            mNativeGameSearchCallBack.onGetNativeGameFailedCallBack();
        }
    }

    final void dealRequestSuccess(String response) {
        // A null parse result leaves the old list, the listeners and the callback untouched.
        List gameList = GameAppInfo.parser(response);
        if (gameList == null) {
            return;
        }
        // Collects the package of every game in the response, updatable or not, for the search
        // callback.
        List pkgList = new ArrayList();
        for (int i = 0; i < gameList.size(); i++) {
            GameAppInfo gameAppInfo = (GameAppInfo) gameList.get(i);
            String pkg = gameAppInfo.getPkg();
            pkgList.add(pkg);
        }
        if (updateGameList != null) {
            updateGameList.clear();
            updateGameList = null;
        }
        // The list is replaced wholesale rather than merged, so entries ignored or pruned earlier
        // are recomputed from the new response.
        updateGameList = compareUpdateAppInfo(gameList);
        callBackUpdateNumChangedListener(updateGameList != null ? updateGameList.size() : 0);
        if (mNativeGameSearchCallBack != null) {
            mNativeGameSearchCallBack.onGetNativeGameSuccessCallBack(pkgList);
        }
    }

    /**
     * Copies the server fields into a download record and returns whatever
     * checkAndGetDownloadAppInfo gives back for it; that result is what addTask receives.
     */
    private DownloadAppInfo getDownloadAppInfo(GameAppInfo gameAppInfo) {
        DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
        downloadAppInfo.setAppId(gameAppInfo.getId());
        downloadAppInfo.setAppName(gameAppInfo.getName());
        downloadAppInfo.setAppSize(gameAppInfo.getSize());
        downloadAppInfo.setDownloadUrl(gameAppInfo.getApk());
        downloadAppInfo.setPkgName(gameAppInfo.getPkg());
        downloadAppInfo.setLogoUrl(gameAppInfo.getIcon());
        downloadAppInfo.setVersionCode(gameAppInfo.getVersion_code());
        downloadAppInfo.setVersionName(gameAppInfo.getVersion());
        downloadAppInfo.setRefer(gameAppInfo.getRefer());
        downloadAppInfo.setTr(gameAppInfo.getTr());
        downloadAppInfo.setVendor(gameAppInfo.getVendor());
        return mDownLoadManager.checkAndGetDownloadAppInfo(downloadAppInfo);
    }

    /**
     * Synchronized so concurrent first calls build one helper; the context passed on later calls
     * is not used.
     */
    public static synchronized ApkInstalledHelper getInstance(Context context) {
        if (mApkInstalledHelper == null) {
            mApkInstalledHelper = new ApkInstalledHelper(context);
        }
        return mApkInstalledHelper;
    }

    private List getNativeAppList() {
        return mDownLoadManager.getNativeAppList();
    }

    /**
     * Returns 0 when the package is not installed (NameNotFoundException); otherwise it compares
     * versionCodes: installed 15 against server 16 gives 6, and installed 16 or more gives 3.
     */
    private int getNativeGameStatus(GameAppInfo gameAppInfo) {
        int gamestatus = 0;
        try {
            PackageInfo packageInfo =
                    mPackageManager.getPackageInfo(gameAppInfo.getPkg(), 0);
            int versionCode = packageInfo.versionCode;
            gamestatus = versionCode >= gameAppInfo.getVersion_code()
                    ? INSTALLED_STS_CODE : ND_UPDATE_STATUS_CODE;
        } catch (NameNotFoundException e) {
        }
        return gamestatus;
    }

    /**
     * The in-memory list changes and listeners hear the new count at once. The ignore row is
     * written on a separate thread, so isIngnore may briefly still answer false.
     */
    public void addIgnore(GameAppInfo gameAppInfo) {
        if (updateGameList != null) {
            updateGameList.remove(gameAppInfo);
        }
        callBackUpdateNumChangedListener(updateGameList == null ? 0 : updateGameList.size());
        // 回写数据库
        new Thread(new Runnable() {

            @Override
            public void run() {
                mSqliteDb.insertUpdateIgnore(gameAppInfo);
            }
        }).start();
    }


    /**
     * 增加游戏更新提示个数监听
     * 
     * @param listenerKey 监听器Key
     * @param listener 游戏更新提示个数更新接口 UpdateNumChangedListener
     */
    public int addUpdateNumChangedListener(String listenerKey,
                                            UpdateNumChangedListener listener) {
        // The map is created on first registration and dropped again by onDestroy.
        if (mUpdateNumChangedListeners == null) {
            mUpdateNumChangedListeners = new HashMap();
        }
        mUpdateNumChangedListeners.put(listenerKey, listener);
        // Returns the current count so the caller can show it without waiting for the next change.
        return updateGameList != null ? updateGameList.size() : 0;
    }

    /**
     * 根据服务器上的游戏列表，筛选出需要更新的游戏
     * 
     * @param gamelist 服务器上的游戏列表 List<GameAppInfo>
     * @return 本地游戏列表和服务器的列表比对后，返回版本号大于本地的app List<GameAppInfo>
     */
    public List compareUpdateAppInfo(List gamelist) {
        // Null and empty input give null, not an empty list.
        if (gamelist == null || gamelist.size() <= 0) {
            return null;
        }
        List gameUpdateList = new ArrayList();
        for (int i = 0; i < gamelist.size(); i++) {
            GameAppInfo gameAppInfo = (GameAppInfo) gamelist.get(i);
            // Games not installed (0) or already current (3) are skipped.
            int status = getNativeGameStatus(gameAppInfo);
            if (status != ND_UPDATE_STATUS_CODE) {
              //不需要更新或未安装应用不提示更新
                continue;
            }
            // Queries the ignore table for every updatable game, on the calling thread.
            if (isIngnore(gameAppInfo)) {
                continue;
            }
            // 更新游戏提示
            DownloadAppInfo downloadAppInfo = getDownloadAppInfo(gameAppInfo);
            // Registering the task with this helper as listener is what routes later install and
            // uninstall events to dataChange.
            mDownLoadManager.addTask(downloadAppInfo, TAG, this);
            gameUpdateList.add((GameAppInfo) gamelist.get(i));
        }
        return gameUpdateList;
    }

    /**
     * @param list
     * @return String 根据指定的List<DownloadAppInfo>，拼接成为请求参数pkg的String
     */
    public String getAppMsg(List list) {
        // Builds "pkg,versionCode" pairs joined by ";" with no trailing separator: apps a (12) and
        // b (7) give "a,12;b,7". Null or empty input gives the empty string.
        String s = "";
        if (list == null || list.size() <= 0) {
            return s;
        }
        for (int i = 0; i < list.size(); i++) {
            DownloadAppInfo downloadAppInfo = (DownloadAppInfo) list.get(i);
            if (i != list.size() - 1) {
                s += downloadAppInfo.getPkgName() + "," + downloadAppInfo.getVersionCode() + ";";
            } else {
                s += downloadAppInfo.getPkgName() + "," + downloadAppInfo.getVersionCode();
            }
        }
        return s;
    }

    /**
     * 获取需要更新的app列表
     * 
     * @return List<GameAppInfo>
     */
    public List getUpdateAppList() {
        // Returns the live list, not a copy, so callers see later changes and any edits they make
        // alter the helper's state; it may be null.
        return updateGameList;
    }

    /**
     * 判断此游戏是否属于忽略更新
     * 
     * @param gameAppInfo GameAppInfo
     * @return boolean
     */
    public boolean isIngnore(GameAppInfo gameAppInfo) {
        // True when a stored ignore row's versionCode is not lower than this game's.
        return mSqliteDb.getUpdateIgnoreObject(gameAppInfo);
    }

    /**
     * 用户释放游戏列表的调用方法
     */
    public void onDestroy() {
        // Listeners are cleared first, so no count is sent for the emptied list.
        if (mUpdateNumChangedListeners != null) {
            mUpdateNumChangedListeners.clear();
            mUpdateNumChangedListeners = null;
        }
        if (updateGameList != null) {
            updateGameList.clear();
            updateGameList = null;
        }
        mApkInstalledHelper = null;
        mNativeGameSearchCallBack = null;
    }

    @Override
    public void onDownloadCancel(DownloadAppInfo downloadAppInfo) {
    }

    @Override
    public void onDownloadFailed(DownloadAppInfo downloadAppInfo) {
    }

    @Override
    public void onDownloadPause(DownloadAppInfo downloadAppInfo) {
    }

    @Override
    public void onDownloadResume(DownloadAppInfo downloadAppInfo) {
    }

    @Override
    public void onDownloadStart(DownloadAppInfo downloadAppInfo) {
    }

    @Override
    public void onDownloadSuccess(DownloadAppInfo downloadAppInfo) {
    }

    @Override
    public void onDownloadWaiting(DownloadAppInfo downloadAppInfo) {
    }

    @Override
    public void onInstallSuccess(DownloadAppInfo downloadAppInfo) {
        // Install and uninstall are the only download events that change the update list.
        dataChange(downloadAppInfo);
    }

    @Override
    public void onProgressChange(DownloadAppInfo downloadAppInfo) {
    }

    @Override
    public void onUninstallSuccess(DownloadAppInfo downloadAppInfo) {
        dataChange(downloadAppInfo);
    }

    /**
     * 重新请求服务器，刷新游戏更新列表
     */
    public void reset() {
        // Sends a new request; the list keeps its old contents until the response arrives.
        searchGameList();
    }

    /**
     * 根据获取本地的游戏列表应用的包名、versionCode，请求服务器更新列表； 此方法可以单独使用
     */
    public void searchGameList() {
        // Sends the package and versionCode of each app known to the download manager.
        List nativeApps = getNativeAppList();
        String pkgs = getAppMsg(nativeApps);
        // 请求游戏更新服务器
        Map param = new HashMap();
        param.put("pkg", pkgs);
        String url = "http://g.gamecenter.example/g/game/update";
        // 1 为 POST 请求
        CustomStringRequest requestData = new CustomStringRequest(Method.POST,
                url, param, null, new Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dealRequestSuccess(response);
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dealRequestFail();
                    }
                });

        // The response and error listeners run when the queue delivers the result, not within this
        // call.
        VolleyController.getInstance().getQueue().add(requestData);
    }

    /**
     * Holds one callback, replaced by each call. It only hears responses handled after it is set,
     * and reset sends another request.
     */
    public void setNativeGameSearchCallBack(NativeGameSearchCallBack l) {
        this.mNativeGameSearchCallBack = l;
    }

    

    /** Told the number of games that can be updated. */
    public interface UpdateNumChangedListener {
        /**
         * Receives the new size of the update list after each load, ignore, install or uninstall
         * event.
         */
        void onUpdateNumChanged(int num);
    }

    /** Told the outcome of asking the server for updates of the installed games. */
    public interface NativeGameSearchCallBack {
        /**
         * pkgList holds every package in the parsed server response, not only the updatable ones.
         */
        void onGetNativeGameSuccessCallBack(List pkgList);

        /**
         * Called on a network error only.
         */
        void onGetNativeGameFailedCallBack();
    }
}
