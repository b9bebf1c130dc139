/*
 * Keeps one process-wide registry that groups download listeners by the package name of the app
 * being downloaded, with one ListenerTask per package. Callers get the shared instance, add named
 * listeners with addTask, look them up with getListenerTask, and remove one listener or a whole
 * package entry. An app info that is null or has a blank package name is never registered or
 * found.
 */
package cn.dm.download;

import android.content.Context;

import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;

import java.util.HashMap;

public class ListenerTaskManager {
    private static ListenerTaskManager instance;
    private ListenerTask task = null;
    /**
     * Maps each package name to its ListenerTask. clearTask sets it to null, and addTask rebuilds
     * it on the next call.
     */
    private HashMap taskMap = new HashMap();

    private ListenerTaskManager(Context context) {
    }

    private String getTaskkey(DownloadAppInfo appInfo) {
        if ((appInfo != null) && (!isStringEmpty(appInfo.getPkgName())))
            return appInfo.getPkgName();
        return null;
    }

    /**
     * Created on the first call. Later calls return that same instance whatever context they pass,
     * and the context is not kept.
     */
    public static ListenerTaskManager getInstance(Context context) {
        if (instance == null)
            instance = new ListenerTaskManager(context);
        return instance;
    }

    public static boolean isStringEmpty(String value) {
        // A whitespace-only string counts as empty, so a package name of spaces yields no key.
        if ((value == null) || ("".equals(value.trim())))
            return true;
        return false;
    }

    public void addTask(DownloadAppInfo appInfo, String listenerName, DownloadHelperListener listener) {
        if (this.taskMap == null)
            this.taskMap = new HashMap();
        String taskKey = getTaskkey(appInfo);
        if (taskKey != null) {
            this.task = ((ListenerTask) this.taskMap.get(taskKey));
            // The first listener for a package creates its task, and later listeners join that
            // task.
            if (this.task == null) {
                task = new ListenerTask(listenerName, listener);
                taskMap.put(taskKey, task);
                return;
            }
            this.task.addListener(listenerName, listener);
        }
    }

    public void clearTask() {
        if (taskMap != null) {
            taskMap.clear();
            taskMap = null;
        }
    }

    public ListenerTask getListenerTask(DownloadAppInfo appInfo) {
        if ((taskMap != null) && (getTaskkey(appInfo) != null))
            return (ListenerTask) taskMap.get(getTaskkey(appInfo));
        return null;
    }

    public void remobeListener(DownloadAppInfo appInfo, String key) {
        ListenerTask task = getListenerTask(appInfo);
        if (task != null) {
            task.removeListener(key);
        }
    }

    public void removeTask(DownloadAppInfo appInfo) {
        ListenerTask task = getListenerTask(appInfo);
        if (task != null) {
            // The task's listeners are cleared before its map entry is removed.
            task.clearListener();
            if ((!isStringEmpty(getTaskkey(appInfo))) && (taskMap != null))
                taskMap.remove(getTaskkey(appInfo));
        }
    }
}
