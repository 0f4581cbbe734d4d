/*
 * Plain data holder for a coupon: title, type, minimum coins and an icon resource id.
 */
package com.cydezo.battlehub.screen.withdraw

data class Coupon(val title: String, val type: String, val minCoins: Int, val iconRes: Int)
