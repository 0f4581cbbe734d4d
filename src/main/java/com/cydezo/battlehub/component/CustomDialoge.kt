/*
 * Holds the logout flow. LogoutConfirmationDialog only reports the user's choice through its two
 * callbacks, and the caller runs performLogout on confirm. performLogout signs out of Firebase at
 * once, then on the main thread clears the stored user data before it starts the sign-in screen.
 */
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
    // The dialog texts come from ComposableSingletonsCustomDialogeKt; the confirm button is filled
    // with the error colour to set it apart from Cancel.
    AlertDialog(
        onDismissRequest = onCancel,
        title = ComposableSingletonsCustomDialogeKt.logoutTitle,
        text = ComposableSingletonsCustomDialogeKt.logoutMessage,
        confirmButton = {
            Button(
                onClick = onConfirm,
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                content = ComposableSingletonsCustomDialogeKt.logoutConfirmText
            )
        },
        dismissButton = {
            TextButton(onClick = onCancel, content = ComposableSingletonsCustomDialogeKt.cancelText)
        }
    )
}

/**
 * Signs out, clears the stored user data, then opens the sign-in screen as a new task so Back
 * cannot return to the signed-in screens.
 */
fun performLogout(context: Context, auth: FirebaseAuth) {
    auth.signOut()
    // MainScope creates a fresh scope bound to no lifecycle, so clearing and navigating still
    // finish if the calling screen goes away. The sign-in screen starts only after clearUserData
    // returns.
    MainScope().launch {
        UserPreferences(context).clearUserData()
        context.startActivity(
            Intent(context, AuthScreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
