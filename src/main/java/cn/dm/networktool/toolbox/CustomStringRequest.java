/*
 * Sends one form-encoded GET or POST on a queue worker and hands the reply body, as a string, to
 * listeners on the main thread. perform builds a cache key and posts any stored body for it to the
 * cache listener. It then runs execute, stores a successful body under the same key and posts that
 * result. Failures go to the error listener. Both results go through the same main-thread handler,
 * and each is dropped if the request has been canceled by the time it runs.
 */
package cn.dm.networktool.toolbox;

import cn.dm.networktool.AuthFailureError;
import cn.dm.networktool.Cache;
import cn.dm.networktool.NetworkError;
import cn.dm.networktool.NetworkResponse;
import cn.dm.networktool.Request;
import cn.dm.networktool.RequestQueue;
import cn.dm.networktool.Response;
import cn.dm.networktool.ServerError;
import cn.dm.networktool.VolleyError;
import cn.dm.networktool.tools.GameCenterUtility;
import cn.dm.networktool.tools.VolleyConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * A form-encoded request whose body is a string. The caller's params travel with the channel
 * params and headers of VolleyConfiguration. A cache listener first gets the body that the same
 * url and params last received, then the listener gets the network's.
 */
public class CustomStringRequest extends Request {

    private final int mMethod;
    private final String mUrl;
    private final Map mParams;
    private final Response.Listener<String> mCacheListener;
    private final Response.Listener<String> mListener;
    private final Response.ErrorListener mErrorListener;

    public CustomStringRequest(int method, String url, Map params, Response.Listener<String> cacheListener,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        // the caller's map as it is now: Report goes on filling the same map for later reports
        mParams = params == null ? null : new HashMap(params);
        mCacheListener = cacheListener;
        mListener = listener;
        mErrorListener = errorListener;
    }

    public CustomStringRequest(int method, String url, Map params, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(method, url, params, null, listener, errorListener);
    }

    /**
     * Same as the five-argument form with params moved last; neither of these constructors sets a
     * cache listener.
     */
    public CustomStringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener, Map params) {
        this(method, url, params, null, listener, errorListener);
    }

    @Override
    protected void perform(RequestQueue queue) {
        // The key is the MD5 of the url plus the params sorted by name, so the same params in any
        // order share one cache file: url u with {b=2, a=1} hashes "u?{a=1, b=2}", and null params
        // hash "u?{}". Channel params from the configuration are not part of the key.
        String key = GameCenterUtility.getMD5Str(mUrl + "?" + new TreeMap(mParams == null ? new HashMap() : mParams));
        // Only a request with a cache listener reads the cache, but every successful fetch writes
        // it.
        if (mCacheListener != null) {
            Cache.Entry cached = queue.getCache().get(key);
            if (cached != null) {
                deliver(queue, mCacheListener, Response.success(cached.data, cached));
            }
        }
        Response response;
        try {
            // Any body with a status below 400, even an empty one, replaces the stored entry; an
            // error leaves the old entry in place.
            Cache.Entry entry = new Cache.Entry();
            entry.data = execute(queue);
            queue.getCache().put(key, entry);
            response = Response.success(entry.data, entry);
        } catch (VolleyError error) {
            response = Response.error(error);
        }
        // Posted after the cached result on the same handler, so when both are delivered the cache
        // listener hears first.
        deliver(queue, mListener, response);
    }

    private void deliver(RequestQueue queue, final Response.Listener<String> listener, final Response response) {
        queue.deliver(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs on the main thread, so a cancel made after the
                // worker finished still suppresses delivery.
                if (isCanceled()) {
                    return;
                }
                // A failure goes to the error listener whichever listener was passed in; a success
                // with a null listener is dropped.
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onResponse((String) response.result);
                    }
                } else if (mErrorListener != null) {
                    mErrorListener.onErrorResponse(response.error);
                }
            }
        });
    }

    private String execute(RequestQueue queue) throws VolleyError {
        VolleyConfiguration configuration = VolleyConfiguration.getInstance(queue.getContext());
        // Channel params go in first, so a caller's param with the same name overrides them.
        HashMap params = new HashMap(configuration.getChannelParams());
        if (mParams != null) {
            params.putAll(mParams);
        }
        // The one encoded string serves as the POST body or, for GET, as the query string.
        String body = GameCenterUtility.getHttpParamsStr(params);
        try {
            boolean post = mMethod == Method.POST;
            URL url = new URL(post ? mUrl : mUrl + (mUrl.contains("?") ? "&" : "?") + body);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connecting may take up to 10 s and each read up to 15 s; a timeout is an IOException
            // and so ends as a NetworkError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // Headers are set before any body is written, because request properties cannot change
            // once getOutputStream has connected.
            for (Iterator it = configuration.getHeaders().entrySet().iterator(); it.hasNext();) {
                Map.Entry header = (Map.Entry) it.next();
                connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Replies of 400 and above are read from the error stream. It may be null when the
            // server sent no body; whatever is read goes into the thrown error.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null && "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            // A missing stream gives an empty body rather than a failure.
            byte[] data = in == null ? new byte[0] : Cache.readAll(in);
            connection.disconnect();
            // 401 and 403 are split off as AuthFailureError before the general ServerError check
            // for 400 and above; both carry the status and the body.
            if (status == 401 || status == 403) {
                throw new AuthFailureError(new NetworkResponse(status, data));
            }
            if (status >= 400) {
                throw new ServerError(new NetworkResponse(status, data));
            }
            return new String(data, "UTF-8");
        } catch (IOException e) {
            // Malformed urls, connection failures, timeouts and gzip errors all become a
            // NetworkError that wraps the cause.
            throw new NetworkError(e);
        }
    }
}
