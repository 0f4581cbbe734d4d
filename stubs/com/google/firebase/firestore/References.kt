// Stand-in for Cloud Firestore's references and queries (Query, CollectionReference,
// DocumentReference, EventListener, ListenerRegistration) over the in-process store of
// FirebaseFirestore.kt.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long = Long.MAX_VALUE,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?) = Query(firestore, path, filters + (field to encode(value)), orders, limit)

    /** Documents without [field] are left out, as Firestore does. */
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING) =
        Query(firestore, path, filters, orders + (field to direction), limit)

    /**
     * The limit is not checked here, so 0 gives an empty result, whereas Firestore throws
     * IllegalArgumentException for a limit below 1.
     */
    fun limit(limit: Long) = Query(firestore, path, filters, orders, limit)

    fun get(): Task<QuerySnapshot> = answer { snapshot() }

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.watch({ it.substringBeforeLast('/') == path }, ::snapshot) { listener.onEvent(it as QuerySnapshot, null) }

    private fun snapshot(): QuerySnapshot {
        val matches = firestore.children(path).filter { (_, data) ->
            filters.all { (field, value) -> valueAt(data, field).let { it !== Missing && sameValue(it, value) } } &&
                orders.all { (field, _) -> valueAt(data, field) !== Missing }
        }
        val byFields = orders.fold(Comparator<Pair<String, Map<String, Any?>>> { _, _ -> 0 }) { order, (field, direction) ->
            order.then { a, b ->
                compareValues(valueAt(a.second, field), valueAt(b.second, field))
                    .let { if (direction == Direction.DESCENDING) -it else it }
            }
        }
        return QuerySnapshot(
            matches.sortedWith(byFields.thenBy { it.first }).take(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
                .map { (id, data) -> QueryDocumentSnapshot(DocumentReference(firestore, "$path/$id"), data) }
        )
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = answer { snapshot() }

    fun set(data: Any): Task<Void> = answerVoid { firestore.commit(listOf(Write.set(this, data))) }

    fun set(data: Any, options: SetOptions): Task<Void> =
        answerVoid { firestore.commit(listOf(Write.set(this, data, options))) }

    fun update(data: Map<String, Any?>): Task<Void> = answerVoid { firestore.commit(listOf(Write.update(this, data))) }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        answerVoid { firestore.commit(listOf(Write.update(this, field, value, moreFieldsAndValues))) }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.watch({ it == path }, ::snapshot) { listener.onEvent(it as DocumentSnapshot, null) }

    internal fun snapshot() = DocumentSnapshot(this, firestore.read(path))
}
