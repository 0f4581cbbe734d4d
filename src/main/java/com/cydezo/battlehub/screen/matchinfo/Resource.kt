/*
 * Screens branch on the subclass and read data or message from the base. Success never sets
 * message, and Error never sets data.
 */
package com.cydezo.battlehub.screen.matchinfo

// Result of a repository call: data on Success, message on Error, neither while Loading.
sealed class Resource<out T>(val data: T? = null, val message: String? = null) {
    class Loading<T> : Resource<T>()
    class Success<T>(data: T) : Resource<T>(data)
    class Error<T>(message: String) : Resource<T>(message = message)
}
