/*
 * Adapts a two-argument key function into a per-index key lookup over items.
 */
package com.cydezo.battlehub.screen.faq

class IndexedItemKey(private val key: Function2<Int, Any?, Any>, private val items: List<Any?>) :
    Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
