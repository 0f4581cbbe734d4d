/*
 * Holds the My Wallet screen's fixed pieces of Compose UI as lambdas stored once in an object, so
 * each can be passed by reference into slots such as a title, navigation icon, button content or
 * dialog fields. screenContent is the body entry point: it applies the incoming padding, then
 * hands walletContent, whose only work is to call FirebaseWalletData, to BaseComposeScreen. None
 * of the lambdas share state or take input besides that padding.
 */
package com.cydezo.battlehub.mywallet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cydezo.battlehub.utils.BaseComposeScreen

object ComposableSingletonsMyWalletActivityKt {
   internal val titleText: @Composable () -> Unit = {
      Text("My Wallet", fontWeight = FontWeight.SemiBold)
   }

   internal val backIcon: @Composable () -> Unit = {
      Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
   }

   internal val walletContent: @Composable () -> Unit = {
      FirebaseWalletData()
   }

   /**
    * The caller's padding is applied after fillMaxSize, so the Box fills the available area and
    * then insets its content by that padding.
    */
   internal val screenContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
      Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
         BaseComposeScreen(walletContent)
      }
   }

   /**
    * The RowScope receiver lets this and the other RowScope labels be used where a slot runs its
    * content in a row, as Material3 button content slots do.
    */
   internal val cancelText: @Composable RowScope.() -> Unit = {
      Text("Cancel")
   }

   internal val mobileDialogTitle: @Composable () -> Unit = {
      Text("Mobile Number Required", fontWeight = FontWeight.Bold)
   }

   internal val mobileLabel: @Composable () -> Unit = {
      Text("Mobile Number")
   }

   internal val mobilePlaceholder: @Composable () -> Unit = {
      Text("Enter 10-digit mobile number")
   }

   /**
    * The icon has a null contentDescription, so accessibility services announce only the label
    * text; the 8 dp spacer keeps the icon off the text.
    */
   internal val addCoinLabel: @Composable RowScope.() -> Unit = {
      Icon(Icons.Default.Add, contentDescription = null)
      Spacer(Modifier.width(8.dp))
      Text("Add Coin", fontWeight = FontWeight.SemiBold)
   }

   internal val withdrawLabel: @Composable RowScope.() -> Unit = {
      Icon(Icons.Default.ArrowDownward, contentDescription = null)
      Spacer(Modifier.width(8.dp))
      Text("Withdraw", fontWeight = FontWeight.SemiBold)
   }

   internal val bonusDetailsText: @Composable RowScope.() -> Unit = {
      Text("BONUS DETAILS", fontSize = 12.sp, fontWeight = FontWeight.Medium)
   }

   /**
    * A nested Column with 18 dp padding lays out the three headings, so the ColumnScope receiver
    * itself is not used.
    */
   internal val savedModesContent: @Composable ColumnScope.() -> Unit = {
      Column(modifier = Modifier.padding(18.dp)) {
         Text("Saved Withdrawal Modes", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
         Spacer(Modifier.height(14.dp))
         // Each of the first two sections ends with a 14 dp gap, a default divider and a 12 dp
         // gap, so 26 dp plus the divider thickness separates consecutive headings; the last
         // heading has only its 14 dp gap.
         HorizontalDivider(Modifier, DividerDefaults.Thickness, DividerDefaults.color)
         Spacer(Modifier.height(12.dp))
         Text("Saved Payment Modes", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
         Spacer(Modifier.height(14.dp))
         HorizontalDivider(Modifier, DividerDefaults.Thickness, DividerDefaults.color)
         Spacer(Modifier.height(12.dp))
         Text("Transaction History", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
         Spacer(Modifier.height(14.dp))
      }
   }
}
