/*
 * Builds Volley request queues whose network layer runs on OkHttp, and holds one process-wide
 * in-memory bitmap cache for image loaders. OkHttpStack turns each Volley request into an OkHttp
 * call and its response back into Volley's HttpResponse, which BasicNetwork then reads. The shared
 * cache is created lazily under a class lock.
 */
package com.quavaren.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Volley request queues that send through OkHttp, and one image cache shared by the image loaders.
 */
public final class QuavaRenVolley {
    /**
     * Ordered to match Volley's Request.Method constants 0 to 7, so the method number indexes
     * straight in; for example Method.PUT, which is 2, gives "PUT".
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private static ImageLoader.ImageCache sharedImageCache;

    private QuavaRenVolley() {
    }

    /**
     * A started queue with a disk cache in the app's cache folder, whose requests go through the given client.
     */
    public static RequestQueue newOkHttpRequestQueue(Context context, OkHttpClient client) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new OkHttpStack(client)));
        // Starting launches the queue's dispatcher threads; requests added to an unstarted queue
        // just wait.
        queue.start();
        return queue;
    }

    /**
     * An in-memory bitmap cache of an eighth of the heap, by bytes, created on first use.
     */
    public static synchronized ImageLoader.ImageCache getSharedImageCache() {
        if (sharedImageCache == null) {
            // The budget is in bytes; for example a 256 MB heap limit gives 32 MB, after which the
            // least recently used bitmaps are evicted.
            sharedImageCache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return sharedImageCache;
    }

    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            // Measures each entry in bytes so it matches the byte budget; without this override
            // every bitmap would count as 1.
            return bitmap.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }

    private static class OkHttpStack extends BaseHttpStack {
        private final OkHttpClient client;

        OkHttpStack(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, com.android.volley.AuthFailureError {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // header() replaces any earlier value, so a header here wins over the request's own
            // header of the same name.
            for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            // The legacy method picks by body: no body means GET, otherwise POST.
            String method = request.getMethod() == Request.Method.DEPRECATED_GET_OR_POST
                    ? (body == null ? "GET" : "POST") : METHODS[request.getMethod()];
            boolean bodyless = method.equals("GET") || method.equals("HEAD");
            // OkHttp refuses a body on GET and HEAD and requires one for methods such as POST, PUT
            // and PATCH, so those get an empty body when Volley supplies none.
            builder.method(method, bodyless ? null : RequestBody.create(body == null ? new byte[0] : body,
                    MediaType.parse(request.getBodyContentType())));

            // newBuilder shares the client's connection pool and dispatcher, changing only the
            // whole-call timeout to the request's own.
            OkHttpClient callClient = client.newBuilder()
                    .callTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                    .build();
            // Blocks the calling thread, which is one of Volley's network dispatchers.
            Response response = callClient.newCall(builder.build()).execute();
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            return new HttpResponse(response.code(), headers, (int) response.body().contentLength(),
                    response.body().byteStream());
        }
    }
}
