/*
 * Holds two composable lambdas, created once as fields of this object so every use shares the same
 * instance: a white back-arrow icon labelled "Back" and a "Close" text label.
 */
package com.cydezo.battlehub.screen.matches

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * closeButtonText has a RowScope receiver, so it only fits a slot that supplies RowScope, such as
 * a button's content.
 */
internal object ComposableSingletonsESportsActivityKt {
  // Navigation icon for the top bar
  val backIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = "Back",
      tint = Color.White,
    )
  }

  // Label of the dialog's close button
  val closeButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Close")
  }
}
