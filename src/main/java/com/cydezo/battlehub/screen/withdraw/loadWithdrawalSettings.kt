/*
 * Suspends to fetch withdrawal settings and replaces the whole state map with the result.
 */
package com.cydezo.battlehub.screen.withdraw

import androidx.compose.runtime.MutableState

suspend fun loadWithdrawalSettings(withdrawalSettings: MutableState<Map<String, WithdrawalSetting>>) {
    withdrawalSettings.value = WithdrawalManager.getWithdrawalSettings()
}
