/*
 * Three plain enum constants with no further members or behaviour.
 */
package com.miletor.cloudsoundtherapy.enum_

enum class ButtonsState{
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
