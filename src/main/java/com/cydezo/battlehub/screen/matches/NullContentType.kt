package com.cydezo.battlehub.screen.matches

// Default content type for lazy list items: none
internal object NullContentType : Function1<Any?, Void?> {
  /**
   * Every item gets the same null content type, so no item is told apart.
   */
  override fun invoke(item: Any?): Void? {
    return null
  }
}
