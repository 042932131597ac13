package com.miletor.cloudsoundtherapy.extensions

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A missing or blank key starts from an empty list. The whole list is parsed and rewritten on
 * every call, and apply() writes asynchronously.
 */
inline fun <reified T> SharedPreferences.addItemToList(spListKey: String, item: T) {
    val jsonString = getString(spListKey, "")

    val dataList: List<T> = if (!jsonString.isNullOrBlank()) {
        // The reified T keeps the element type in the TypeToken, so Gson builds T objects rather
        // than maps.
        val listType = object : TypeToken<List<T>>() {}.type
        Gson().fromJson(jsonString, listType)
    } else {
        emptyList()
    }

    val mutableDataList = dataList.toMutableList() // Создаем изменяемую копию списка
    mutableDataList.add(item) // Добавляем новый элемент в копию списка

    val updatedJsonString = Gson().toJson(mutableDataList) // Преобразуем обновленный список в JSON

    val editor = this.edit()
    editor.putString(spListKey, updatedJsonString)
    editor.apply()
}

/**
 * Removes the first element equal to item. When nothing matches, the unchanged list is still
 * written back.
 */
inline fun <reified T> SharedPreferences.removeItemFromList(spListKey: String, item: T) {
    val jsonString = getString(spListKey, "")

    val dataList: List<T> = if (!jsonString.isNullOrBlank()) {
        val listType = object : TypeToken<List<T>>() {}.type
        Gson().fromJson(jsonString, listType)
    } else {
        emptyList()
    }

    val mutableDataList = dataList.toMutableList() // Создаем изменяемую копию списка
    mutableDataList.remove(item) // Удаляем элемент из копии списка

    val updatedJsonString = Gson().toJson(mutableDataList) // Преобразуем обновленный список в JSON

    val editor = this.edit()
    editor.putString(spListKey, updatedJsonString)
    editor.apply()
}

/**
 * Replaces the stored value entirely. An empty list is stored as "[]", which getList reads back as
 * empty.
 */
fun <T> SharedPreferences.putList(spListKey: String, list: List<T>) {
    val jsonString = Gson().toJson(list) // Преобразуем список в JSON строку

    val editor = this.edit()
    editor.putString(spListKey, jsonString) // Сохраняем строку в SharedPreferences
    editor.apply()
}

/**
 * Returns an empty list for a missing or blank key.
 */
inline fun <reified T> SharedPreferences.getList(spListKey: String): List<T> {
    val jsonString = getString(spListKey, "")

    if (!jsonString.isNullOrBlank()) {
        val listType = object : TypeToken<List<T>>() {}.type
        return Gson().fromJson(jsonString, listType) // Преобразуем JSON строку в список
    } else {
        return emptyList()
    }
}
