/*
 * Runs each added request's perform on one of four pooled worker threads, and gives requests the
 * shared context, the disk cache and a main-thread handler for their results. Cancel only stops a
 * request that no worker has picked up yet; after that, the request's own delivery code decides
 * what reaches its listeners.
 */
package cn.dm.networktool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on worker threads and hands their results to the main thread.
 */
public class RequestQueue {

    private final Context mContext;
    private final Cache mCache;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);

    public RequestQueue(Context context, File cacheDir) {
        mContext = context;
        mCache = new Cache(cacheDir);
    }

    public Request add(final Request request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked on the worker just before perform, so a cancel made after this point
                // does not stop the work.
                if (!request.isCanceled()) {
                    request.perform(RequestQueue.this);
                }
            }
        });
        return request;
    }

    public Context getContext() {
        return mContext;
    }

    public Cache getCache() {
        return mCache;
    }

    /** Runs r on the main thread. */
    public void deliver(Runnable r) {
        mDelivery.post(r);
    }
}
