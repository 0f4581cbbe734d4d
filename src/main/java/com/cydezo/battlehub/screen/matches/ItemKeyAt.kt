package com.cydezo.battlehub.screen.matches

internal class ItemKeyAt(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  /**
   * Throws when at falls outside items; key may receive a null element.
   */
  override fun invoke(at: Int): Any? {
    return key(items.get(at))
  }
}
