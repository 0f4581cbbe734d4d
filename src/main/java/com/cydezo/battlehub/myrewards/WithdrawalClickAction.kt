/*
 * Binds one withdrawal to a click callback, so calling it needs no arguments.
 */
package com.cydezo.battlehub.myrewards

class WithdrawalClickAction(
    private val onWithdrawalClick: (WithdrawalRequest) -> Unit,
    private val withdrawal: WithdrawalRequest,
) : () -> Unit {
    override fun invoke() {
        onWithdrawalClick(withdrawal)
    }
}
