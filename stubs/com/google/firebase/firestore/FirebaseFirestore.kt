// Stand-in for Cloud Firestore's Android client (com.google.firebase:firebase-firestore, not served
// here and needing Google's servers): an in-process document store keyed by path
// ("users/u1", "tournaments/t1/participants/p1"). Writes apply at once, all or nothing; results
// and snapshot listeners arrive through real Tasks / callbacks posted to the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import java.lang.reflect.Modifier
import java.util.Date
import java.util.TreeMap

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

class FirebaseFirestore private constructor() {
    private val documents = TreeMap<String, Map<String, Any?>>()
    private val watches = mutableListOf<Watch>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun batch() = WriteBatch(this)

    /** Runs [updateFunction] under the store's lock; its writes apply only if it returns. */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> =
        answer {
            // The function runs once, on the calling thread, under the lock, and is never retried,
            // unlike Firestore, which runs it in the background and may run it again.
            synchronized(documents) {
                val transaction = Transaction()
                updateFunction.apply(transaction).also { commit(transaction.writes) }
            }
        }

    /** Wipes every document and drops every snapshot listener (a fresh, empty store). */
    fun clearPersistence(): Task<Void> = answerVoid {
        // Unlike Firestore, whose clearPersistence clears only the local cache and fails while the
        // instance is in use, this deletes the data itself at any time.
        synchronized(documents) {
            documents.clear()
            watches.onEach { it.removed = true }.clear()
        }
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(documents) { documents[path] }

    internal fun children(collectionPath: String): List<Pair<String, Map<String, Any?>>> =
        synchronized(documents) {
            documents.filterKeys { it.substringBeforeLast('/') == collectionPath }
                .map { (path, data) -> path.substringAfterLast('/') to data }
        }

    /** Applies all [writes] or, when one fails (update of a missing document), none. */
    internal fun commit(writes: List<Write>) {
        val changed = LinkedHashMap<String, Map<String, Any?>>()
        synchronized(documents) {
            for (write in writes) {
                val current = changed[write.path] ?: documents[write.path]
                changed[write.path] = write.applyTo(current)
            }
            documents.putAll(changed)
        }
        val affected = synchronized(documents) { watches.filter { w -> changed.keys.any(w.covers) } }
        affected.forEach { onMain(it::deliver) }
    }

    internal fun watch(covers: (String) -> Boolean, current: () -> Any, listener: (Any) -> Unit): ListenerRegistration {
        val watch = Watch(covers, current, listener)
        synchronized(documents) { watches += watch }
        onMain(watch::deliver)
        return ListenerRegistration {
            watch.removed = true
            synchronized(documents) { watches -= watch }
        }
    }

    /** A snapshot listener: hands on a fresh snapshot whenever its documents differ from the last. */
    internal class Watch(val covers: (String) -> Boolean, val current: () -> Any, val listener: (Any) -> Unit) {
        @Volatile var removed = false
        private var last: Any? = Missing

        fun deliver() {
            if (removed) return
            val snapshot = current()
            val state = if (snapshot is QuerySnapshot) snapshot.documents.map { it.id to it.data } else (snapshot as DocumentSnapshot).data
            if (state == last) return
            last = state
            listener(snapshot)
        }
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/** Does [work] now and completes the returned Task with its outcome on the main thread. */
internal fun <T> answer(work: () -> T): Task<T> {
    val source = TaskCompletionSource<T>()
    val outcome = runCatching(work)
    onMain {
        outcome.fold({ source.setResult(it) }, { source.setException(it as? Exception ?: RuntimeException(it)) })
    }
    return source.task
}

internal fun answerVoid(work: () -> Unit): Task<Void> {
    val source = TaskCompletionSource<Void>()
    val outcome = runCatching(work)
    onMain { outcome.fold({ source.setResult(null) }, { source.setException(it as? Exception ?: RuntimeException(it)) }) }
    return source.task
}

/** Turns a written value into what the store keeps: Long, Double, Timestamp, maps and lists. */
internal fun encode(value: Any?): Any? = when (value) {
    null, is String, is Boolean, is Timestamp -> value
    is Double, is Float -> value.toDouble()
    is Number -> value.toLong()
    is Char, is Enum<*> -> value.toString()
    is Date -> Timestamp(value)
    is FieldValue -> value.resolve()
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { it.key.toString() to encode(it.value) }
    is Iterable<*> -> value.map(::encode)
    is Array<*> -> value.map(::encode)
    else -> fieldsOf(value.javaClass).associateTo(LinkedHashMap()) { it.name to encode(it.get(value)) }
}

internal fun fieldsOf(type: Class<*>): List<java.lang.reflect.Field> =
    generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
        .onEach { it.isAccessible = true }
        .toList()

/** The value at a dotted field path such as "stats.winnings"; [Missing] when absent. */
internal fun valueAt(data: Map<String, Any?>?, fieldPath: String): Any? =
    fieldPath.split('.').fold<String, Any?>(data) { node, key ->
        if (node is Map<*, *> && node.containsKey(key)) node[key] else return Missing
    }

internal object Missing

/** Firestore's order of values: null, booleans, numbers, timestamps, strings, then the rest. */
internal fun compareValues(a: Any?, b: Any?): Int {
    fun rank(v: Any?) = when (v) {
        null -> 0; is Boolean -> 1; is Number -> 2; is Timestamp -> 3; is String -> 4; else -> 5
    }
    if (rank(a) != rank(b)) return rank(a).compareTo(rank(b))
    // Values ranked after strings, such as lists and maps, all compare equal here, while Firestore
    // orders those too.
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> a.compareTo(b as String)
        else -> 0
    }
}

internal fun sameValue(a: Any?, b: Any?): Boolean =
    if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b
