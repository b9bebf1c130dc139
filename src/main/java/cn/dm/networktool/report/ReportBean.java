/*
 * A plain holder for six report fields with no checks; unset fields stay null.
 * Report.doReport(ReportBean) copies each field into the request parameters under its key
 * constant: pkgName as PACKAGE_NAME, versionName as VERSION_NAME, appName as APK_NAME, tr as
 * TRACKER, refer as REFER and action as ACTION.
 */
package cn.dm.networktool.report;

public class ReportBean {
    private String appName;
    private String pkgName;
    private String versionName;

    private String refer;
    /**
     * Sent under the key TRACKER, the same key that the list form of doReport fills with a JSON
     * array.
     */
    private String tr;
    private String action;

    public void setAction(String action) {
        this.action = action;
    }
    public String getAction() {
        return action;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setPkgName(String packageName) {
        this.pkgName = packageName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getTr() {
        return tr;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getRefer() {
        return refer;
    }
}
