package com.quavaren.wallaby.feature

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import org.json.JSONException
import org.json.JSONObject

/**
 * One feature of the app config, made from its JSON by `type`. It parcels as its JSON text.
 */
abstract class Feature(protected val json: JSONObject) : Parcelable, Comparable<Feature> {
    /**
     * `name` is an empty string when absent.
     */
    val name: String = json.optString("name")
    /**
     * Absent and empty both become null, so callers need only a null check.
     */
    val image: String? = json.optString("image").ifEmpty { null }
    /**
     * Zero when absent, so such features sort before any with a positive `sort`.
     */
    val sort = json.optInt("sort")
    val colors = Colors(json.optJSONObject("colors") ?: JSONObject())

    abstract fun fragmentForContainer(context: Context, featureSupport: FeatureSupportInterface, isRoot: Boolean): Fragment

    /** Fragment arguments that hold this feature under [KEY]. */
    fun toArguments() = Bundle(1).apply { putParcelable(KEY, this@Feature) }

    /**
     * Orders by `sort` only; equal values compare as equal, so a stable sort keeps their JSON
     * order.
     */
    override fun compareTo(other: Feature) = sort.compareTo(other.sort)

    override fun describeContents() = 0

    /**
     * Only the JSON text is written; CREATOR rebuilds the subclass from `type`, so nothing outside
     * the JSON survives parcelling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(json.toString())

    class Colors(json: JSONObject) {
        // Each colour falls back only when its key is absent; a present but malformed value throws
        // from Color.parseColor.
        val background = json.optColor("background", Color.WHITE)
        val titleBackground = json.optColor("title_background", 0xFF37474F.toInt())
        val titleText = json.optColor("title_text", Color.WHITE)
        val foreground = json.optColor("foreground", 0xFF212121.toInt())
        val buttonText = json.optColor("button_text", Color.WHITE)
        val buttonBackground: ColorStateList = ColorStateList.valueOf(json.optColor("button_background", 0xFF1565C0.toInt()))
        val highlight = json.optColor("highlight", 0xFFD32F2F.toInt())

        /** A new rounded drawable of the button background colour on each call. */
        val buttonBackgroundDrawable
            get() = GradientDrawable().apply {
                // In pixels, not dp, so the corners look smaller on denser screens.
                cornerRadius = 8f
                color = buttonBackground
            }
    }

    companion object {
        const val KEY = "com.quavaren.wallaby.FEATURE"

        /**
         * A missing `type` reads as an empty string and throws like any unknown type.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): Feature = when (val type = json.optString("type")) {
            "tab_container" -> TabContainer(json)
            "form_to_email" -> FormToEmail(json)
            "web_link" -> WebLink(json)
            "rss_feed" -> RssFeed(json)
            "twitter" -> TwitterPostList(json)
            "weather" -> Weather(json)
            else -> throw JSONException("unknown feature type '$type'")
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Feature> {
            // Throws when the parcel holds no string, or JSONException from fromJson for an
            // unknown `type`.
            override fun createFromParcel(source: Parcel) = fromJson(JSONObject(source.readString()!!))
            override fun newArray(size: Int) = arrayOfNulls<Feature>(size)
        }
    }
}

/** The objects of the JSON array under the key, each made into an item; empty when the key is absent. */
internal fun <T> JSONObject.optList(key: String, item: (JSONObject) -> T): List<T> =
    optJSONArray(key)?.let { array -> (0 until array.length()).map { item(array.getJSONObject(it)) } } ?: emptyList()

/** A `#RRGGBB` or `#AARRGGBB` colour of the JSON, or the default when the key is absent. */
internal fun JSONObject.optColor(key: String, default: Int) = if (has(key)) Color.parseColor(getString(key)) else default
