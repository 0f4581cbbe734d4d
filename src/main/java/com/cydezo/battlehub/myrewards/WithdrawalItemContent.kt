/*
 * Draws the withdrawal at a given lazy-list index as a WithdrawalItem, with a click action bound
 * to that withdrawal.
 */
package com.cydezo.battlehub.myrewards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Suppress("HiddenTypeParameter")
class WithdrawalItemContent(
    val items: List<WithdrawalRequest>,
    val onWithdrawalClick: (WithdrawalRequest) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val withdrawal = items[index]
        // Keyed on both the callback and the request, so the same action object survives
        // recomposition until either one changes.
        val onClick =
            remember(onWithdrawalClick, withdrawal) {
                WithdrawalClickAction(onWithdrawalClick, withdrawal)
            }
        WithdrawalItem(withdrawal, onClick)
    }
}
