/*
 * Works as a plain () -> Unit click handler that marks this coupon as selected and opens the
 * redeem dialog.
 */
package com.cydezo.battlehub.screen.withdraw

import androidx.compose.runtime.MutableState

/**
 * Click handler for redeem coupon buttons
 */
class CouponSelectClick(
    private val isEnabled: Boolean,
    private val coupon: Coupon,
    private val selectedCoupon: MutableState<Coupon?>,
    private val showRedeemDialog: MutableState<Boolean>): () -> Unit {

    override operator fun invoke() {
        // A disabled click does nothing, leaving both the selection and the dialog state
        // unchanged.
        if (isEnabled) {
            selectedCoupon.value = coupon
            showRedeemDialog.value = true
        }
    }

}
