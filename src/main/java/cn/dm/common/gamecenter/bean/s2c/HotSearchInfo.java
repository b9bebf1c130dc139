/*
 * Holds one hot-search entry and parses it from server JSON: parser2List splits a JSON array
 * string and passes each element's text to parser2Object, which has JsonConverter fill a new
 * instance.
 */
package cn.dm.common.gamecenter.bean.s2c;

import android.text.TextUtils;

import cn.dm.networktool.report.S2cParamInf;

import com.json.mapping.JsonConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HotSearchInfo extends S2cParamInf {

  private static final long serialVersionUID = 1L;

  // 字段名与JSON键一致，由反射解析填充
  private String t;

  private String w;

  public static List parser2List(String data) {
    List result = null;
    if (!TextUtils.isEmpty(data)) {
      try {
        // Created before parsing, so on an error the list keeps the entries read so far; unlike
        // the sibling parsers, the failure is printed with printStackTrace.
        result = new ArrayList();
        JSONArray array = new JSONArray(data);
        for(int i=0; i<array.length(); i++) {
          result.add(parser2Object(array.getJSONObject(i).toString()));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  public static HotSearchInfo parser2Object(String data) {
    HotSearchInfo g = null;
    if (!TextUtils.isEmpty(data)) {
      g = new JsonConverter().fromJson(data, HotSearchInfo.class);

    }
    return g;
  }

  public String getT() {
    return t;
  }

  public String getW() {
    return w;
  }

  public void setT(String t) {
    this.t = t;
  }

  public void setW(String w) {
    this.w = w;
  }

}
