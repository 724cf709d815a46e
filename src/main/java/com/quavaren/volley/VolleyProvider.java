package com.quavaren.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Gives access to the shared Volley request queue and image loader.
 */
public interface VolleyProvider {
    /**
     * Fragments cast their context to this; MainActivity forwards both calls to the application.
     */
    RequestQueue getRequestQueue();

    ImageLoader getImageLoader();
}
