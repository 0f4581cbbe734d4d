package com.cydezo.battlehub.screen.matches

internal class ItemContentTypeAt(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  /**
   * Maps a list position to that item's content type; index must index items.
   */
  override fun invoke(index: Int): Any? {
    return contentType(items.get(index))
  }
}
