// Stand-in for Cloud Firestore's snapshots (DocumentSnapshot, QueryDocumentSnapshot,
// QuerySnapshot): read access to the store's values, and toObject, which fills a class with a
// no-argument constructor (a Kotlin data class with defaults) field by field from same-named keys.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date

open class DocumentSnapshot internal constructor(
    private val reference: DocumentReference,
    private val fields: Map<String, Any?>?,
) {
    val id: String get() = reference.id

    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>? get() = fields as Map<String, Any>?

    fun exists() = fields != null

    /** The value at a field or dotted path ("stats.winnings"), null when absent. */
    fun get(field: String): Any? = valueAt(fields, field).takeIf { it !== Missing }

    fun getString(field: String) = get(field) as String?

    fun getDouble(field: String) = (get(field) as Number?)?.toDouble()

    fun getTimestamp(field: String) = get(field) as Timestamp?

    fun <T> toObject(valueType: Class<T>): T? = fields?.let { decode(it, valueType) }
}

class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: Map<String, Any?>) :
    DocumentSnapshot(reference, fields)

class QuerySnapshot internal constructor(private val results: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = results

    val isEmpty: Boolean get() = results.isEmpty()

    fun size() = results.size

    override fun iterator() = results.iterator()
}

private fun <T> decode(data: Map<String, Any?>, type: Class<T>): T {
    val result = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    for (field in fieldsOf(type)) {
        if (!data.containsKey(field.name)) continue
        // Values go straight into the fields named like the keys, private ones included, with no
        // setters and no @PropertyName. Firestore instead maps them through public setters and
        // fields.
        val value = convert(data[field.name], field.type, field.genericType)
        if (value != null || !field.type.isPrimitive) field.set(result, value)
    }
    return result
}

private fun convert(value: Any?, type: Class<*>, generic: Type): Any? = when {
    value == null -> null
    type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> (value as Number).toInt()
    type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> (value as Number).toLong()
    type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> (value as Number).toDouble()
    type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> (value as Number).toFloat()
    type == String::class.java -> value.toString()
    type == Date::class.java -> (value as Timestamp).toDate()
    type.isEnum -> type.enumConstants.first { (it as Enum<*>).name == value }
    List::class.java.isAssignableFrom(type) && generic is ParameterizedType -> {
        val element = generic.actualTypeArguments[0].let { (it as? WildcardType)?.upperBounds?.first() ?: it }
        (value as List<*>).map { if (element is Class<*> && it is Map<*, *> && !Map::class.java.isAssignableFrom(element)) convert(it, element, element) else it }
    }
    value is Map<*, *> && !type.isAssignableFrom(value.javaClass) -> {
        @Suppress("UNCHECKED_CAST")
        decode(value as Map<String, Any?>, type)
    }
    else -> value
}
