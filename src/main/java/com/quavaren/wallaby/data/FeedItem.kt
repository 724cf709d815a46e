package com.quavaren.wallaby.data

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.Serializable
import java.io.StringReader

/**
 * One item of an RSS 2.0 feed.
 */
data class FeedItem(
    val title: String?,
    val link: String?,
    val description: String?,
    val author: String?,
    val date: String?,
    val mediaUrl: String?,
    val mediaType: String?
) : Serializable {
    /** The YouTube video id of the link, or null when the link is no YouTube video. */
    val youTubeId: String?
        get() = link?.let { YOUTUBE.find(it)?.groupValues?.get(1) }

    /** A video: its enclosure is `video/…`, or its link is a YouTube video. */
    val isVideo: Boolean
        get() = mediaType?.startsWith("video/") == true || youTubeId != null

    companion object {
        private val YOUTUBE = Regex("""(?:youtube\.com/watch\?(?:.*&)?v=|youtu\.be/)([\w-]+)""")

        /** The items of the RSS XML, in document order. */
        @JvmStatic
        fun parse(xml: String): ArrayList<FeedItem> {
            val parser = Xml.newPullParser()
            // Tags keep their prefixes, as in `dc:creator`.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(StringReader(xml))
            val items = ArrayList<FeedItem>()
            // Null outside an `item`, so channel-level tags such as the channel `title` are
            // skipped.
            var fields: MutableMap<String, String>? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "item" -> fields = mutableMapOf()
                        "enclosure" -> fields?.let {
                            // A missing attribute becomes an empty string, not null, so such an
                            // enclosure never counts as a video by type.
                            it["url"] = parser.getAttributeValue(null, "url") ?: ""
                            it["type"] = parser.getAttributeValue(null, "type") ?: ""
                        }
                        "title", "link", "description", "author", "dc:creator", "pubDate" ->
                            fields?.put(parser.name, parser.nextText().trim())
                    }
                } else if (parser.eventType == XmlPullParser.END_TAG && parser.name == "item" && fields != null) {
                    // `author` wins over `dc:creator` when an item has both.
                    items += FeedItem(fields["title"], fields["link"], fields["description"],
                        fields["author"] ?: fields["dc:creator"], fields["pubDate"], fields["url"], fields["type"])
                    fields = null
                }
            }
            return items
        }
    }
}
