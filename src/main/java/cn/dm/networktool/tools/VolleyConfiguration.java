/*
 * Builds, once per process, the shared query parameters and request headers used for network
 * calls. The constructor fills the parameter map with a timestamp, SDK version, MAC address and
 * ODIN1 value, then the header map with fixed values plus device user agent, id, location and
 * screen data. Callers then use initChannel to add the publisher, placement and package entries
 * before reading getChannelParams. setHeaders merges extra headers into the same map that
 * getHeaders returns.
 */
package cn.dm.networktool.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.dm.networktool.report.Report;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VolleyConfiguration {

    private static VolleyConfiguration mVolleyConfiguration;
    private Map mParams; //url后面需要携带的公共参数
    private Map mHeaders; //url专用的请求头
    public final String ODID = "odin1";

    private VolleyConfiguration(Context context) {
        initUrlCommonParams(context);
        initHeaders(context);
    }

    /**
     * Only the context passed on the first call is used; later calls return the existing instance
     * and ignore their context.
     */
    public static VolleyConfiguration getInstance(Context context) {
        if (mVolleyConfiguration == null) {
            mVolleyConfiguration = new VolleyConfiguration(context);
        }
        return mVolleyConfiguration;
    }

    //http请求头的公共参数
    private void initHeaders(Context context) {
        if (mHeaders == null) {
            mHeaders = new HashMap();
        }
        mHeaders.put("Content-Type", "application/json");
        mHeaders.put("User-Agent", "imgfornote");
        mHeaders.put("Accept-Encoding", "gzip");
        String mUA = DeviceInfo.getUserAgent(context);
        String mDeviceID = DeviceInfo.generateDeviceId(context);
        String mPubinfo = DeviceInfo.getDeviceLocationHeaderMsg(context);
        String mScreen = DeviceInfo.getDeviceScreenHeaderMsg(context);

        // Only the user agent is URL-encoded; the other device values are stored exactly as
        // DeviceInfo returns them.
        mHeaders.put("x-ua", URLEncoder.encode(mUA));
        mHeaders.put("x-uid", mDeviceID);
        mHeaders.put("x-pinfo", mPubinfo);
        mHeaders.put("x-screen", mScreen);
    }

    //url参数的公共参数。里面包括ODIN1 ,MAC_ADD 与分账标识有关的参数由用户通过initChannel手动设置
    private void initUrlCommonParams(Context context) {
        if (mParams == null) {
            mParams = new HashMap();
        }
        // The timestamp is taken once at construction, so every later request gets the same value
        // for the life of the instance.
        mParams.put(Report.REQUEST_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        mParams.put(Report.SDK_VERSION_KEY, Report.SDK_VERSION_VALUE);
        mParams.put(Report.DM_MAC_ADRESS, DeviceInfo.getMacAddress(context));
        String odin1 = DeviceInfo.getODIN1(context);
        // A null ODIN1 becomes an empty string, so the key is always present in the map.
        odin1 = (odin1 == null) ? "" : odin1;
        mParams.put(ODID, odin1);
    }

    //获取注入URL的公共部分参数
    public Map getChannelParams() {
        // The constructor always creates mParams, so this branch only logs a stack trace and still
        // returns the map.
        if (mParams == null) {
            try {
                throw new Exception("VolleyConfiguration -> getChannelParams " +
                        "has an Exception" + ":" + "渠道信息为空" + "," + "请设置渠道信息");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mParams;
    }

    //获取http请求头的公共参数
    public Map getHeaders() {
        return mHeaders;
    }

    //需要用户手动初始化的参数。
    public void initChannel(String ipd, String ppid, String package_name) {
        try {
            // Checks run in the order ipd, ppid, package_name. The first empty one throws, the
            // catch below logs it, and none of the three entries is stored.
            if (TextUtils.isEmpty(ipd)) {
                throw new Exception("VolleyConfiguration -> initChannel has an Exception" + ":" + "媒体标示:ipd" + " " + "不能为空");
            }
            if (TextUtils.isEmpty(ppid)) {
                throw new Exception("VolleyConfiguration -> initChannel has an Exception" + ":" + "广告位ID:ppid" + " "
                        + "不能为空");
            }
            if (TextUtils.isEmpty(package_name)) {
                throw new Exception("VolleyConfiguration -> initChannel has an Exception" + ":" + "包名:packe_name" + " "
                        + "不能为空");
            }
            if (mParams == null) {
                mParams = new HashMap();
            }
            // Calling this again overwrites the same three keys.
            mParams.put(Report.PACKAGE_NAME, package_name);
            mParams.put(Report.PUBLISHER_ID, ipd);
            mParams.put(Report.PLACEMENT_ID, ppid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setHeaders(Map headers) {
        // Null or empty maps are ignored. Matching keys replace defaults: passing User-Agent
        // replaces "imgfornote".
        if (null != headers && (!headers.isEmpty())) {
            if (mHeaders == null) {
                mHeaders = new HashMap();
            }
            mHeaders.putAll(headers);
        }
    }
}
