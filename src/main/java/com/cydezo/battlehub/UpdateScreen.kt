/*
 * Draws a centred card on the primary colour with the update details from an optional
 * AppUpdateData, and hands every decision back through two callbacks. The screen keeps no state.
 * onUpdateClicked receives the update URL, and onAuthClicked serves both the close icon and Later,
 * so the caller alone decides what each exit does. A null AppUpdateData still renders, with an
 * empty version and message.
 */
package com.cydezo.battlehub

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cydezo.battlehub.component.ComposableSingletonsCustomDialogeKt

/**
 * The update notice UpdateActivity shows: Update Now hands the update URL on; Later and the close
 * icon go on to sign-in.
 */
@Composable
fun UpdateScreen(
    appUpdateData: AppUpdateData?,
    onUpdateClicked: (String) -> Unit,
    onAuthClicked: () -> Unit
) {
    // The outer Box fills the screen and centres the card; its 16 dp padding keeps the card off
    // the screen edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Card(
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary),
            modifier = Modifier.fillMaxWidth()
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // Placed first in the inner Box and aligned TopEnd, so the close icon sits in the
                // card's upper-right corner over the column; it calls the same callback as Later.
                IconButton(
                    onClick = onAuthClicked,
                    modifier = Modifier.align(Alignment.TopEnd),
                    content = ComposableSingletonsCustomDialogeKt.closeIcon
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.logo),
                        contentDescription = "BattleHub Logo",
                        modifier = Modifier
                            .size(80.dp)
                            .clip(CircleShape)
                    )
                    Text(
                        text = "Update Available",
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                    // With no data this reads "Version " followed by nothing, since latestVersion
                    // falls back to an empty string.
                    Text(
                        text = "Version ${appUpdateData?.latestVersion ?: ""}",
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Text(
                        text = appUpdateData?.updateMessage ?: "",
                        color = MaterialTheme.colorScheme.onPrimary,
                        textAlign = TextAlign.Center
                    )
                    // The URL is read at tap time, not at composition; with no data the callback
                    // gets "", so onUpdateClicked must cope with an empty URL. The
                    // background-coloured container sets this button apart from the primary card.
                    Button(
                        onClick = { onUpdateClicked(appUpdateData?.updateUrl ?: "") },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.background
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        content = ComposableSingletonsCustomDialogeKt.updateNowText
                    )
                    // Coloured onPrimary so the text stays readable on the primary card; it leaves
                    // the screen the same way as the close icon.
                    TextButton(
                        onClick = onAuthClicked,
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = MaterialTheme.colorScheme.onPrimary
                        ),
                        content = ComposableSingletonsCustomDialogeKt.laterText
                    )
                }
            }
        }
    }
}
