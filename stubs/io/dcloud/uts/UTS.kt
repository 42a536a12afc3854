// Stand-in for the host runtime's UTS types: only the members this module calls.
package io.dcloud.uts

import java.nio.ByteBuffer

typealias Object = Any

annotation class JsonNotNull

open class UTSObject

open class UTSArray<E>(elements: Collection<E> = emptyList()) : ArrayList<E>(elements) {
	val length: Number
		get() = size

	operator fun get(index: Number): E = super.get(index.toInt())
}

fun <E> utsArrayOf(vararg elements: E): UTSArray<E> = UTSArray(elements.asList())

/** A map built from [key, value] pairs. */
open class Map<K, V>(entries: List<List<Any?>> = emptyList()) : LinkedHashMap<K, V>() {
	init {
		@Suppress("UNCHECKED_CAST")
		entries.forEach { put(it[0] as K, it[1] as V) }
	}
}

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

operator fun Number.minus(other: Number): Number = toDouble() - other.toDouble()

class ArrayBuffer private constructor(private val buffer: ByteBuffer) {
	fun toByteBuffer(): ByteBuffer = buffer.duplicate()

	companion object {
		fun fromByteBuffer(buffer: ByteBuffer) = ArrayBuffer(buffer)
	}
}

object UTSNumber {
	fun from(value: Int): Number = value
}
