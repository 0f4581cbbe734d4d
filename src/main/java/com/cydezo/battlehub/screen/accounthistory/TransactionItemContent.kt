package com.cydezo.battlehub.screen.accounthistory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * In content, remember(data) keeps one click action per transaction and builds a new one when the
 * row's transaction changes.
 */
class TransactionItemContent(
  /**
   * Row content indexes straight into this list, so every index must be below its size.
   */
  private val listData: List<Transaction>,
  private val selectedTransaction: MutableState<Transaction?>,
  private val showDialog: MutableState<Boolean>
) {

  // Row content for a lazy list: shows the transaction at the given index
  val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
    val data = listData[index]
    TransactionItem(data, remember(data) { TransactionSelectAction(data, selectedTransaction, showDialog) })
  }
}
