package com.quavaren.wallaby.data

import com.quavaren.wallaby.feature.Feature
import org.json.JSONObject
import java.io.InputStream

/**
 * The app's configuration: its root feature.
 */
class AppConfig(json: JSONObject) {
    /**
     * Throws JSONException when `root` is absent or not an object; there is no default root
     * feature.
     */
    val root: Feature = Feature.fromJson(json.getJSONObject("root"))

    companion object {
        /** Reads the config JSON from the stream. */
        @JvmStatic
        fun read(input: InputStream) = AppConfig(JSONObject(input.bufferedReader().readText()))
    }
}
