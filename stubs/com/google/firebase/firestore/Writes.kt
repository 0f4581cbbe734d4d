// Stand-in for Cloud Firestore's write side (SetOptions, FieldValue, WriteBatch, Transaction,
// FirebaseFirestoreException): the members the app calls, over the in-process store of
// FirebaseFirestore.kt.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge() = SetOptions(true)
    }
}

abstract class FieldValue internal constructor() {
    internal abstract fun resolve(): Any?

    companion object {
        /** Becomes the store's clock time when written. */
        @JvmStatic
        fun serverTimestamp(): FieldValue = object : FieldValue() {
            // Uses this device's clock when the write is resolved, whereas Firestore fills in the
            // server's own time when the write reaches it.
            override fun resolve() = Timestamp.now()
        }

        /** Adds [amount] to the field's number (0 when there is none) when the write is applied. */
        @JvmStatic
        fun increment(amount: Long): FieldValue = Increment(amount)
    }
}

internal class Increment(val by: Long) : FieldValue() {
    override fun resolve() = this
}

/**
 * Only NOT_FOUND exists here; Firestore's Code also lists codes such as ABORTED, PERMISSION_DENIED
 * and UNAVAILABLE.
 */
class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {
    enum class Code { NOT_FOUND }
}

/** One document write, its values already encoded at the time of the call. */
internal class Write(val path: String, private val data: Map<String, Any?>, private val kind: Kind) {
    enum class Kind { SET, MERGE, UPDATE }

    fun applyTo(current: Map<String, Any?>?): Map<String, Any?> = when (kind) {
        Kind.SET -> data
        Kind.MERGE -> merged(current ?: emptyMap(), data)
        Kind.UPDATE -> {
            if (current == null) {
                throw FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
            }
            data.entries.fold(current) { doc, (fieldPath, value) -> withValue(doc, fieldPath.split('.'), value) }
        }
    }

    private fun merged(base: Map<String, Any?>, changes: Map<String, Any?>): Map<String, Any?> =
        changes.entries.fold(base) { doc, (key, value) ->
            val old = doc[key]
            @Suppress("UNCHECKED_CAST")
            val new = if (old is Map<*, *> && value is Map<*, *>) merged(old as Map<String, Any?>, value as Map<String, Any?>) else value
            LinkedHashMap(doc).apply { put(key, new) }
        }

    private fun withValue(doc: Map<String, Any?>, keys: List<String>, value: Any?): Map<String, Any?> =
        LinkedHashMap(doc).apply {
            @Suppress("UNCHECKED_CAST")
            val inner = doc[keys[0]] as? Map<String, Any?> ?: emptyMap()
            put(keys[0], if (keys.size > 1) withValue(inner, keys.drop(1), value)
                else if (value is Increment) ((doc[keys[0]] as? Number)?.toLong() ?: 0L) + value.by else value)
        }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun set(ref: DocumentReference, data: Any, options: SetOptions? = null) =
            Write(ref.path, encode(data) as Map<String, Any?>, if (options?.merge == true) Kind.MERGE else Kind.SET)

        fun update(ref: DocumentReference, fields: Map<String, Any?>) =
            Write(ref.path, fields.mapValues { encode(it.value) }, Kind.UPDATE)

        fun update(ref: DocumentReference, field: String, value: Any?, more: Array<out Any?>) =
            update(ref, (listOf(field, value) + more).chunked(2).associate { (k, v) -> k.toString() to v })
    }
}

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = mutableListOf<Write>()

    fun set(documentRef: DocumentReference, data: Any) = apply { writes += Write.set(documentRef, data) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>) = apply { writes += Write.update(documentRef, data) }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?) =
        apply { writes += Write.update(documentRef, field, value, moreFieldsAndValues) }

    /**
     * Leaves the batch usable after commit, whereas Firestore throws IllegalStateException on any
     * later call.
     */
    fun commit(): Task<Void> = answerVoid { firestore.commit(writes.toList()) }
}

class Transaction internal constructor() {
    internal val writes = mutableListOf<Write>()

    /**
     * Reads the store directly, with no locking or retry, unlike Firestore transactions, which
     * rerun on contention.
     */
    fun get(documentRef: DocumentReference): DocumentSnapshot = documentRef.snapshot()

    fun set(documentRef: DocumentReference, data: Any) = apply { writes += Write.set(documentRef, data) }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?) =
        apply { writes += Write.update(documentRef, field, value, moreFieldsAndValues) }

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }
}
