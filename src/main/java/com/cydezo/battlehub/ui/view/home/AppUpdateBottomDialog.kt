package com.cydezo.battlehub.ui.view.home

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.cydezo.battlehub.AppUpdateData

/**
 * Offers the newer version: "Update Now" opens its updateUrl, "Maybe Later" dismisses.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppUpdateBottomDialog(appUpdateData: AppUpdateData?, onDismiss: () -> Unit) {
    val context = LocalContext.current
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Update Available", style = MaterialTheme.typography.titleLarge)
            Text("Version ${appUpdateData?.latestVersion ?: ""}", style = MaterialTheme.typography.bodyMedium)
            Text(appUpdateData?.updateMessage ?: "", style = MaterialTheme.typography.bodyMedium)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(
                    onClick = onDismiss,
                    content = ComposableSingletonsHomeActivityKt.maybeLaterText
                )
                Button(
                    onClick = {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUpdateData?.updateUrl ?: "")))
                        onDismiss()
                    },
                    content = ComposableSingletonsHomeActivityKt.updateNowText
                )
            }
        }
    }
}

/**
 * True when new is a higher dotted version than current, e.g. "1.10" over "1.9"; a missing or
 * non-numeric part counts as 0.
 */
fun isNewVersionAvailable(current: String, new: String): Boolean {
    val currentParts = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
    val newParts = new.split(".").map { it.trim().toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(currentParts.size, newParts.size)) {
        val c = currentParts.getOrElse(i) { 0 }
        val n = newParts.getOrElse(i) { 0 }
        if (n != c) return n > c
    }
    return false
}
