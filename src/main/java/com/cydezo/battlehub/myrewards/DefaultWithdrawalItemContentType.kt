/*
 * Supplies a content-type function that returns null for every item.
 */
package com.cydezo.battlehub.myrewards

object DefaultWithdrawalItemContentType : (Any?) -> @JvmSuppressWildcards Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
