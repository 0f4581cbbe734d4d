package com.cydezo.battlehub.myrewards

import com.google.firebase.Timestamp

/**
 * Every field has a default, so the class has a no-argument constructor, which Firestore's object
 * mapping needs; fields for unused transfer methods stay empty.
 */
data class WithdrawalRequest(
    val id: String = "",
    val userId: String = "",

    val name: String = "",
    val email: String = "",

    // For bank transfers
    val accountHolderName: String = "",
    val accountNumber: String = "",
    val ifscCode: String = "",
    val bankName: String = "",

    // For UPI transfers
    val upiId: String = "",
    val upiName: String = "",
    val contactId: String = "",

    val userName: String = "",
    val userEmail: String = "",

    val amount: Double = 0.0,
    val method: String = "",
    val status: String = "",
    val createdAt: Timestamp? = null,

    // Gift card code for the redeem method
    val redeemCode: String = ""
) {
    // Helper method to get readable method name
    fun getMethodDisplayName(): String {
        // Unknown methods only get a capital first letter, so "paypal" shows as "Paypal".
        return when (method.lowercase()) {
            "upi" -> "UPI Transfer"
            "bank" -> "Bank Transfer"
            "redeem" -> "Gift Card"
            else -> method.replaceFirstChar { it.uppercase() }
        }
    }

    // Helper method to check if it's a redeem request with code
    fun hasRedeemCode(): Boolean {
        // Case is ignored here, as in the display name.
        return method.equals("redeem", ignoreCase = true) && redeemCode.isNotEmpty()
    }
}
