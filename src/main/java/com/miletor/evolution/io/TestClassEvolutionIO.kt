/*
 * Declares an open class whose only method, testCall, does nothing.
 */
package com.miletor.evolution.io

open class TestClassEvolutionIO {

    fun testCall() {

    }
}
