package com.cydezo.battlehub.component

import android.content.Context
import android.content.Intent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.google.firebase.auth.FirebaseAuth
import com.cydezo.battlehub.data.UserPreferences
import com.cydezo.battlehub.ui.view.auth.AuthScreenActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Asks before logging out; a back press or an outside tap counts as Cancel.
 */
@Composable
fun LogoutConfirmationDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
    AlertDialog(
        onDismissRequest = onCancel,
        title = `ComposableSingletons$CustomDialogeKt`.`lambda$1182933947`,
        text = `ComposableSingletons$CustomDialogeKt`.`lambda$1613850748`,
        confirmButton = {
            Button(
                onClick = onConfirm,
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                content = `ComposableSingletons$CustomDialogeKt`.`lambda$-2056314056`
            )
        },
        dismissButton = {
            TextButton(onClick = onCancel, content = `ComposableSingletons$CustomDialogeKt`.`lambda$542775849`)
        }
    )
}

/**
 * Signs out, clears the stored user data, then opens the sign-in screen as a new task so Back
 * cannot return to the signed-in screens.
 */
fun performLogout(context: Context, auth: FirebaseAuth) {
    auth.signOut()
    MainScope().launch {
        UserPreferences(context).clearUserData()
        context.startActivity(
            Intent(context, AuthScreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
