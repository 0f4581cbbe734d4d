/*
 * Holds the text pieces of a survey-exit confirmation prompt as composable lambdas stored in
 * object properties, so each is created once and the same instance can be passed to slots
 * repeatedly.
 */
package com.cydezo.battlehub.bitlabs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsBitlabsWebViewKt {
    internal val yesText: @Composable RowScope.() -> Unit = {
        Text("Yes")
    }

    internal val noText: @Composable RowScope.() -> Unit = {
        Text("No")
    }

    internal val exitTitle: @Composable () -> Unit = {
        Text("Exit Survey?", color = MaterialTheme.colorScheme.onPrimary)
    }

    internal val exitMessage: @Composable () -> Unit = {
        Text("Are you sure you want to leave the survey? Your progress may be lost.")
    }
}
