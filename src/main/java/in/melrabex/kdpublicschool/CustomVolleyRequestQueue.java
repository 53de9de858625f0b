package in.melrabex.kdpublicschool;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The ImageLoader behind the app's NetworkImageViews. It runs on VolleySingleton's queue and keeps
 * a small in-memory cache of decoded bitmaps.
 */
public class CustomVolleyRequestQueue {
    private static CustomVolleyRequestQueue mInstance;
    private ImageLoader mImageLoader;

    private CustomVolleyRequestQueue() {
        mImageLoader = new ImageLoader(VolleySingleton.getsInstance().getResquestQueue(),
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (mInstance == null)
            mInstance = new CustomVolleyRequestQueue();
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
