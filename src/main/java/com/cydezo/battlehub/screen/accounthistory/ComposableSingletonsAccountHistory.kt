package com.cydezo.battlehub.screen.accounthistory

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.font.FontWeight

/**
 * Each instance below is cast to a plain function type, which the compiler cannot check; this
 * silences those warnings for the whole object. Every value is built once and reused on every
 * call, so its content must stay free of per-call state.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsAccountHistoryKt {

    // region back navigation icon
    internal val backIcon: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -433276597,
        tracked = false,
        block = @Composable {
               // The tint matches the title's onPrimary colour, so the icon and title stay matched
               // on the same bar.
               Icon(
                  imageVector = Icons.AutoMirrored.Default.ArrowBack,
                  contentDescription = "Back",
                  tint = MaterialTheme.colorScheme.onPrimary
               )
        }
    ) as (Composer, Int) -> Unit
    // endregion

    // region top bar title
    internal val titleText: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -800266069,
        tracked = false,
        block = @Composable {
                // Bold is applied on top of titleLarge and replaces that style's own weight.
                Text(
                    text = "Account History",
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
        }
    ) as (Composer, Int) -> Unit
    // endregion

    // region search label
    internal val searchLabel: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 414284404,
        tracked = false,
        block = @Composable {
                // The label carries no styling of its own.
                Text("Search")
        }
    ) as (Composer, Int) -> Unit
    // endregion

    // region retry button content
    // Retry and Close take no RowScope receiver: a ComposableLambda counts as a two-argument
    // function in Kotlin's cast check, so a RowScope block inside one fails when it is invoked.
    internal val retryText: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1705463225,
        tracked = false,
        block = @Composable {
                Text("Retry")
        }
    ) as (Composer, Int) -> Unit
    // endregion

    // region close button content
    internal val closeText: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 870111019,
        tracked = false,
        block = @Composable {
                Text("Close")
        }
    ) as (Composer, Int) -> Unit
    // endregion

    // region transaction details title
    internal val detailsTitle: (Composer, Int) -> Unit = composableLambdaInstance(
          key = 1271079743,
          tracked = false,
          block = @Composable {
                  // Uses primary, where the top-bar texts use onPrimary.
                  Text(
                      text = "Transaction Details",
                      color = MaterialTheme.colorScheme.primary,
                      fontWeight = FontWeight.Bold
                  )
          }
      ) as (Composer, Int) -> Unit
      // endregion
}
