/*
 * Three plain enum constants, no extra fields, methods or values.
 */
package com.miletor.cloudsoundtherapy.enum_

enum class AppIconEnum {
    DEFAULT,
    ORANGE,
    DARK_BLUE
}
