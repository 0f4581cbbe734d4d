package com.cydezo.battlehub.screen.matchinfo

import kotlin.jvm.functions.Function1

/**
 * Ignores its argument and returns null for every item.
 */
object DefaultItemKey : Function1<Any,Void?> {
    override fun invoke(p1: Any): Void? {
        return null
    }
}
