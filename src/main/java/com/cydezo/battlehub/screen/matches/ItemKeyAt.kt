package com.cydezo.battlehub.screen.matches

internal class ItemKeyAt(
  private val key: (Any?) -> Any,
  private val items: List<Any?>,
) : Function1<Int, Any> {
  /**
   * Throws when index falls outside items; key may receive a null element.
   */
  override fun invoke(index: Int): Any {
    return key(items.get(index))
  }
}
