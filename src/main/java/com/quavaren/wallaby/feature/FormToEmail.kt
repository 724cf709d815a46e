/*
 * A form-to-email feature read from its JSON: top-level keys set the style, recipients, subject
 * and submit label, and each object of `items` becomes a FormItem whose `type` and `align` strings
 * turn into flags. Its fragment gets the whole feature through FormToEmailFragment.newInstance.
 */
package com.quavaren.wallaby.feature

import android.content.Context
import com.quavaren.wallaby.FormToEmailFragment
import org.json.JSONObject

/**
 * A form whose answers are sent by email.
 */
class FormToEmail(json: JSONObject) : Feature(json) {
    val isModernStyle = json.optString("style") == "modern"
    val emailAddresses: String = json.optString("email_addresses")
    val emailSubject: String = json.optString("email_subject")
    /**
     * The "Submit" fallback applies only when `submit_title` is absent; a present value, even an
     * empty one, is used as it stands.
     */
    val submitTitle: String = json.optString("submit_title", "Submit")
    val items = json.optList("items", ::FormItem)

    /**
     * The title shows unless `title` is exactly "none"; an absent key reads as "" and so shows it.
     */
    fun showTitle() = json.optString("title") != "none"

    fun titleAlignStart() = json.optString("title") == "start"

    override fun fragmentForContainer(context: Context, featureSupport: FeatureSupportInterface, isRoot: Boolean) =
        FormToEmailFragment.newInstance(this)

    /**
     * Each flag compares the raw string, so an unknown or absent type leaves every flag false;
     * `input_yes_no` counts as an input but as neither long nor short.
     */
    class FormItem(json: JSONObject) {
        private val type = json.optString("type")
        private val align = json.optString("align")
        val key: String = json.optString("key")
        val displayText: String = json.optString("text")
        val minLength = json.optInt("min_length")
        val isHeading = type == "heading"
        val isSpacer = type == "spacer"
        val isText = type == "text"
        val isLongInput = type == "input_long"
        val isShortInput = type == "input_short"
        val isInput = isLongInput || isShortInput || type == "input_yes_no"
        val isIncludedInMessage = json.optBoolean("include")
        val isAlignStart = align == "start"
        val isAlignCenter = align == "center"
        val isAlignEnd = align == "end"
    }
}
