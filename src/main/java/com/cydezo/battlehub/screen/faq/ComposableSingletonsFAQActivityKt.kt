/*
 * Keeps fixed pieces of the FAQ screen's UI as lambdas on an object, so callers pass the same
 * instances as slot content instead of building new ones. The title, back icon, search label and
 * search icon take the theme's primary color. The two RowScope lambdas are button contents: one is
 * a plain label, and the other places an icon, an 8 dp gap and text, all in white.
 */
package com.cydezo.battlehub.screen.faq

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared composable lambdas for the FAQ screen.
object ComposableSingletonsFAQActivityKt {

    internal val titleText: @Composable () -> Unit = {
        Text(
            "Help & FAQ",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    internal val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "Back",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    internal val searchLabel: @Composable () -> Unit = {
        Text("Search FAQs", color = MaterialTheme.colorScheme.primary)
    }

    /**
     * Passing null as the content description marks the icon as decorative for accessibility
     * services.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Search, null, tint = MaterialTheme.colorScheme.primary)
    }

    /**
     * The RowScope receiver lets this be passed directly as the content of a Row-based slot, such
     * as a button's content.
     */
    internal val retryText: @Composable RowScope.() -> Unit = {
        Text("Retry")
    }

    /**
     * Items are laid out in the caller's row in order: the icon, the 8 dp spacer, then the text.
     */
    internal val contactSupportLabel: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.SupportAgent, null, tint = Color.White)
        Spacer(Modifier.width(8.dp))
        Text("Contact Support", color = Color.White)
    }
}
