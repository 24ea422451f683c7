/*
 * Small extension and top-level helpers that build strings, bundles and map entries, read from
 * lists and char sequences, and log warnings. Several of them join the receiver and an argument
 * with a fresh StringBuilder, then hand the result to APICtrl.url or Log.w.
 */
@file:JvmName("TextJoiner")

package app.util

import android.os.Bundle
import com.google.android.exoplayer2.util.Log
import it.qualebex.qualebex.core.rest.APICtrl
import org.threeten.bp.temporal.TemporalField

/**
 * Maps the receiver relative to input, then scales and shifts it; for example
 * 5f.scaleAndOffset(2f, 3f, 1f) gives (5 - 2) * 3 + 1 = 10.
 */
fun Float.scaleAndOffset(input: Float, scale: Float, offset: Float): Float {
    return (this - input) * scale + offset
}

fun bundleOf(argument: String, titleString: String): Bundle = Bundle().apply {
    putString(argument, titleString)
}

fun CharSequence.applyToCharAt(index: Int, function: (Char) -> Any?): Any? {
    return function(this[index])
}

/**
 * Counts from the end starting at 1, so index must be in 1..size; with size 4, index 1 reads
 * element 3 and index 4 reads element 0.
 */
fun List<Any?>.getFromEnd(index: Int): Any? = this[size - index]

fun String.concatWithObject(obj: Any?): String = StringBuilder(this).append(obj).toString()

/**
 * The receiver and relativePath are joined with no separator before APICtrl.url is applied.
 */
fun String.buildUrl(relativePath: String): String = APICtrl.url(StringBuilder(this).append(relativePath).toString())

fun String.buildUrlWithBase(relativePath: String, baseUrl: String): String = APICtrl.url(
    baseUrl,
    StringBuilder(this).append(relativePath).toString()
)

fun String.appendField(field: TemporalField): String = StringBuilder(this).append(field).toString()

fun String.newAppendedBuilder(suffix: String): StringBuilder = StringBuilder().append(this).append(suffix)

/**
 * The new empty list replaces any list already stored under key, and it is returned so that the
 * caller fills the same instance the map holds.
 */
fun <K, V> LinkedHashMap<K, in ArrayList<V>>.putNewList(key: K): ArrayList<V> = ArrayList<V>().also { put(key, it) }

fun <K, V> MutableMap<K, in ArrayList<V>>.putNewListInMap(key: K): ArrayList<V> = ArrayList<V>().also {
    this[key] = it
}

fun <T, R> Sequence<T>.iteratorOf(fromSequence: String, mapper: (T) -> R, running: String): Iterator<T> = iterator()

fun intRangeIterator(first: Int, last: Int): IntIterator = (first..last).iterator()

/**
 * The message is the receiver with the counter appended directly, so "retry" with 3 logs "retry3".
 */
fun String.logWarning(counter: Int, tag: String) = Log.w(tag, StringBuilder(this).append(counter).toString())
