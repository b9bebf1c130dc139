/*
 * Shows the default image at once, then asks the loader for the url. The bitmap is set only if the
 * view's url is still that one when it arrives. The loader's immediate null answer and any failure
 * leave the default image showing.
 */
package cn.dm.networktool.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.dm.networktool.VolleyError;

/**
 * An ImageView that shows its default image, then the image at its url.
 */
public class NetworkImageView extends ImageView {

    private String mUrl;
    private int mDefaultImageId;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    public void setImageUrl(final String url, ImageLoader imageLoader) {
        mUrl = url;
        // Set before the load so a recycled view does not keep the previous row's image; an id of
        // 0 keeps whatever is already shown.
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        }
        // mUrl is still updated for a null url, so any answer still pending for an earlier url
        // fails the equals check and is dropped.
        if (url == null || imageLoader == null) {
            return;
        }
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // A recycled row may have been given another url meanwhile.
                if (bitmap != null && url.equals(mUrl)) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
