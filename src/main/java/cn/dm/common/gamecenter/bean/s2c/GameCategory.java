/*
 * A game category from the server, with an id, a name and a picture, filled by reflection from
 * JSON. parserList turns a JSON array string into a list of these categories.
 */
package cn.dm.common.gamecenter.bean.s2c;

import android.text.TextUtils;

import cn.dm.networktool.report.S2cParamInf;

import com.json.mapping.JsonConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 游戏分类
 */
public class GameCategory extends S2cParamInf {

    private static final long serialVersionUID = 1L;

    // 字段名与JSON键一致，由反射解析填充
    private int id;
    private String name;
    private String pic;

    /**
     * Like GameAppInfo.parser: null for empty input, otherwise the categories read before any
     * failure.
     */
    public static List parserList(String data) {
        List list = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // The list is created before parsing, so input whose array cannot be read still
                // yields an empty list rather than null.
                list = new ArrayList();
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned back into text and read by JsonConverter into a new
                    // GameCategory.
                    list.add(new JsonConverter().fromJson(array.getJSONObject(i).toString(), GameCategory.class));
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
