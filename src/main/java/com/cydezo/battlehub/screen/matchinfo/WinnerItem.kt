/*
 * Draws one participant in the ranked winners list: in-game and account names stacked on the left,
 * and a bold value on the right picked by the filter string. The filter arrives as plain text, so
 * it has to match the strings the winners chips use.
 */
package com.cydezo.battlehub.screen.matchinfo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// One row of the winners list; the value on the right is the one the selected filter ranks by.
@Composable
fun WinnerItem(player: Participant, selectedFilter: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted name column takes the leftover width, which pins the value to the end of
        // the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(player.inGameName, fontWeight = FontWeight.Bold)
            Text(player.userName, fontSize = 12.sp, color = Color.Gray)
        }
        Text(
            text = when (selectedFilter) {
                "Kills" -> "${player.totalKills} kills"
                "Prize" -> "${player.prizeWon} coins"
                else -> "#${player.position}"
            },
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.secondary
        )
    }
}
