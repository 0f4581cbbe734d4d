/*
 * Turns a per-withdrawal key function into an index-based one through items[index].
 */
package com.cydezo.battlehub.myrewards

@Suppress("HiddenTypeParameter")
class WithdrawalItemKey(val key: (WithdrawalRequest) -> Any, val items: List<WithdrawalRequest>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
