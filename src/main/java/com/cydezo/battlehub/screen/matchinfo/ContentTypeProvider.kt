package com.cydezo.battlehub.screen.matchinfo

// Maps a list index to the content type of the item at that index.
class ContentTypeProvider(
    private val contentType: Function1<Any,Any?>,
    private val items: List<Any>
) : Function1<Any,Any?> {
    /**
     * Throws ClassCastException for a non-Number index, or IndexOutOfBoundsException outside
     * items.
     */
    override fun invoke(i: Any): Any? {
        return contentType.invoke(items[(i as Number).toInt()])
    }
}
