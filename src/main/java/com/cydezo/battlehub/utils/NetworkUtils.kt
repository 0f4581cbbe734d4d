/*
 * Keeps a Compose screen hidden until two connectivity checks pass: the active network has the
 * internet capability, and it does not run through a VPN. BaseComposeScreen runs both checks
 * through NetworkUtils once on first composition. NetworkUtils reads the active network's
 * capabilities from ConnectivityManager. A failed check stores a message and sets a flag, which
 * swaps the content for a blocking dialog. Try Again reruns the same checks in the same order,
 * while Exit finishes the hosting Activity.
 */
package com.cydezo.battlehub.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Composable
fun BaseComposeScreen(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // Plain remember, not rememberSaveable, so if the Activity is recreated both values reset and
    // the launch effect runs the checks again.
    val showDialog = remember { mutableStateOf(false) }
    val dialogMessage = remember { mutableStateOf("") }

    // Checks connectivity once when first composed
    LaunchedEffect(Unit) {
        // The network check runs first, so with no connection the VPN message never appears, even
        // when a VPN is up.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            dialogMessage.value = "No internet connection detected."
            showDialog.value = true
        } else if (NetworkUtils.isVpnActive(context)) {
            dialogMessage.value = "VPN usage is not allowed. Please turn off VPN."
            showDialog.value = true
        }
    }

    // Show dialog if either check fails
    if (showDialog.value) {
        // The dismiss handler and dismiss button are empty, so a back press or an outside tap
        // leaves the dialog up; only the two buttons change state.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Try Again button
                    Button(
                        onClick = {
                            // Re-check network
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                dialogMessage.value = "No internet connection detected."
                                // Setting the flag again while it is already true keeps the dialog
                                // open; only the message may change, for example from the
                                // no-connection text to the VPN text.
                                showDialog.value = true
                            } else if (NetworkUtils.isVpnActive(context)) {
                                dialogMessage.value = "VPN usage is not allowed. Please turn off VPN."
                                showDialog.value = true
                            } else {
                                // This is the only place the flag is cleared, because the launch
                                // effect does not run again while this composition lives.
                                showDialog.value = false
                            }
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                    ) {
                        Text("Try Again")
                    }

                    // Exit button
                    Button(
                        onClick = {
                            (context as? Activity)?.finish()
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error
                        )
                    ) {
                        // The click uses a safe cast, so when the context is not itself an
                        // Activity, such as a wrapper around one, Exit does nothing.
                        Text("Exit")
                    }
                }
            },
            dismissButton = { },
            title = {
                Text("Connection Problem")
            },
            text = {
                Text(
                    text = dialogMessage.value,
                    color = MaterialTheme.colorScheme.inversePrimary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        )
    } else {
        // If checks pass, render the actual screen content
        content()
    }
}

/**
 * Each call asks ConnectivityManager again and caches nothing, so two checks made one after the
 * other may see different active networks.
 */
object NetworkUtils {

    private fun activeCapabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The early return gives null when there is no active network, and the callers' == true
        // comparisons turn that null into false.
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    /**
     * True when the active network reaches the internet.
     */
    fun isNetworkAvailable(context: Context): Boolean =
        activeCapabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /**
     * True when the active network runs through a VPN.
     */
    fun isVpnActive(context: Context): Boolean =
        activeCapabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
}
