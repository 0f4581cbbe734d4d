package com.cydezo.battlehub.screen.faq

// Every item shares the same (null) content type.
class IndexedItemType(private val items: List<Any?>) : Function1<Int, Void?> {
    override fun invoke(index: Int): Void? {
        // An out-of-range index still throws, though the item is unused.
        items[index]
        return null
    }
}
