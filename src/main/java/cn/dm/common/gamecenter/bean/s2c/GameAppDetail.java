/*
 * Holds the full details of one game as sent by the server, with a single parser that has
 * JsonConverter fill a new instance from one JSON object string. The existing field notes mark
 * domain as the base that the relative icon and snapshot addresses are appended to, so those
 * values are not complete addresses on their own. Fields are declared after the accessors, which
 * Java allows, and every field is reached through its own getter and setter pair.
 */
package cn.dm.common.gamecenter.bean.s2c;

import android.text.TextUtils;

import cn.dm.networktool.report.S2cParamInf;

import com.json.mapping.JsonConverter;

public class GameAppDetail extends S2cParamInf {

  private static final long serialVersionUID = 1L;
  /**
   * APK下载地址
   */
  private String apk;
  /**
   * 作者
   */
  private String author;
  /**
   * 应用描述
   */
  private String brief_intro;
  /**
   * 分类代码
   */
  private String cat;
  /**
   * 上报地址
   */
  private String click_tracker;
  /**
   * 主域名，后面可以拼接不同资源的相对地址
   */
  private String domain;
  /**
   * 下载次数
   */
  private String download_cnt;
  /**
   * 图标 相对地址
   */
  private String icon = "";
  /**
   * APK文件大小
   */
  private long size;
  /**
   * Returns null for null or empty text; unlike the list parsers in the sibling classes there is
   * no try block, so anything the converter throws reaches the caller.
   */
  public static GameAppDetail parser(String data) {
    GameAppDetail g = null;
    if (!TextUtils.isEmpty(data)) {
      g = new JsonConverter().fromJson(data, GameAppDetail.class);
    }
    return g;
  }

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

  public String getClick_tracker() {
    return click_tracker;
  }

  public String getDomain() {
    return domain;
  }

  public String getDownload_cnt() {
    return download_cnt;
  }

  public String getIcon() {
    return icon;
  }

  /**
   * Returns a long, wider than the int ids of Banner and GameAppInfo, so passing it to code
   * expecting those ids needs a narrowing cast.
   */
  public long getId() {
    return id;
  }

  public String getIntro() {
    return intro;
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

  public String getPrimaryIdForDB() {
    return primaryIdForDB;
  }

  public String getPubtime() {
    return pubtime;
  }

  public String getRefer() {
    return refer;
  }

  public String getShow_size() {
    return show_size;
  }

  public long getSize() {
    return size;
  }

  /**
   * Returns the array itself rather than a copy, so writing into it changes this object's snapshot
   * addresses.
   */
  public String[] getSnapshot() {
    return snapshot;
  }

  public String getSp() {
    return sp;
  }

  public int getTarget() {
    return target;
  }

  public String getTr() {
    return tr;
  }

  public String getVendor() {
    return vendor;
  }

  public String getVersion() {
    return version;
  }

  public int getVersion_code() {
    return version_code;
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

  public void setClick_tracker(String click_tracker) {
    this.click_tracker = click_tracker;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public void setDownload_cnt(String download_cnt) {
    this.download_cnt = download_cnt;
  }

  /**
   * Replaces the empty-string default set by the field initialiser; passing null here makes
   * getIcon return null.
   */
  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setIntro(String intro) {
    this.intro = intro;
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

  public void setPrimaryIdForDB(String primaryIdForDB) {
    this.primaryIdForDB = primaryIdForDB;
  }

  public void setPubtime(String pubtime) {
    this.pubtime = pubtime;
  }

  public void setRefer(String refer) {
    this.refer = refer;
  }

  public void setShow_size(String show_size) {
    this.show_size = show_size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  /**
   * Stores the caller's array by reference, so later edits to that array show through getSnapshot.
   */
  public void setSnapshot(String[] snapshot) {
    this.snapshot = snapshot;
  }

  public void setSp(String sp) {
    this.sp = sp;
  }

  public void setTarget(int target) {
    this.target = target;
  }

  public void setTr(String tr) {
    this.tr = tr;
  }

  public void setVendor(String vendor) {
    this.vendor = vendor;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setVersion_code(int version_code) {
    this.version_code = version_code;
  }

  /**
   * 简介
   */
  private String intro;
  /**
   * 本地数据库主键
   */
  private String primaryIdForDB = null;
  /**
   * 游戏的语言
   */
  private String lang;
  /**
   * 包名
   */
  private String pkg;
  /**
   * 上架时间
   */
  private String pubtime;
  /**
   * GameAppInfo's field of the same name is noted there as the channel number.
   */
  private String refer;
  /**
   * 是否显示size
   */
  private String show_size;
  private String sp;
  /**
   * 游戏ID
   */
  private long id;
  /**
   * An int, matching GameAppInfo's target field, which that class notes as the minimum required
   * version.
   */
  private int target;
  /**
   * 部分应用截屏 相对地址
   */
  private String[] snapshot;
  private String tr;
  /**
   * 厂商
   */
  private String vendor;
  /**
   * 版本号
   */
  private String version;
  /**
   * 版本编码
   */
  private int version_code;
  /**
   * 游戏名字
   */
  private String name;

}
