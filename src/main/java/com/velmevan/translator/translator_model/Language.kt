/*
 * Holds a language's names and codes; speechCode exposes the private ttsCode.
 */
package com.velmevan.translator.translator_model

data class Language(
    val name: String,
    val countryCode: String,
    val code: String,
    private val ttsCode: String
) {
    val speechCode: String get() = ttsCode
}
