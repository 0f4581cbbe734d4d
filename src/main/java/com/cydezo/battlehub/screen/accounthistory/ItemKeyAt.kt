package com.cydezo.battlehub.screen.accounthistory

// Maps a list index to the key of the item at that index
class ItemKeyAt(private val key: Function1<Any?, Any>, private val items: List<Any?>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
      // The index must be within items, or the list lookup throws.
      return key(items[index])
    }
  }
