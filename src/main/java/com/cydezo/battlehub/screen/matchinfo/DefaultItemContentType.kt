/*
 * Gives every winner row the same null content type for lazy-list item reuse.
 */
package com.cydezo.battlehub.screen.matchinfo

/**
 * Ignores its argument and returns null for every item.
 */
object DefaultItemContentType : Function1<Any,Void?> {
    override fun invoke(item: Any): Void? {
        return null
    }
}
