/*
 * Callback that receives the user's storage permission choice as an integer code.
 */
package com.miletor.cloudsoundtherapy.protocols

interface StorageProtocol {
    fun didUserChoosePermission(permission: Int)
}
