package com.cydezo.battlehub.cpxresearch

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * These are fixed vals, so the same lambda instances are reused on every recomposition.
 */
internal object `ComposableSingletons$CpxWebViewKt` {
  /**
   * Has a RowScope receiver, so it is used as content laid out in a row, such as a button's.
   */
  val `lambda$-1066172170`: @Composable RowScope.() -> Unit = {
    Text("Yes")
  }


  val `lambda$-1882219400`: @Composable RowScope.() -> Unit = {
    Text("No")
  }


  val `lambda$1956720061`: @Composable () -> Unit = {
    Text(
        text = "Exit Survey?",
        color = MaterialTheme.colorScheme.onPrimary,
    )
  }

  val `lambda$1548696446`: @Composable () -> Unit = {
    Text(
      text = "Are you sure you want to leave the survey? Your progress may be lost."
    )
  }

}
