package com.cydezo.battlehub.screen.matchinfo

// Maps a list index to the key of the item at that index.
class ItemKeyProvider(
    private val key: Function1<Any,Any>,
    private val items: List<Any>
) : Function1<Any,Any?> {
    /**
     * The index must be a Number inside the bounds of items.
     */
    override fun invoke(i: Any): Any? {
        return key.invoke(items[(i as Number).toInt()])
    }
}
