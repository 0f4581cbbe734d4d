/*
 * Shows one game rule as a single scrolling column: a bold heading, an optional small date line
 * and the body text, with 8dp between them. Only the date depends on data, and it appears only
 * when a creation time was given.
 */
package com.cydezo.battlehub.screen.gamerule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cydezo.battlehub.screen.matches.formatTimestamp
import com.google.firebase.Timestamp

/**
 * One rule: its title, its date (left out when unknown) and its text.
 */
@Composable
fun RuleDetailScreen(title: String, content: String, createdAt: Timestamp?) {
    // Scroll comes before padding, so the 16dp inset sits inside the scrolled content and moves
    // with it.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        if (createdAt != null) {
            // The Timestamp becomes epoch milliseconds through toDate().time, the same form passed
            // to formatTimestamp for tournament times.
            Text(
                formatTimestamp(createdAt.toDate().time),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Text(content, style = MaterialTheme.typography.bodyMedium)
    }
}
