/*
 * Keeps one status-bar notification per download, keyed by the app id. Adding a task hands this
 * object to the download manager and shows a progress notification, which progress callbacks
 * redraw. Success replaces it with a tappable notification carrying the manager's install intent,
 * and cancel or install removes it; other download events leave it as it is. A low-importance
 * channel is created once, on API 26 and above.
 */
package cn.dm.common.gamecenter.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;

import com.obmedor.powersaver.R;

/**
 * A status-bar notification for each started download with its name and progress, replaced when
 * the file is there by one that installs it on a tap.
 */
public class NotificationControler implements DownloadHelperListener {

    private static final String CHANNEL = "downloads";
    private static NotificationControler sInstance;
    private final Context mContext;
    private final NotificationManager mManager;

    private NotificationControler(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static NotificationControler getInstance(Context context) {
        if (sInstance == null) {
            // The first caller's context sets up the instance; later contexts are ignored.
            sInstance = new NotificationControler(context);
        }
        return sInstance;
    }

    public void addDownloadNotify(DownloadAppInfo info) {
        DownLoadManager.getInstance(mContext).addTask(info, NotificationControler.class.getName(), this);
        // The progress notification is shown at once, before any callback arrives.
        showProgress(info);
    }

    private void showProgress(DownloadAppInfo info) {
        // Percent of bytes done, or 0 while the size is 0 or less: 30 of 120 gives 25%.
        int percent = info.getAppSize() > 0 ? (int) (info.getCurrentDownloadSize() * 100 / info.getAppSize()) : 0;
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.dm_layout_notification_download);
        views.setImageViewResource(R.id.notify_icon, R.drawable.dm_u_list_logo);
        views.setTextViewText(R.id.notify_text, info.getAppName());
        views.setProgressBar(R.id.notify_progress, 100, percent, false);
        views.setTextViewText(R.id.notify_percent, percent + "%");
        notify(info, views, null);
    }

    private void notify(DownloadAppInfo info, RemoteViews views, PendingIntent tap) {
        // Notifications on API 26 and above need a channel id.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(mContext, CHANNEL) : new Notification.Builder(mContext);
        // Only the install notification has a tap action and clears when tapped; setOnlyAlertOnce
        // keeps each progress refresh from alerting again.
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContent(views).setContentIntent(tap)
                .setAutoCancel(tap != null).setOnlyAlertOnce(true);
        // The id is the app id cut to int, so the install notification replaces the progress one
        // and cancel removes the same entry.
        mManager.notify((int) info.getAppId(), builder.build());
    }

    @Override
    public void onProgressChange(DownloadAppInfo info) {
        // Progress is redrawn only while the status is 2.
        if (info.getDownloadStatus() == 2) {
            showProgress(info);
        }
    }

    @Override
    public void onDownloadSuccess(DownloadAppInfo info) {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.dm_layout_notification_install);
        views.setImageViewResource(R.id.notify_icon, R.drawable.dm_u_list_logo);
        views.setTextViewText(R.id.notify_text, info.getAppName() + " 下载完成，点击安装");
        // The request code is the app id, so with FLAG_UPDATE_CURRENT each app keeps its own
        // install intent. FLAG_IMMUTABLE is needed for apps targeting Android 12 and above.
        notify(info, views, PendingIntent.getActivity(mContext, (int) info.getAppId(),
                DownLoadManager.getInstance(mContext).getInstallIntent(info),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    @Override
    public void onDownloadCancel(DownloadAppInfo info) {
        mManager.cancel((int) info.getAppId());
    }

    @Override
    public void onInstallSuccess(DownloadAppInfo info) {
        mManager.cancel((int) info.getAppId());
    }

    @Override
    public void onDownloadFailed(DownloadAppInfo info) {
    }

    @Override
    public void onDownloadPause(DownloadAppInfo info) {
    }

    @Override
    public void onDownloadResume(DownloadAppInfo info) {
    }

    @Override
    public void onDownloadStart(DownloadAppInfo info) {
    }

    @Override
    public void onDownloadWaiting(DownloadAppInfo info) {
    }

    @Override
    public void onUninstallSuccess(DownloadAppInfo info) {
    }
}
