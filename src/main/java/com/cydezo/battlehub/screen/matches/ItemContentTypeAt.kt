package com.cydezo.battlehub.screen.matches

internal class ItemContentTypeAt(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  /**
   * Maps a list position to that item's content type; at must index items.
   */
  override fun invoke(at: Int): Any? {
    return contentType(items.get(at))
  }
}
