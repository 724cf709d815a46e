package com.quavaren.wallaby.feature

import android.content.Context
import com.quavaren.wallaby.WeatherFragment
import org.json.JSONObject

/** Current weather at the device's location; `url` holds `{lat}` and `{lon}` placeholders. */
class Weather(json: JSONObject) : Feature(json) {
    /**
     * An empty string when absent; the `{lat}` and `{lon}` placeholders are kept as written.
     */
    val url: String = json.optString("url")

    override fun fragmentForContainer(context: Context, featureSupport: FeatureSupportInterface, isRoot: Boolean) =
        WeatherFragment.newInstance(this)
}
