/*
 * Describes one game or app, combining the fields read from server JSON with fields holding a
 * Drawable icon, an install time, an APK path and a load-source flag, which callers set through
 * their setters. parser splits a JSON array string into object strings and hands each to
 * parserObject, which has JsonConverter build one instance. The intro accessors are aliases for
 * brief_intro, so getIntro and getBrief_intro always return the same value.
 */
package cn.dm.common.gamecenter.bean.s2c;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.dm.networktool.report.S2cParamInf;

import com.json.mapping.JsonConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GameAppInfo extends S2cParamInf {

    private static final long serialVersionUID = 1L;

    private String apk;                    //下载Url
    private String author;                //作者
    private String brief_intro;                //简短介绍
    private String cat;                    //所属类别
    private String domain;                //图片url的域
    private String download_cnt;        //下载次数
    private int id;                    //游戏id
    private String lang;            //语言
    private String name;                //名称
    private String pkg;                    //完整包名
    private String pubtime;                //更新时间
    private String refer;                //渠道号
    private String short_name;        //短名称
    private String show_size;        //是否显示游戏大小
    private String vendor;            //打开渠道
    private String version;            //版本号
    private String icon;            //应用图标
    /**
     * An int, so the largest value it can hold is 2147483647, while GameAppDetail keeps size as a
     * long.
     */
    private int size;                //游戏大小
    private int target;                //最低要求版本
    private String click_tracker;    //上报地址
    private String tr;                    //追踪渠道
    private int version_code;        //版本编码
    /**
     * A Drawable object rather than text, so it holds an already loaded image instead of an
     * address like icon.
     */
    private Drawable appIcon;
    private long installTime;

    private String apkPath;

    /**
     * Defaults to true, so an instance counts as loaded from the app until setLoadFromApp(false)
     * is called.
     */
    private boolean isLoadFromApp = true;

    /**
     * Starts at 0 and changes only through the int-taking getAppCategory overload below.
     */
    private int app_category = 0; // 应用类别

    private int sp;

    public String getApk() {
        return apk;
    }

    public String getAuthor() {
        return author;
    }

    public String getBrief_intro() {
        return brief_intro;
    }

    public String getCat() {
        return cat;
    }

    public String getDomain() {
        return domain;
    }

    public String getDownload_cnt() {
        return download_cnt;
    }

    public int getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getRefer() {
        return refer;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getShow_size() {
        return show_size;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public String getIcon() {
        return icon;
    }

    public int getSize() {
        return size;
    }

    public int getTarget() {
        return target;
    }

    public String getClick_tracker() {
        return click_tracker;
    }

    public String getTr() {
        return tr;
    }

    public int getVersion_code() {
        return version_code;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public long getInstallTime() {
        return installTime;
    }

    /**
     * Reads brief_intro, not a separate field, so it always matches getBrief_intro.
     */
    public String getIntro() {
        return brief_intro;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBrief_intro(String brief_intro) {
        this.brief_intro = brief_intro;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDownload_cnt(String download_cnt) {
        this.download_cnt = download_cnt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setShow_size(String show_size) {
        this.show_size = show_size;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setClick_tracker(String click_tracker) {
        this.click_tracker = click_tracker;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    /**
     * Writes brief_intro, so it replaces whatever setBrief_intro stored, and the reverse.
     */
    public void setIntro(String brief_intro) {
        this.brief_intro = brief_intro;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public boolean isLoadFromApp() {
        return isLoadFromApp;
    }

    public void setLoadFromApp(boolean isLoadFromApp) {
        this.isLoadFromApp = isLoadFromApp;
    }

    public static List parser(String string) {

        // Null or empty input leaves this null; any non-empty string yields a list, even if
        // parsing then fails.
        List list = null;
        if (!TextUtils.isEmpty(string)) {
            try {
                // Created before parsing, so text that is not a JSON array gives an empty list and
                // an error at element i keeps the first i entries; the exception is swallowed.
                list = new ArrayList();
                JSONArray jsonArray = new JSONArray(string);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is re-serialised so that list and single-object parsing go
                    // through the same converter call.
                    list.add(parserObject(jsonArray.getJSONObject(i).toString()));
                }
            } catch (Exception e) {
            }
        }
        return list;


    }

    public static GameAppInfo parserObject(String string) {
        GameAppInfo object = null;
        // Empty text returns null without touching the converter; a new converter is created on
        // each call.
        if (!TextUtils.isEmpty(string)) {
            JsonConverter converter = new JsonConverter();
            object = converter.fromJson(string, GameAppInfo.class);
        }
        return object;
    }


    public int getAppCategory() {
        return app_category;
    }

    /**
     * Despite the get prefix, this overload takes an int and stores it into app_category,
     * returning nothing.
     */
    public void getAppCategory(int app_category) {
        this.app_category = app_category;
    }

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }
}
