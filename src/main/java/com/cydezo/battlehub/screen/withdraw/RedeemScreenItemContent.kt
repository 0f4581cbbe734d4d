/*
 * Renders one coupon card of the redeem list. It picks the coupon by index, looks up that coupon
 * type's withdrawal setting, and decides whether the coupon is redeemable. It then hands all of
 * this to RedeemCouponContent inside a Card. The two MutableState holders pass through unchanged,
 * so the inner content can set the selected coupon and open the redeem dialog.
 */
package com.cydezo.battlehub.screen.withdraw

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Renders the coupon card at a given position of the redeem list.
internal class RedeemScreenItemContent(
    private val items: List<Coupon>,
    private val settings: Map<String, WithdrawalSetting>,
    private val userCoins: Double,
    private val selectedCoupon: MutableState<Coupon?>,
    private val showRedeemDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or this throws.
        val coupon = items[index]
        val setting = WithdrawalManager.getSettingForType(coupon.type, settings)
        // Both conditions must hold. For example, userCoins 150 against minCoins 100 with the
        // setting enabled gives true, while a disabled setting gives false whatever the balance.
        val canRedeem = setting.enabled && userCoins >= coupon.minCoins
        Card (
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            RedeemCouponContent(
                canRedeem = canRedeem,
                coupon = coupon,
                setting = setting,
                userCoins = userCoins,
                selectedCoupon = selectedCoupon,
                showRedeemDialog = showRedeemDialog
            )
        }
    }
}
