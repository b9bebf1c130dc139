/*
 * Sends one usage report on its own thread. It stops when the device has no connected network,
 * then reads oemid and softid from setting tags in an XML resource and stops if either is empty.
 * It then posts a form with one data field built from those ids, the app's version code and the
 * report type, and ignores the reply.
 */
package com.obmedor.Utility;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

final class StatsUploadThread extends Thread {

    final Context context;
    final int xmlResId;
    final int reportType;

    StatsUploadThread(Context ctx, int xId, int type) {
        context = ctx;
        xmlResId = xId;
        reportType = type;
    }

    @Override
    public void run() {
        // If connectivity cannot be checked at all, the exception is swallowed and the upload
        // proceeds.
        try {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conMan.getActiveNetworkInfo();
            if (info == null || !info.isConnected())
                return;
        } catch (Exception err) {
        }
        String oemId = "";
        String softId = "";
        XmlResourceParser rp = null;
        try {
            rp = context.getResources().getXml(xmlResId);
            for (int eventType = rp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = rp.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = rp.getName();
                    if (tagName.equals("setting")) {
                        int attributeCount = rp.getAttributeCount();

                        // Later setting tags overwrite earlier ones, so the last oemid and softid
                        // seen win.
                        for (int index = 0; index < attributeCount; index++) {
                            String attrName = rp.getAttributeName(index);
                            String attrValue = rp.getAttributeValue(index);

                            if (attrName.equals("oemid"))
                                oemId = attrValue;
                            else if (attrName.equals("softid"))
                                softId = attrValue;
                        }
                    }
                }
            }
            if (oemId.length() < 1 || softId.length() < 1)
                return;
        } catch (Exception e) {
            return;
        } finally {
            // Closed in finally so the parser is released on both the early return and the
            // exception path.
            if (rp != null)
                rp.close();
        }
        int version;
        try {
            // Falls back to 0 when the package info cannot be read.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            version = 0;
        }

        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(JNILIB.getURI());
            List<NameValuePair> kvList = new ArrayList<NameValuePair>();
            BasicNameValuePair pair = new BasicNameValuePair("data",
                    JNILIB.getData(context, oemId, softId, version, reportType));

            kvList.add(pair);

            // The form is URL-encoded as a single data field, the only content of the request.
            httppost.setEntity(new UrlEncodedFormEntity(kvList));

            httpclient.execute(httppost);
            return;
        } catch (Exception e1) {
            return;
        } finally {
            // Releases the connection whatever the answer was.
            httpclient.getConnectionManager().shutdown();
        }

    }
}
