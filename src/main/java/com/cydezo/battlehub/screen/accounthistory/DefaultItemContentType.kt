package com.cydezo.battlehub.screen.accounthistory

// Default content type for list items: no content type
object DefaultItemContentType : Function1<Any?, Nothing?> {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(item: Any?): Nothing? {
      return null
    }
  }
