/*
 * Holds one process-wide WAV byte array, null until something stores it.
 */
package com.miletor.cloudsoundtherapy

object Cache {
  var wavBytes : ByteArray ? = null;
}
