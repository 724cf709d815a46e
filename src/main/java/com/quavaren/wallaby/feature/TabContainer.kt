/*
 * A tab container read from its JSON: each child object is built through Feature.fromJson, so
 * containers can nest, and the nav bar settings take defaults when their keys are absent. The
 * fragment receives the feature with its child list.
 */
package com.quavaren.wallaby.feature

import android.content.Context
import com.quavaren.wallaby.TabContainerFragment
import org.json.JSONObject

/**
 * Up to five child features behind nav buttons.
 */
class TabContainer(json: JSONObject) : Feature(json) {
    val children = json.optList("children") { fromJson(it) }
    val navHeight = json.optInt("nav_height", 56)
    val isNavAtTop = json.optString("nav_position") == "top"
    val navBackgroundColor = json.optColor("nav_background", 0xFF263238.toInt())
    val navSelectionColor = json.optColor("nav_selection", 0xFF4FC3F7.toInt())
    val isArrowStyle = json.optString("nav_style") == "arrow"
    val isOutlineStyle = json.optString("nav_style") == "outline"
    val isBackgroundStyle = json.optString("nav_style") == "background"
    /**
     * An absent `nav_image` reads as "fit", so images show by default; only "none" hides them, and
     * only "fill" sets the fill scale.
     */
    val isImageShown = json.optString("nav_image", "fit") != "none"
    val isImageScaleFill = json.optString("nav_image") == "fill"
    val isTextShown = json.optBoolean("nav_text", true)
    val initialChildIndex = json.optInt("initial_child")
    val isFirstChildHidden = json.optBoolean("hide_first_child")

    override fun fragmentForContainer(context: Context, featureSupport: FeatureSupportInterface, isRoot: Boolean) =
        TabContainerFragment.newInstance(this, children)
}
