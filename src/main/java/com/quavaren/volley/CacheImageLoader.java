package com.quavaren.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * An ImageLoader over the given request queue and image cache.
 */
public class CacheImageLoader extends ImageLoader {
    /**
     * Adds nothing to ImageLoader; both arguments go straight to its constructor.
     */
    public CacheImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }
}
