/*
 * Holds UPI and bank payout fields; each defaults to empty, so partial records can be built.
 */
package com.cydezo.battlehub.screen.withdraw

data class WithdrawalDetails(
    val upiId: String = "",
    val upiName: String = "",
    val accountHolderName: String = "",
    val accountNumber: String = "",
    val ifscCode: String = "",
    val bankName: String = "",
    val contactId: String = ""
)
