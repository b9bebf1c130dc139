package cn.dm.networktool.toolbox;

import android.content.Context;

import cn.dm.networktool.RequestQueue;

import java.io.File;

public class Volley {

    /** Default on-disk cache directory. */
    private static final String DEFAULT_CACHE_DIR = "volley";

    /** Creates a request queue that keeps its cache under the app's cache directory. */
    public static RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        return new RequestQueue(context.getApplicationContext(), cacheDir);
    }
}
