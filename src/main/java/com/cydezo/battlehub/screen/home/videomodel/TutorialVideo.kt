/*
 * Holds one tutorial record and derives a video ID from its stored link. The thumbnail and
 * app-link helpers each recompute that ID on every call. An empty ID makes the thumbnail blank and
 * makes the app link fall back to the raw link.
 */
package com.cydezo.battlehub.screen.home.videomodel

import java.util.Date

data class TutorialVideo(
    val id: String = "",
    val title: String = "",
    val topic: String = "",
    val youtubeUrl: String = "",
    val createdAt: Date? = null
) {
    fun getVideoId(): String {
        val videoId = when {
            youtubeUrl.contains("youtu.be/") -> {
                youtubeUrl.substringAfter("youtu.be/").substringBefore("?")
            }
            youtubeUrl.contains("watch?v=") -> {
                youtubeUrl.substringAfter("watch?v=").substringBefore("&")
            }
            youtubeUrl.contains("youtube.com/embed/") -> {
                youtubeUrl.substringAfter("embed/").substringBefore("?")
            }
            else -> {
                // Catches links where v= is not the first parameter, such as watch?feature=x&v=abc
                // giving abc; a regex hit returns straight from the method and skips the logging
                // below.
                val patterns = listOf(
                    Regex("youtube.com/v/([^?&]+)"),
                    Regex("youtube.com/watch.*v=([^&]+)")
                )

                for (pattern in patterns) {
                    val match = pattern.find(youtubeUrl)
                    val id = match?.groups?.get(1)?.value
                    if (id != null) return id
                }
                ""
            }
        }

        println("🎬 URL: $youtubeUrl")
        println("🎬 Extracted Video ID: '$videoId'")
        println("🎬 Is Video ID empty: ${videoId.isEmpty()}")

        return videoId
    }

    fun getThumbnailUrl(): String {
        val videoId = getVideoId()
        val thumbnailUrl = if (videoId.isNotEmpty()) {
            "https://img.youtube.com/vi/$videoId/hqdefault.jpg"
        } else {
            ""
        }
        println("🖼️ Thumbnail URL: $thumbnailUrl")
        return thumbnailUrl
    }

    fun getYouTubeAppUrl(): String {
        val videoId = getVideoId()
        // An empty ID keeps the original link, so the caller still has something to open.
        return if (videoId.isNotEmpty()) {
            "vnd.youtube://$videoId"
        } else {
            youtubeUrl
        }
    }
}
