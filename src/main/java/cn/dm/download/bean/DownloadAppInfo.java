/*
 * Holds one game's download as a record that DownLoadManager keeps with Java serialization. The
 * manager keys records by pkgName, tracks bytes in currentDownloadSize, and sets appSize to the
 * final byte count; url, set only through setDownloadUrl, is the file fetched.
 */
package cn.dm.download.bean;

import java.io.Serializable;

/**
 * One game's download: what to fetch and how far it has come. Status numbers: 0 not downloaded,
 * 1 waiting, 2 downloading, 3 paused, 4 downloaded (install), 5 installed (open), 6 an update is
 * available, 8 waiting for Wi-Fi, 9 uninstalled (like 0).
 */
public class DownloadAppInfo implements Serializable {

    /**
     * Fixed so records saved earlier still load after fields are added; changing it makes saved
     * lists unreadable, which load turns into an empty list.
     */
    private static final long serialVersionUID = 1L;

    private long appId;
    private String appName;
    /**
     * Total size in bytes; a finished download sets it to the bytes written, e.g. 3145728, shown
     * by formatFileSize as 3MB.
     */
    private long appSize;
    /**
     * Bytes on disk so far; 0 after removal or before an update.
     */
    private long currentDownloadSize;
    /**
     * One of the status numbers above; a new record starts at 0, not downloaded.
     */
    private int downloadStatus;
    /**
     * Read by url lookups; a null url makes them miss this record.
     */
    private String url;
    private String logoUrl;
    /**
     * Key of the download list and name of the apk file; two records with the same package share
     * one file.
     */
    private String pkgName;
    private int versionCode;
    private String versionName;
    private String refer;
    private String tr;
    private String vendor;
    private int appCategory;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public long getCurrentDownloadSize() {
        return currentDownloadSize;
    }

    public void setCurrentDownloadSize(long currentDownloadSize) {
        this.currentDownloadSize = currentDownloadSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public int getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(int appCategory) {
        this.appCategory = appCategory;
    }

    /** The download url is the apk url. */
    public void setDownloadUrl(String downloadUrl) {
        this.url = downloadUrl;
    }
}
