package com.cydezo.battlehub.ui.view.home

/**
 * One bottom bar entry. The icon holds a resource ID, not an image.
 */
data class BottomNavItem(
    val route: String,
    val title: String,
    val icon: Int // resource ID of the icon
)
