/*
 * Adapts a per-withdrawal content-type function into an index-based one by looking up
 * items[index].
 */
package com.cydezo.battlehub.myrewards

@Suppress("HiddenTypeParameter")
class WithdrawalItemContentType(
    val contentType: (WithdrawalRequest) -> Any?,
    val items: List<WithdrawalRequest>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
