/*
 * Defines the app's named color constants for use across the Compose UI.
 */
package com.cydezo.battlehub.ui.theme

import androidx.compose.ui.graphics.Color

val onBackground= Color(0xAD313034)
val Background= Color.Black
val NormalTextd= Color(0xFFFDFDFD)
val NormalTextl= Color(0xFFFFFFFF)
val HeaderTextD= Color(0xFFFFFFFF)
val Button= Color(0xFF111123)
