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
internal object `ComposableSingletons$CustomDialogeKt` {
  val `lambda$1673422691`: @Composable RowScope.() -> Unit = { Text("Later") }

  val `lambda$32224198`: @Composable RowScope.() -> Unit = {
    Text("Update Now", color = MaterialTheme.colorScheme.onBackground)
  }

  /**
   * The tint is a fixed ARGB value rather than a theme colour, so the close icon keeps the same
   * colour in light and dark themes.
   */
  val `lambda$685027310`: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "Close", tint = Color(0xDFF8CA07))
  }

  /**
   * This label takes the theme background colour, so it stays readable only on a container filled
   * with a contrasting colour.
   */
  val `lambda$-2056314056`: @Composable RowScope.() -> Unit = {
    Text("Logout", color = MaterialTheme.colorScheme.background)
  }

  val `lambda$-1628624657`: @Composable RowScope.() -> Unit = { Text("Exit App") }

  val `lambda$-319057753`: @Composable RowScope.() -> Unit = { Text("Logout") }

  val `lambda$542775849`: @Composable RowScope.() -> Unit = { Text("Cancel") }

  val `lambda$1182933947`: @Composable () -> Unit = {
    Text(
      "Logout Confirmation",
      color = MaterialTheme.colorScheme.primary,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.titleLarge
    )
  }

  /**
   * The gray at 0.8 alpha is fixed and does not follow the theme.
   */
  val `lambda$1613850748`: @Composable () -> Unit = {
    Text(
      "Are you sure you want to logout?",
      color = Color.Gray.copy(alpha = 0.8f),
      style = MaterialTheme.typography.bodyMedium
    )
  }
}
