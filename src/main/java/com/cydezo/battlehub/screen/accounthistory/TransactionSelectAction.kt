package com.cydezo.battlehub.screen.accounthistory

import androidx.compose.runtime.MutableState

// Click handler for a transaction row: remembers the tapped transaction and opens the details dialog
internal class TransactionSelectAction(private val transaction: Transaction, private val selectedTransaction: MutableState<Transaction?>, private val showDialog: MutableState<Boolean>) : Function0<Unit> {
    /**
     * Each tap replaces any earlier selection and sets showDialog even when it is already true.
     */
    override fun invoke() {
      selectedTransaction.value = transaction
      showDialog.value = true
    }
  }
