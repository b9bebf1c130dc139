/*
 * Represents one banner entry sent by the server and builds instances from JSON text. parser takes
 * a JSON array string, turns each element back into text and passes it to parserObject, which has
 * JsonConverter fill a new Banner from that one object. Once parsed, a Banner is a plain holder
 * read and written through its getters and setters, with no logic linking one field to another.
 */
package cn.dm.common.gamecenter.bean.s2c;

import android.text.TextUtils;

import cn.dm.networktool.report.S2cParamInf;

import com.json.mapping.JsonConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 广告实体
 */
public class Banner extends S2cParamInf {

    private static final long serialVersionUID = 2097382454478109376L;
    private int id;
    /**
     * 图片链接
     */
    private String pic;
    /**
     * 应用ID
     */
    private int obj_id;
    /**
     * 应用名称
     */
    private String name;
    /**
     * 应用包名
     */
    private String pkg;
    /**
     * 应用类型
     */
    private int type;
    /**
     * 应用说明
     */
    private String desc;
    /**
     * 上报连接
     */
    private String click_tracker;
    /**
     * 上报连接
     */
    private String tr;
    /**
     * 上报连接
     */
    private String refer;
    /**
     * Held as a String here, while GameAppInfo and GameAppDetail keep their version code as an
     * int, so values cannot be passed between them without conversion.
     */
    private String version_code;
    /**
     * 厂商
     */
    private String vendor;
    private int total;

    /**
     * 解析list
     */
    public static List parser(String data) {
        // Stays null for null or empty input, so a caller can tell no data apart from an empty
        // array, which yields an empty list.
        List result = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // The list exists before the array is parsed, so malformed text returns an empty
                // list and a failure at element i returns the i elements already parsed; the
                // exception itself is dropped.
                result = new ArrayList();
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned back into text so that list parsing and single-object
                    // parsing share parserObject.
                    result.add(parserObject(array.getJSONObject(i).toString()));
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 解析obj
     */
    public static Banner parserObject(String data) {
        Banner g = null;
        // Null or empty text yields null without calling the converter.
        if (!TextUtils.isEmpty(data)) {
            g = new JsonConverter().fromJson(data, Banner.class);
        }
        return g;
    }

    public String getClick_tracker() {
        return click_tracker;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getObj_id() {
        return obj_id;
    }

    public String getPic() {
        return pic;
    }

    public String getPkg() {
        return pkg;
    }

    public String getRefer() {
        return refer;
    }

    public int getTotal() {
        return total;
    }

    public String getTr() {
        return tr;
    }

    public int getType() {
        return type;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setClick_tracker(String click_tracker) {
        this.click_tracker = click_tracker;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

}
