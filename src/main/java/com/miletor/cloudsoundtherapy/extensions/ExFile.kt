/*
 * Reports whether a "DELETED-"-prefixed sibling marker of the file exists.
 */
package com.miletor.cloudsoundtherapy.extensions

import java.io.File

fun File.isDeleted(): Boolean {
    val deletedRecord = File(absolutePath.replace(name, "DELETED-${this.name}"))
    return deletedRecord.exists()
}
