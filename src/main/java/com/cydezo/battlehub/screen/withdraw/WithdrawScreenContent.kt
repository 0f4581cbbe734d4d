package com.cydezo.battlehub.screen.withdraw

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cydezo.battlehub.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val coupons = listOf(
    Coupon("Amazon Gift Card", "amazon", 100, R.drawable.amazone),
    Coupon("Flipkart Gift Card", "flipkart", 100, R.drawable.filipkart),
    Coupon("Google Play Gift Card", "googleplay", 100, R.drawable.googleplay)
)

/**
 * Withdraw screen: UPI and bank forms in dialogs, gift-card coupons under REDEEM. The settings
 * document "settings/withdrawal-settings" turns each method ("upi", "bank", coupon type) on or off
 * and bounds its amount (a max of 0 means no upper bound).
 */
@Composable
fun WithdrawScreenContent(userName: String, winningsBalance: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val selectedTab = remember { mutableStateOf(TabItem.UPI) }
    val withdrawalSettings = remember { mutableStateOf<Map<String, WithdrawalSetting>>(emptyMap()) }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val showUpiDialog = remember { mutableStateOf(false) }
    val showBankDialog = remember { mutableStateOf(false) }
    val selectedCoupon = remember { mutableStateOf<Coupon?>(null) }
    val showRedeemDialog = remember { mutableStateOf(false) }
    val amount = remember { mutableStateOf("") }
    val upiId = remember { mutableStateOf("") }
    val upiName = remember { mutableStateOf("") }
    val accountHolderName = remember { mutableStateOf("") }
    val accountNumber = remember { mutableStateOf("") }
    val ifscCode = remember { mutableStateOf("") }
    val bankName = remember { mutableStateOf("") }

    LaunchedEffect(Unit) { loadWithdrawalSettings(withdrawalSettings) }
    val settings = withdrawalSettings.value
    val upiSetting = WithdrawalManager.getSettingForType("upi", settings)
    val bankSetting = WithdrawalManager.getSettingForType("bank", settings)

    Scaffold { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Hi $userName", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text("Winnings Balance: ₹$winningsBalance")
            TabRow(selectedTabIndex = selectedTab.value.ordinal) {
                TabItem.entries.forEach { tab ->
                    Tab(
                        selected = selectedTab.value == tab,
                        onClick = { selectedTab.value = tab },
                        text = { Text(tab.title) },
                        icon = tab.icon
                    )
                }
            }
            if (isLoading.value) CircularProgressIndicator()
            when (selectedTab.value) {
                TabItem.UPI -> MethodContent(R.drawable.upi, "Withdraw via UPI", upiSetting, isLoading.value) {
                    errorMessage.value = ""
                    showUpiDialog.value = true
                }
                TabItem.BANK -> MethodContent(R.drawable.bank, "Withdraw to Bank", bankSetting, isLoading.value) {
                    errorMessage.value = ""
                    showBankDialog.value = true
                }
                TabItem.REDEEM -> {
                    val itemContent = RedeemScreenItemContent(
                        coupons, settings, winningsBalance.toDoubleOrNull() ?: 0.0, selectedCoupon, showRedeemDialog
                    )
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(coupons.size) { index -> itemContent(this, index) }
                    }
                }
            }
        }
    }

    if (showUpiDialog.value) {
        FormDialog(
            "UPI Withdrawal",
            listOf("Amount" to amount, "UPI ID" to upiId, "UPI Name" to upiName),
            upiSetting,
            errorMessage,
            onDismiss = { showUpiDialog.value = false }
        ) {
            showUpiDialog.value = false
            isLoading.value = true
            val details = WithdrawalDetails(upiId = upiId.value.trim(), upiName = upiName.value.trim())
            // Each request's coroutine toasts and may finish the activity when it resumes: on Main.
            scope.launch(Dispatchers.Main) {
                processUpiWithdrawal(context, amount.value.toDouble(), details, isLoading, errorMessage, showUpiDialog)
            }
        }
    }

    if (showBankDialog.value) {
        FormDialog(
            "Bank Withdrawal",
            listOf(
                "Amount" to amount, "Account Holder Name" to accountHolderName,
                "Account Number" to accountNumber, "IFSC Code" to ifscCode, "Bank Name" to bankName
            ),
            bankSetting,
            errorMessage,
            onDismiss = { showBankDialog.value = false }
        ) {
            showBankDialog.value = false
            isLoading.value = true
            val details = WithdrawalDetails(
                accountHolderName = accountHolderName.value.trim(),
                accountNumber = accountNumber.value.trim(),
                ifscCode = ifscCode.value.trim(),
                bankName = bankName.value.trim()
            )
            scope.launch(Dispatchers.Main) {
                BankWithdrawalCoroutine(context, amount.value.toDouble(), details, errorMessage, showBankDialog, isLoading)()
            }
        }
    }

    val coupon = selectedCoupon.value
    if (showRedeemDialog.value && coupon != null) {
        RedeemDialog(
            coupon,
            WithdrawalManager.getSettingForType(coupon.type, settings),
            onDismiss = { showRedeemDialog.value = false }
        ) { _, _ ->
            showRedeemDialog.value = false
            (context as? ComponentActivity)?.finish()
        }
    }
}

// One coupon row: icon, title, minimum coins and the redeem button.
@Composable
internal fun RedeemCouponContent(
    canRedeem: Boolean,
    coupon: Coupon,
    setting: WithdrawalSetting,
    userCoins: Double,
    selectedCoupon: MutableState<Coupon?>,
    showRedeemDialog: MutableState<Boolean>
) {
    Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(coupon.iconRes), contentDescription = coupon.title, modifier = Modifier.size(48.dp))
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(coupon.title, fontWeight = FontWeight.Bold)
            Text(
                "Min ${coupon.minCoins} coins",
                color = if (userCoins >= coupon.minCoins) MaterialTheme.colorScheme.onSurface
                else MaterialTheme.colorScheme.error
            )
        }
        val label = remember(setting) { CouponButtonLabel(setting) }
        Button(
            onClick = remember(canRedeem, coupon) {
                CouponSelectClick(canRedeem, coupon, selectedCoupon, showRedeemDialog)
            },
            enabled = canRedeem
        ) { with(label) { invoke() } }
    }
}

@Composable
private fun MethodContent(icon: Int, label: String, setting: WithdrawalSetting, isLoading: Boolean, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(64.dp))
        Text("Min ₹${setting.min}" + if (setting.max > 0) " • Max ₹${setting.max}" else "")
        Button(onClick = onClick, enabled = setting.enabled && !isLoading, modifier = Modifier.fillMaxWidth()) {
            Text(if (setting.enabled) label else "Disabled")
        }
    }
}

// Every field is required and the first one is the amount, checked against the method's setting;
// onSubmit runs only when all is valid, otherwise the dialog shows why.
@Composable
private fun FormDialog(
    title: String,
    fields: List<Pair<String, MutableState<String>>>,
    setting: WithdrawalSetting,
    error: MutableState<String>,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                fields.forEach { (label, state) ->
                    OutlinedTextField(
                        value = state.value,
                        onValueChange = { state.value = it },
                        label = { Text(label) },
                        singleLine = true
                    )
                }
                if (error.value.isNotEmpty()) Text(error.value, color = MaterialTheme.colorScheme.error)
            }
        },
        confirmButton = {
            TextButton(onClick = {
                error.value = checkForm(fields, setting)
                if (error.value.isEmpty()) onSubmit()
            }) { Text("Confirm") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

@Composable
private fun RedeemDialog(
    coupon: Coupon,
    setting: WithdrawalSetting,
    onDismiss: () -> Unit,
    onConfirm: (whatsapp: String, amount: String) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val amount = remember { mutableStateOf(coupon.minCoins.toString()) }
    val whatsapp = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val errorMsg = remember { mutableStateOf("") }
    FormDialog(
        "Redeem ${coupon.title}",
        listOf("Amount" to amount, "WhatsApp Number" to whatsapp),
        setting.copy(min = maxOf(setting.min, coupon.minCoins.toDouble())),
        errorMsg,
        onDismiss
    ) {
        if (!isLoading.value) {
            isLoading.value = true
            scope.launch(Dispatchers.Main) { RedeemConfirmCoroutine(context, onConfirm, coupon, amount, whatsapp, isLoading, errorMsg)() }
        }
    }
}

// "" when the form may be sent, else the reason it may not.
private fun checkForm(fields: List<Pair<String, MutableState<String>>>, setting: WithdrawalSetting): String {
    val value = fields.first().second.value.toDoubleOrNull()
    return when {
        fields.any { it.second.value.isBlank() } -> "Please fill all details"
        value == null -> "Please enter a valid amount"
        !setting.enabled -> "This method is disabled"
        value < setting.min -> "Minimum amount is ₹${setting.min}"
        setting.max > 0 && value > setting.max -> "Maximum amount is ₹${setting.max}"
        else -> ""
    }
}
