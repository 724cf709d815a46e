package com.quavaren.wallaby.feature

import android.content.Context
import com.quavaren.wallaby.TwitterPostListFragment
import org.json.JSONObject

/** Starts a post on Twitter with the given `text`. */
class TwitterPostList(json: JSONObject) : Feature(json) {
    /**
     * An empty string when absent; the test shows it sent URL-encoded.
     */
    val text: String = json.optString("text")

    override fun fragmentForContainer(context: Context, featureSupport: FeatureSupportInterface, isRoot: Boolean) =
        TwitterPostListFragment.newInstance(this)
}
