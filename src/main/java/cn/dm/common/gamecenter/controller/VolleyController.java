/*
 * Holds one request queue and an image loader built on it for the game center. initVolley must run
 * before getInstance, which returns null until then. Each call of initVolley replaces the instance
 * with a new queue.
 */
package cn.dm.common.gamecenter.controller;

import android.content.Context;

import cn.dm.networktool.RequestQueue;
import cn.dm.networktool.toolbox.ImageLoader;
import cn.dm.networktool.toolbox.Volley;

/**
 * The one request queue and image loader of the game center, set up by the Application.
 */
public class VolleyController {

    private static VolleyController sInstance;

    private final RequestQueue mQueue;
    private final ImageLoader mImageLoader;

    private VolleyController(Context context) {
        mQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mQueue);
    }

    public static void initVolley(Context context) {
        sInstance = new VolleyController(context);
    }

    public static VolleyController getInstance() {
        return sInstance;
    }

    public RequestQueue getQueue() {
        return mQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
