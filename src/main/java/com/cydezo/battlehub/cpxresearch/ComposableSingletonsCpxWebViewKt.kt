/*
 * Holds fixed composable lambdas for an exit-survey prompt: a title, a warning message, and Yes
 * and No labels. The two RowScope lambdas fit row-based slots such as button content.
 */
package com.cydezo.battlehub.cpxresearch

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCpxWebViewKt {
  val yesText: @Composable RowScope.() -> Unit = {
    Text("Yes")
  }


  val noText: @Composable RowScope.() -> Unit = {
    Text("No")
  }


  /**
   * The title takes its colour from the current theme's onPrimary.
   */
  val exitTitle: @Composable () -> Unit = {
    Text(
        text = "Exit Survey?",
        color = MaterialTheme.colorScheme.onPrimary,
    )
  }

  val exitMessage: @Composable () -> Unit = {
    Text(
      text = "Are you sure you want to leave the survey? Your progress may be lost."
    )
  }

}
