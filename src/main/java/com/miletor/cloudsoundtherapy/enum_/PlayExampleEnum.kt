/*
 * Two plain enum constants with no added fields or methods.
 */
package com.miletor.cloudsoundtherapy.enum_

enum class PlayExampleEnum{
    PLAY,
    STOP
}
