/*
 * Enable flag and min/max amounts for one withdrawal type, defaulting to enabled with zero bounds.
 */
package com.cydezo.battlehub.screen.withdraw

data class WithdrawalSetting(
    val enabled: Boolean = true,
    val min: Double = 0.0,
    val max: Double = 0.0

)
