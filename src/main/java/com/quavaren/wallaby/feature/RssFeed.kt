package com.quavaren.wallaby.feature

import android.content.Context
import com.quavaren.wallaby.RssFeedFragment
import org.json.JSONObject

/** An RSS feed whose first items show as buttons. */
class RssFeed(json: JSONObject) : Feature(json) {
    /**
     * An empty string, not null, when the config has no `url`.
     */
    val url: String = json.optString("url")

    override fun fragmentForContainer(context: Context, featureSupport: FeatureSupportInterface, isRoot: Boolean) =
        RssFeedFragment.newInstance(this)
}
