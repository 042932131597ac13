package com.miletor.cloudsoundtherapy.extensions

import androidx.core.util.Predicate

fun <T> List<T>.removeWhere(list: List<T>, predicate: Predicate<T>) {
    // Collects matching items into a local list only; neither list is modified
    val itemsToRemove = mutableListOf<T>()
    list.filter { predicate.test(it) }.forEach { itemsToRemove.add(it) }
}

/**
 * True when position is at or past the end, e.g. size 3 with position 3. Negative positions give
 * false.
 */
fun <T> List<T>.isIndexOutOfBoundException(position: Int): Boolean {
    return size <= position
}
