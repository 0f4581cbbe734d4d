/*
 * Builds the Material 3 theme wrapper for the app's Compose screens. AppBaseTheme picks a color
 * scheme and passes it, with the shared Typography, to MaterialTheme. It prefers the device's
 * dynamic colors when they are allowed and supported, and otherwise uses one of the two static
 * schemes below.
 */
package com.cydezo.battlehub.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Holds the same values as LightColorScheme, so when dynamic color is off, darkTheme doesn't
 * change the palette.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Color(0xFF0033A0),
    onPrimary = Color.White,
    secondary = Color.Black,
    onSecondary = Color.Gray,
    tertiary = Color.Green,
    onTertiary = Color.White,
    background = Color(0xFFF2F7FF),
    onBackground = Color.Gray,
    surface = Color.White,
    onSurface = Color(0xFF0C0C0C)

)

private val LightColorScheme = lightColorScheme(
    primary = Color(0xFF0033A0),
    onPrimary = Color.White,
    secondary = Color.Black,
    onSecondary = Color.Gray,
    tertiary = Color.Green,
    onTertiary = Color.White,
    background = Color(0xFFF2F7FF),
    onBackground = Color.Gray,
    surface = Color.White,
    onSurface = Color(0xFF0C0C0C)

)

@Composable
fun AppBaseTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit) {

    // Branch order matters: dynamic color wins when it is enabled on API 31 (S) or newer. For
    // example, darkTheme=true with dynamicColor=true on API 30 falls through to DarkColorScheme.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }


    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )

}
