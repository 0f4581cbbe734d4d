/*
 * Defines the three withdrawal tabs, each pairing a label with a composable lambda that draws its
 * icon.
 */
package com.cydezo.battlehub.screen.withdraw

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cydezo.battlehub.R

/**
 * The icon is kept as a lambda so it runs inside composition, where painterResource may be called;
 * all three pass null content descriptions.
 */
enum class TabItem(val title: String, val icon: @Composable () -> Unit) {
    UPI("UPI", { Icon(painterResource(R.drawable.ic_upi), null) }),
    BANK("BANK", { Icon(Icons.Default.AccountBalance, null) }),
    REDEEM("REDEEM", { Icon(painterResource(R.drawable.ic_amazon_gift), null) })
}
