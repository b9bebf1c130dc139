/*
 * Runs apk downloads on a two-thread pool, resuming partial files with HTTP Range, and follows
 * package install and removal broadcasts. Shared state is the synchronized list of records:
 * excuteDownload adds or reuses one, start claims its package in mRunning, and download writes the
 * file, updates the record, then calls save and fire. Pausing is cooperative: a mark in mPausing
 * is seen by the worker between blocks. The list is read from internal storage once and rewritten
 * by save.
 */
package cn.dm.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;
import cn.dm.download.listener.DownloadReportListener;
import cn.dm.download.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads games' apk files, installs and opens them, and keeps the list of downloads across
 * restarts. Every event reaches the listeners registered for the game's package through
 * ListenerTaskManager, on the main thread.
 */
public class DownLoadManager {

    /** Status numbers under the names the update list switches on. */
    public static final int DOWNLOADSTART = 0; // not downloaded: "更新" starts it
    /**
     * Set by start before the task reaches the pool, so a queued download shows as waiting while
     * the two threads are busy.
     */
    public static final int DOWNLOADWAITING = 1;
    public static final int DOWNLOADPAUSE = 2; // downloading: a tap pauses
    public static final int DOWNLOADRESUME = 3; // paused: a tap goes on
    public static final int DOWNLOADSUCCESS = 4;
    public static final int INIT = 6; // an update is available
    public static final int DOWNLOADCANCEL = 8; // waiting for Wi-Fi
    public static final int CONFIGURATION_ERROR = 9; // uninstalled, like 0

    /**
     * Event codes for fire, a separate numbering from the statuses: event 4 is START while status
     * 4 means downloaded.
     */
    private static final int CANCEL = 0, FAILED = 1, PAUSE = 2, RESUME = 3, START = 4, SUCCESS = 5,
            WAITING = 6, INSTALL = 7, PROGRESS = 8, UNINSTALL = 9;

    private static DownLoadManager sInstance;
    private final Logger mLogger = new Logger("DownLoadManager");
    private final Context mContext;
    private final ListenerTaskManager mTasks;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most two files transfer at once; further starts wait in the pool's queue, already marked
     * running and waiting.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    /** The downloads, oldest first. */
    private final List mDownloads;
    /**
     * Packages claimed by start and not yet finished, queued or transferring; adding here is how
     * start refuses a second run of one package.
     */
    private final Set mRunning = Collections.synchronizedSet(new HashSet());
    /**
     * Pause requests by package; the worker removes the mark when it acts on it, and start clears
     * a leftover one.
     */
    private final Set mPausing = Collections.synchronizedSet(new HashSet());
    /**
     * Subfolder of the app's external files dir; apkFile reads it on each call, so files written
     * under an older name are no longer found.
     */
    private String mStorageFileName = "dm_download";
    private DownloadReportListener mReportListener;

    private DownLoadManager(Context context) {
        mContext = context.getApplicationContext();
        mTasks = ListenerTaskManager.getInstance(mContext);
        mDownloads = Collections.synchronizedList(load());
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // Registered on the application context, so it lives as long as this singleton rather than
        // any screen.
        mContext.registerReceiver(mPackageReceiver, filter);
    }

    public static synchronized DownLoadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownLoadManager(context);
        }
        return sInstance;
    }

    public void setStorageFileName(String name) {
        mStorageFileName = name;
    }

    public void setDownloadReportListener(DownloadReportListener listener) {
        mReportListener = listener;
    }

    public void addTask(DownloadAppInfo info, String listenerName, DownloadHelperListener listener) {
        mTasks.addTask(info, listenerName, listener);
    }

    public void removeListener(DownloadAppInfo info, String listenerName) {
        mTasks.remobeListener(info, listenerName);
    }

    public boolean existTask(DownloadAppInfo info, String listenerName) {
        ListenerTask task = mTasks.getListenerTask(info);
        return task != null && task.getLestener(listenerName) != null;
    }

    /** The tracked download of info's package, or info with its status from what is installed. */
    public DownloadAppInfo checkAndGetDownloadAppInfo(DownloadAppInfo info) {
        // A tracked record is returned in place of info, so callers must use the result rather
        // than their own object.
        DownloadAppInfo record = find(info.getPkgName(), null);
        if (record != null) {
            return record;
        }
        try {
            PackageInfo installed = mContext.getPackageManager().getPackageInfo(info.getPkgName(), 0);
            // Installed 12 against offered 13 gives 6, update available; an equal or newer
            // installed code gives 5, installed.
            info.setDownloadStatus(installed.versionCode < info.getVersionCode() ? INIT : 5);
        } catch (Exception e) {
            // A package that is not installed lands here and reads as not downloaded.
            info.setDownloadStatus(DOWNLOADSTART);
        }
        return info;
    }

    public ArrayList getDownloadAppInfoList() {
        synchronized (mDownloads) {
            // A copy made under the list lock, so callers can iterate while downloads change the
            // list; the records inside are the live ones.
            return new ArrayList(mDownloads);
        }
    }

    /** The installed packages, with their version codes. */
    public List getNativeAppList() {
        List apps = new ArrayList();
        for (PackageInfo p : mContext.getPackageManager().getInstalledPackages(0)) {
            DownloadAppInfo info = new DownloadAppInfo();
            info.setPkgName(p.packageName);
            info.setVersionCode(p.versionCode);
            info.setVersionName(p.versionName);
            apps.add(info);
        }
        return apps;
    }

    public void excuteDownload(DownloadAppInfo info) {
        // Records are keyed by package: a second call for a tracked package reuses the old record
        // and ignores the new info's url and other fields.
        DownloadAppInfo record = find(info.getPkgName(), null);
        if (record == null) {
            record = info;
            mDownloads.add(record);
        }
        start(record);
    }

    /** Downloads the newer version of an installed game. */
    public void excuteUpdate(DownloadAppInfo info) {
        // Deleting first makes download ask from byte 0, so the new version is not appended to the
        // old file's bytes.
        apkFile(info).delete();
        info.setCurrentDownloadSize(0);
        excuteDownload(info);
    }

    public void executeWifiTask(DownloadAppInfo info) {
        excuteDownload(info);
    }

    public void joinTaskWaitingQueue(String url) {
        DownloadAppInfo record = find(null, url);
        if (record != null) {
            start(record);
        }
    }

    public void excutePause(DownloadAppInfo info) {
        DownloadAppInfo record = find(info.getPkgName(), null);
        // Only a claimed download is marked; the worker sees the mark before connecting if still
        // queued, or after its current block of up to 8192 bytes.
        if (record != null && mRunning.contains(record.getPkgName())) {
            mPausing.add(record.getPkgName());
        }
    }

    public void pausenDownload(String url) {
        DownloadAppInfo record = find(null, url);
        if (record != null) {
            excutePause(record);
        }
    }

    public void excuteResume(DownloadAppInfo info) {
        // Posted first, so when start goes ahead listeners get RESUME, then WAITING from start,
        // then START from the worker.
        fire(RESUME, info);
        excuteDownload(info);
    }

    public void resumeDownload(String url) {
        DownloadAppInfo record = find(null, url);
        if (record != null) {
            excuteResume(record);
        }
    }

    /** Forgets the download and deletes its file. */
    public void removeTask(DownloadAppInfo info) {
        DownloadAppInfo record = find(info.getPkgName(), null);
        if (record != null) {
            excutePause(record);
            mDownloads.remove(record);
            save();
            // With the file gone, a later download of this package starts again from byte 0.
            apkFile(record).delete();
            record.setCurrentDownloadSize(0);
            record.setDownloadStatus(DOWNLOADSTART);
            fire(CANCEL, record);
        }
        mTasks.removeTask(info);
    }

    /** The package installer's intent for the downloaded file. */
    public Intent getInstallIntent(DownloadAppInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile(info)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void excuteInstall(Context context, DownloadAppInfo info) {
        context.startActivity(getInstallIntent(info));
    }

    public void excuteOpen(Context context, DownloadAppInfo info) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(info.getPkgName());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private File apkFile(DownloadAppInfo info) {
        // Named by package alone, so an update and the first download of a game share one path.
        return new File(mContext.getExternalFilesDir(mStorageFileName), info.getPkgName() + ".apk");
    }

    private DownloadAppInfo find(String pkg, String url) {
        synchronized (mDownloads) {
            for (int i = 0; i < mDownloads.size(); i++) {
                DownloadAppInfo record = (DownloadAppInfo) mDownloads.get(i);
                // With a package given only the package is compared; otherwise the url is, and a
                // null url matches nothing.
                if (pkg != null ? pkg.equals(record.getPkgName()) : url != null && url.equals(record.getUrl())) {
                    return record;
                }
            }
        }
        return null;
    }

    private void start(final DownloadAppInfo record) {
        // Set.add returns false for a package already claimed, so a second start while queued or
        // running does nothing.
        if (!mRunning.add(record.getPkgName())) {
            return;
        }
        // Clears a pause mark left from an earlier run, so this start is not stopped at once.
        mPausing.remove(record.getPkgName());
        record.setDownloadStatus(DOWNLOADWAITING);
        save();
        fire(WAITING, record);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(record);
                } finally {
                    // Released in finally, so the package can start again after success, pause,
                    // failure or an unexpected error.
                    mRunning.remove(record.getPkgName());
                }
            }
        });
    }

    /** Fetches the rest of the file with a Range request; a stop between blocks keeps the bytes. */
    private void download(DownloadAppInfo record) {
        File file = apkFile(record);
        try {
            // A pause asked for while queued stops here, before any connection, and is reported as
            // a pause.
            if (mPausing.remove(record.getPkgName())) {
                throw new InterruptedException();
            }
            // From here status 2 means downloading; it is not saved until the run ends.
            record.setDownloadStatus(DOWNLOADPAUSE);
            fire(START, record);
            HttpURLConnection connection = (HttpURLConnection) new URL(record.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            long have = file.length();
            if (have > 0) {
                // With 3000 bytes on disk the header reads bytes=3000-, asking for the rest of the
                // file.
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + status + " for " + record.getUrl());
            }
            // 200 means the server sent the whole file, so it is rewritten from 0; 206 appends
            // after the kept bytes.
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? have : 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    record.setCurrentDownloadSize(done);
                    // Checked after each block is written, so a pause keeps every byte read so
                    // far.
                    if (mPausing.remove(record.getPkgName())) {
                        throw new InterruptedException();
                    }
                    // Progress events go out at most about ten times a second; the size itself
                    // updates on every block.
                    if (System.currentTimeMillis() - lastReport > 100) {
                        lastReport = System.currentTimeMillis();
                        fire(PROGRESS, record);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // The final size is counted from the bytes received plus any kept part, not taken from
            // the server.
            record.setAppSize(done);
            record.setDownloadStatus(DOWNLOADSUCCESS);
            save();
            // A last PROGRESS shows the full size, which the throttle may have skipped.
            fire(PROGRESS, record);
            fire(SUCCESS, record);
        } catch (InterruptedException e) {
            // The file holds every written byte, so its length is where the next Range request
            // starts.
            record.setCurrentDownloadSize(file.length());
            record.setDownloadStatus(DOWNLOADRESUME);
            save();
            fire(PAUSE, record);
        } catch (Exception e) {
            mLogger.errorLog("download of " + record.getPkgName() + " failed: " + e);
            record.setCurrentDownloadSize(file.length());
            // Failure puts the record back to not downloaded but keeps the partial file, so a
            // retry resumes from it.
            record.setDownloadStatus(DOWNLOADSTART);
            save();
            fire(FAILED, record);
        }
    }

    private final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
            // A removal that is part of a reinstall or update is followed by an added broadcast,
            // so it is skipped.
            if (!added && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            String pkg = intent.getData().getSchemeSpecificPart();
            DownloadAppInfo info = find(pkg, null);
            if (info == null) {
                // rows that follow an untracked game only take the status
                info = new DownloadAppInfo();
                info.setPkgName(pkg);
            }
            // 5 means installed; a record made for an untracked package is not added to the list,
            // so save keeps nothing of it.
            info.setDownloadStatus(added ? 5 : CONFIGURATION_ERROR);
            save();
            fire(added ? INSTALL : UNINSTALL, info);
        }
    };

    /** Tells the package's listeners, and the report listener, on the main thread. */
    private void fire(final int event, final DownloadAppInfo info) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only start, download success and install reach the report listener, and before
                // the package's listeners.
                if (mReportListener != null && (event == START || event == SUCCESS || event == INSTALL)) {
                    if (event == START) {
                        mReportListener.onDownloadStart(info);
                    } else if (event == SUCCESS) {
                        mReportListener.onDownloadFinish(info);
                    } else {
                        mReportListener.onInstallSuccess(info);
                    }
                }
                ListenerTask task = mTasks.getListenerTask(info);
                if (task == null) {
                    return;
                }
                switch (event) {
                    case CANCEL: task.onDownloadCancel(info); break;
                    case FAILED: task.onDownloadFailed(info); break;
                    case PAUSE: task.onDownloadPause(info); break;
                    case RESUME: task.onDownloadResume(info); break;
                    case START: task.onDownloadStart(info); break;
                    case SUCCESS: task.onDownloadSuccess(info); break;
                    case WAITING: task.onDownloadWaiting(info); break;
                    case INSTALL: task.onInstallSuccess(info); break;
                    case PROGRESS: task.onProgressChange(info); break;
                    default: task.onUninstallSuccess(info); break;
                }
            }
        });
    }

    private File listFile() {
        return new File(mContext.getFilesDir(), "dm_downloads.dat");
    }

    private ArrayList load() {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(listFile()));
            try {
                return (ArrayList) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing file, corrupt data or a record class that no longer deserializes all end
            // in an empty list.
            return new ArrayList();
        }
    }

    private void save() {
        synchronized (mDownloads) {
            try {
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(listFile()));
                out.writeObject(new ArrayList(mDownloads));
                out.close();
            } catch (Exception e) {
                // A failed write is only logged; the in-memory list stays as it is, and the next
                // save writes it again.
                mLogger.errorLog("could not keep the downloads: " + e);
            }
        }
    }
}
