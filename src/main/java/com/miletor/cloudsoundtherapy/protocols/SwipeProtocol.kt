/*
 * Actions on a swiped list row, which is identified by its position.
 */
package com.miletor.cloudsoundtherapy.protocols

interface SwipeProtocol {
    fun deleteVoiceCode(position: Int)
    fun sendEmail(position: Int)
}
