package com.quavaren.wallaby.feature

import android.content.Context
import com.quavaren.wallaby.WebLinkFragment
import org.json.JSONObject

/** A web page shown in the app, with back, forward and share. */
class WebLink(json: JSONObject) : Feature(json) {
    /**
     * An empty string, not null, when the config has no `url`.
     */
    val url: String = json.optString("url")

    override fun fragmentForContainer(context: Context, featureSupport: FeatureSupportInterface, isRoot: Boolean) =
        WebLinkFragment.newInstance(this)
}
