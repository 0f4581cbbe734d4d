package com.cydezo.battlehub.screen.support

/**
 * The links of settings/social-media-links; an empty one disables its icon or card.
 */
data class SocialMediaLinks(
    val email: String = "",
    val whatsapp: String = "",
    val instagram: String = "",
    val youtube: String = "",
    val telegram: String = "",
    val facebook: String = "",
    val twitter: String = ""
)
