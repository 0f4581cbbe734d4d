/*
 * Renders the redeem button's text inside a RowScope, showing "Redeem" while couponSetting.enabled
 * is true and "Disabled" otherwise.
 */
package com.cydezo.battlehub.screen.withdraw

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Button label for redeem coupon button
 */
class CouponButtonLabel(private val couponSetting: WithdrawalSetting) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = if (couponSetting.enabled) "Redeem"
            else "Disabled"
        )
    }

}
