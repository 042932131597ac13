/*
 * Three plain enum constants with no added fields or methods.
 */
package com.miletor.cloudsoundtherapy.enum_

enum class ActivityEnum {
    Vowel,
    Affirmation,
    Menu
}
