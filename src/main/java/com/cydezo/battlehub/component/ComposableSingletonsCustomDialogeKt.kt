/*
 * Holds fixed composable lambdas as properties of one object, so each is created once and the same
 * instance is reused wherever it is passed. The RowScope ones fit button-content slots, and the
 * plain ones fit title, text or icon slots.
 */
package com.cydezo.battlehub.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

// Shared composable lambdas used by the dialogs in CustomDialoge.kt
internal object ComposableSingletonsCustomDialogeKt {
  /**
   * The RowScope receiver matches Material3 button content, and none of these labels use the
   * scope.
   */
  val laterText: @Composable RowScope.() -> Unit = { Text("Later") }

  val updateNowText: @Composable RowScope.() -> Unit = {
    Text("Update Now", color = MaterialTheme.colorScheme.onBackground)
  }

  /**
   * The tint is a fixed ARGB literal, so the icon keeps this colour whatever theme is active.
   */
  val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "Close", tint = Color(0xDFF8CA07))
  }

  /**
   * The colour is read from MaterialTheme during composition, so it follows the current colour
   * scheme.
   */
  val logoutConfirmText: @Composable RowScope.() -> Unit = {
    Text("Logout", color = MaterialTheme.colorScheme.background)
  }

  val exitAppText: @Composable RowScope.() -> Unit = { Text("Exit App") }

  val logoutText: @Composable RowScope.() -> Unit = { Text("Logout") }

  val cancelText: @Composable RowScope.() -> Unit = { Text("Cancel") }

  val logoutTitle: @Composable () -> Unit = {
    Text(
      "Logout Confirmation",
      color = MaterialTheme.colorScheme.primary,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.titleLarge
    )
  }

  /**
   * The grey is fixed at 80% alpha and is not taken from the theme, unlike the title above.
   */
  val logoutMessage: @Composable () -> Unit = {
    Text(
      "Are you sure you want to logout?",
      color = Color.Gray.copy(alpha = 0.8f),
      style = MaterialTheme.typography.bodyMedium
    )
  }
}
