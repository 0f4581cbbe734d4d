/*
 * Models one account-history transaction as a plain data record of strings and one numeric amount.
 */
package com.cydezo.battlehub.screen.accounthistory

/**
 * Every property has a default, so the record can be built with no arguments.
 */
data class Transaction(
    val transactionId: String = "",
    val amount: Double = 0.0,
    val category: String = "",
    val description: String = "",
    val status: String = "",
    val type: String = "",
    val createdAt: String = "",
    val userEmail: String = "",
    val userId: String = ""
)
