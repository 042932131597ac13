/*
 * Two plain enum constants with no extra members or behaviour.
 */
package com.miletor.cloudsoundtherapy.enum_

enum class VoiceCodeType {
    VOWEL,
    AFFIRMATION
}
