/*
 * Sends usage reports as POST requests through one lazily created instance. Each public doReport
 * variant writes keys into the shared paramsMap and passes it to sendReport, which wraps it in a
 * CustomStringRequest and adds that request to a RequestQueue created on the first send. The same
 * map is kept across calls, so keys written by one report are still sent with later reports unless
 * they are overwritten or the map is replaced through setParamsMap. The response callbacks only
 * log, and no doReport variant returns anything to its caller.
 */
package cn.dm.networktool.report;

import android.content.Context;

import cn.dm.networktool.Request.Method;
import cn.dm.networktool.RequestQueue;
import cn.dm.networktool.Response;
import cn.dm.networktool.VolleyError;
import cn.dm.networktool.VolleyLog;
import cn.dm.networktool.toolbox.CustomStringRequest;
import cn.dm.networktool.toolbox.Volley;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Report {
    /**
     * Set by the first getInstance call; later calls return this same object and ignore the
     * context they are given.
     */
    private static Report sInstance = null;
    private Context context = null;
    private static final String TAG = "VolleyReport";

    /**
     * GAME_REPORT_URL_PATH is appended to this base to form the endpoint every report is posted
     * to.
     */
    private static final String URL_SERVER_REQUEST = "http://g.report.example/g/";

    public final static String PACKAGE_NAME = "pb" + "[" + "identifier" + "]";
    public final static String REFER = "refer";
    public final static String ACTION = "action";
    public static final String DOWNLOAD_CLICK = "download_click";
    public static final String INSTALL_SUCCESS = "install_success";
    public static final String OPEN_CLICK = "open_click";
    public static final String DETAIL_LOAD = "detail_load";
    public static final String SHOW_APPS = "show_apps";
    public static final String CLICK_BANNER = "click_banner";
    public static final String DOWNLOAD_START = "download_start";
    public static final String DOWNLOAD_FINISH = "download_finish";
    public final static String TRACKER = "tr";// attribution information,for
                                              // example, a
                                              // tracking code.

    public final static String DM_MAC_ADRESS = "dma";// Mac address of the device
    public final static String ODID = "odin1";
    public static final String APK_NAME = "pb[name]";
    public final static String REQUEST_TIMESTAMP = "ts";
    public final static String SDK_VERSION_KEY = "sv";
    public final static String SDK_VERSION_VALUE = "030200"; // sdk
                                                             // version
                                                             // e.g.030200表示sdk的版本号为3.2.0,需替换“.”为空
    public final static String SDK_BUILD_DATE = "20130226";
    public final static String OPEN_UDID = "oid";// open UDID of the device
    public static final String VERSION_NAME = "pb[version]";
    public final static String PLACEMENT_ID = "ppid"; // unique number
                                                      // string for each
                                                      // ad space inside
                                                      // an app
    public final static String PUBLISHER_ID = "ipb";
    public static final String PLATFORM = "android";

    public final static String USER_AGENT = "ua";

    public static final String UPDATE_APP = "update";

    /**
     * Shared by all doReport variants. It is created on first use or replaced through
     * setParamsMap, and it is never cleared.
     */
    private HashMap paramsMap = null;

    /**
     * Stays null until the first sendReport, which builds it from the context held by this
     * instance.
     */
    private RequestQueue queue = null;

    /**
     * Returned by the private setRequestParameter methods after they queue a request; the doReport
     * callers ignore the value.
     */
    private static final String requestUrl = "report";

    private static final String GAME_REPORT_URL_PATH = "report";

    private Report(Context context) {
        this.context = context;
    }

    public static Report getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new Report(context);
        }
        return sInstance;
    }

    /**
     * Replaces the field and also returns it, so callers that assign the result back to paramsMap
     * end up with the same object.
     */
    private HashMap initParamsMap() {
        paramsMap = new HashMap();
        return paramsMap;
    }

    /**
     * Posts the given map to the fixed endpoint. The success listener logs only when the body is
     * non-null and equals "ok", and other bodies are ignored. The error listener only logs.
     */
    private void sendReport(HashMap params) {
        CustomStringRequest request = new CustomStringRequest(Method.POST, URL_SERVER_REQUEST + GAME_REPORT_URL_PATH,
                params, null, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The match is exact and case sensitive: "OK" or "ok\n" would not be
                        // logged.
                        if (response != null && "ok".equals(response)) {
                            VolleyLog.d(TAG, "\u63d0\u4ea4\u70b9\u51fb\u4f4d\u7f6e\u6210\u529f");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "\u63d0\u4ea4\u70b9\u51fb\u4f4d\u7f6e\u5931\u8d25");
                    }
                });
        // Builds the queue from the stored context once, then reuses it for every later report.
        if (null == queue)
            queue = Volley.newRequestQueue(context);
        queue.add(request);
    }

    /**
     * Copies six ReportBean fields into the shared map, replacing any earlier values under those
     * keys, then sends. It returns requestUrl, or null if anything throws before the assignment,
     * including a throw from sendReport.
     */
    private String setRequestParameter(ReportBean data) {
        String id = null;
        try {
            if (paramsMap == null) {
                paramsMap = initParamsMap();
            }
            // A getter that returns null puts a null value here, which HashMap accepts.
            paramsMap.put(PACKAGE_NAME, data.getPkgName());
            paramsMap.put(VERSION_NAME, data.getVersionName());

            paramsMap.put(APK_NAME, data.getAppName());
            paramsMap.put(TRACKER, data.getTr());
            paramsMap.put(REFER, data.getRefer());
            paramsMap.put(ACTION, data.getAction());
            sendReport(paramsMap);
            id = requestUrl;
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Each list element becomes a JSON object holding it under the tracker key; for example
     * ["a","b"] becomes [{"tr":"a"},{"tr":"b"}]. An empty list gives "[]", and that is still sent.
     */
    private String setRequestParameter(List datas, String action) {
        if (paramsMap == null) {
            paramsMap = initParamsMap();
        }
        JSONArray arry = new JSONArray();
        if (datas != null && datas.size() > 0) {
            Iterator it = datas.iterator();
            String mPackage = null;
            while (it.hasNext()) {
                // Elements must be Strings. Any other type throws ClassCastException, which ends
                // the loop, and doReport(List, String) catches it, so nothing is sent.
                mPackage = (String) it.next();
                JSONObject json = new JSONObject();
                // If put throws JSONException, that element is skipped and the rest are still
                // added.
                try {
                    json.put(Report.TRACKER, mPackage);
                    arry.put(json);
                } catch (JSONException e) {
                }
            }
        }
        paramsMap.put(Report.ACTION, action);
        // Replaces any tracker value left in the map by an earlier ReportBean report.
        paramsMap.put(Report.TRACKER, arry.toString());
        sendReport(paramsMap);
        return requestUrl;
    }

    public void doReport(int id, String action) {
        try {
            if (paramsMap == null) {
                paramsMap = initParamsMap();
            }
            // The "id" key stays in the shared map, so later reports of every kind still carry it.
            paramsMap.put("id", String.valueOf(id));
            paramsMap.put(ACTION, action);
            sendReport(paramsMap);
            VolleyLog.d(TAG, "多游点击报告已发送,游戏名字为   ====>报告类型为" + action);
        } catch (Exception e) {
        }
    }

    public void doReport(ReportBean data) {
        // A null bean sends nothing.
        if (data != null) {
            try {
                setRequestParameter(data);
                VolleyLog.d(TAG, "多游点击报告已发送,游戏名字为 " + data.getAppName() + " ====>报告类型为"
                        + data.getAction());
            } catch (Exception e) {
            }
        }
    }

    public void doReport(String action) {
        try {
            if (paramsMap == null) {
                paramsMap = initParamsMap();
            }
            // Only the action is set here; every other key written by earlier calls is sent along
            // with it.
            paramsMap.put(ACTION, action);

            VolleyLog.d(TAG, "多游点击报告已发送,游戏名字为   ====>报告类型为" + action);
            sendReport(paramsMap);
        } catch (Exception e) {
        }
    }

    public void doReport(List datas, String action) {
        // A null list sends nothing, while an empty list still sends a report with an empty array.
        if (datas != null) {
            try {
                setRequestParameter(datas, action);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置型参数Map
     * 
     * @param paramsMap
     */
    public void setParamsMap(HashMap paramsMap) {
        // Later reports write their keys into the supplied map, so the caller's map is changed.
        // Passing null makes the next report create a new map.
        this.paramsMap = paramsMap;
    }
}
