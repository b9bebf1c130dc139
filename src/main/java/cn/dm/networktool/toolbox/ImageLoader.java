/*
 * Loads images by url for views. get answers at once from an in-memory LRU cache, passing null to
 * the listener on a miss, then fetches and decodes the image on a queue worker. The outcome is
 * posted to the main thread: a decoded bitmap is cached and handed to the listener, and a failure
 * is reported as a NetworkError.
 */
package cn.dm.networktool.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import cn.dm.networktool.NetworkError;
import cn.dm.networktool.Request;
import cn.dm.networktool.RequestQueue;
import cn.dm.networktool.VolleyError;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches images over HTTP on the queue's workers, decodes them and keeps them in memory.
 */
public class ImageLoader {

    /** Gets the image: first at once (null while it is being fetched), then when it has arrived. */
    public interface ImageListener {
        void onResponse(Bitmap bitmap);

        void onErrorResponse(VolleyError error);
    }

    private final RequestQueue mRequestQueue;
    /**
     * sizeOf is not overridden, so the limit counts entries, not bytes: at most 64 bitmaps
     * whatever their size.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(64);

    public ImageLoader(RequestQueue queue) {
        mRequestQueue = queue;
    }

    /** A listener that shows defaultImageResId until the image arrives and errorImageResId on failure. */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
            final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // A null bitmap means the image is still on its way, so the placeholder shows; a
                // resource id of 0 means none and leaves the view as it is.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    public void get(final String requestUrl, final ImageListener listener) {
        // A null url counts as a miss without a lookup, since LruCache rejects null keys.
        Bitmap cached = requestUrl == null ? null : mCache.get(requestUrl);
        listener.onResponse(cached);
        // Returns after the immediate answer for a cache hit, a null url or an empty url; an empty
        // url thus gets onResponse(null) and never an error.
        if (cached != null || requestUrl == null || requestUrl.length() == 0) {
            return;
        }
        mRequestQueue.add(new Request() {
            @Override
            protected void perform(RequestQueue queue) {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, and that is then
                    // reported like a failed fetch.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                queue.deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onErrorResponse(new NetworkError(new Exception("no image at " + requestUrl)));
                        } else {
                            // The cache is written on the main thread just before the listener
                            // hears, so a later get for this url is answered at once.
                            mCache.put(requestUrl, result);
                            listener.onResponse(result);
                        }
                    }
                });
            }
        });
    }
}
