/*
 * Shows one note string as secondary-coloured text inside a full-width card with rounded corners
 * and elevation.
 */
package com.cydezo.battlehub.screen.matchinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun NoteScreen(note: String) {
    // Padding comes before background in the chain, so the outer 16dp margin stays unpainted and
    // only the area inside it gets the surface colour.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(MaterialTheme.colorScheme.surface),
        shape = RoundedCornerShape(12.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // This inner padding keeps the text 16dp from the card edges.
        Column(modifier = Modifier.padding(16.dp)) {
            // The note is shown as given with no line limit, so a long note wraps and makes the
            // card taller.
            Text(
                note,
                color = MaterialTheme.colorScheme.secondary,
            )
        }
    }

}
