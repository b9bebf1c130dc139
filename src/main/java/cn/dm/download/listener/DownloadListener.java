package cn.dm.download.listener;

import cn.dm.download.bean.DownloadAppInfo;

/**
 * APP下载的一些监听器
 * 
 */
public interface DownloadListener {

    /**
     * 下载进度改变时会调用此方法，注意，子线程中调用此方法
     * 
     * @param info
     *            当前下载对应的信息
     */
    public void onProgressChange(DownloadAppInfo info);

    /**
     * 下载完成，下载成功会调用此方法
     * 
     * @param packageName
     *            下载的apk对应的包名
     */
    public void onDownloadSuccess(String packageName);

    /**
     * 暂停下载调用此方法
     * 
     * @param info
     *            当前暂停的下载对应的信息
     */
    public void onDownloadPaused(DownloadAppInfo info);

    /**
     * 下载取消时调用此方法
     * 
     * @param packageName
     *            取消下载的apk对应的包名
     */
    public void onDownloadCanceled(String packageName);

    /**
     * 等待下载时调用此方法
     * 
     * @param info
     *            对应的下载信息
     */
    public void onDownloadWaiting(DownloadAppInfo info);

    /**
     * 下载失败时调用此方法
     * 
     * @param info
     *            失败的下载对应的信息
     */
    public void onDownloadFailed(DownloadAppInfo info);

    /**
     * 开始下载
     * 
     * @return 是否需要下载 true 需要下载，否则不下载，false
     */
    public boolean onDownloadStart();
    
    /**
     * 续传
     */
    public boolean onDownloadResume();

}
