/*
 * Holds the app's language table, the default-selection rules and the preference names as one
 * singleton object. ALL_LANGUAGES is the master list, and DETECT_LANGUAGE is its first entry, so
 * the default source index is 0. DEFAULT_TARGET_LANGUAGE_INDEX matches the device locale's
 * language against each entry's code, falling back to English. countryCodeToEmoji turns an entry's
 * two-letter countryCode into a flag string for the language list. Each Language has a display
 * name, that country code, a code used for matching, and a ttsCode that is empty for many entries.
 */
package com.velmevan.translator.translator_utils

import com.velmevan.translator.translator_model.Language
import java.util.Locale

/**
 * File to store constant functions and variables.
 */

object Constants {

    // --------------------------------------------------------------------
    // LANGUAGES
    // --------------------------------------------------------------------

    // Special language for detection
    val DETECT_LANGUAGE = Language("Detect Language", "UN", "auto", "")

    // Master list of all supported languages, with flags
    val ALL_LANGUAGES = listOf(
        DETECT_LANGUAGE,
        Language(name = "Afrikaans", countryCode = "ZA", code = "af", ttsCode = "af-ZA"),
        Language(name = "Albanian", countryCode = "AL", code = "sq", ttsCode = ""),
        Language(name = "Amharic", countryCode = "ET", code = "am", ttsCode = "am-ET"),
        Language(name = "Arabic", countryCode = "SA", code = "ar", ttsCode = "ar-SA"),
        Language(name = "Armenian", countryCode = "AM", code = "hy", ttsCode = "hy-AM"),
        Language(name = "Azerbaijani", countryCode = "AZ", code = "az", ttsCode = "az-AZ"),
        Language(name = "Basque", countryCode = "ES", code = "eu", ttsCode = "eu-ES"),
        Language(name = "Belarusian", countryCode = "BY", code = "be", ttsCode = ""),
        Language(name = "Bengali", countryCode = "BD", code = "bn", ttsCode = "bn-BD"),
        Language(name = "Bosnian", countryCode = "BA", code = "bs", ttsCode = ""),
        Language(name = "Bulgarian", countryCode = "BG", code = "bg", ttsCode = "bg-BG"),
        Language(name = "Catalan", countryCode = "ES", code = "ca", ttsCode = "ca-ES"),
        Language(name = "Cebuano", countryCode = "PH", code = "ceb", ttsCode = ""),
        Language(name = "Chichewa", countryCode = "MW", code = "ny", ttsCode = ""),
        Language(name = "Chinese (Simplified)", countryCode = "CN", code = "zh-CN", ttsCode = "zh"),
        Language(name = "Chinese (Traditional)", countryCode = "TW", code = "zh-TW", ttsCode = "zh-TW"),
        Language(name = "Corsican", countryCode = "FR", code = "co", ttsCode = ""),
        Language(name = "Croatian", countryCode = "HR", code = "hr", ttsCode = "hr-HR"),
        Language(name = "Czech", countryCode = "CZ", code = "cs", ttsCode = "cs-CZ"),
        Language(name = "Danish", countryCode = "DK", code = "da", ttsCode = "da-DK"),
        Language(name = "Dutch", countryCode = "NL", code = "nl", ttsCode = "nl-NL"),
        Language(name = "English", countryCode = "US", code = "en", ttsCode = "en-GB"),
        Language(name = "Esperanto", countryCode = "UN", code = "eo", ttsCode = ""),
        Language(name = "Estonian", countryCode = "EE", code = "et", ttsCode = ""),
        Language(name = "Filipino", countryCode = "PH", code = "tl", ttsCode = "fil-PH"),
        Language(name = "Finnish", countryCode = "FI", code = "fi", ttsCode = "fi-FI"),
        Language(name = "French", countryCode = "FR", code = "fr", ttsCode = "fr-FR"),
        Language(name = "Frisian", countryCode = "NL", code = "fy", ttsCode = ""),
        Language(name = "Galician", countryCode = "ES", code = "gl", ttsCode = "gl-ES"),
        Language(name = "Georgian", countryCode = "GE", code = "ka", ttsCode = "ka-GE"),
        Language(name = "German", countryCode = "DE", code = "de", ttsCode = "de-DE"),
        Language(name = "Greek", countryCode = "GR", code = "el", ttsCode = "el-GR"),
        Language(name = "Gujarati", countryCode = "IN", code = "gu", ttsCode = "gu-IN"),
        Language(name = "Haitian Creole", countryCode = "HT", code = "ht", ttsCode = ""),
        Language(name = "Hausa", countryCode = "NG", code = "ha", ttsCode = ""),
        Language(name = "Hawaiian", countryCode = "US", code = "haw", ttsCode = ""),
        Language(name = "Hebrew", countryCode = "IL", code = "iw", ttsCode = "he-IL"),
        Language(name = "Hindi", countryCode = "IN", code = "hi", ttsCode = "hi-IN"),
        Language(name = "Hmong", countryCode = "CN", code = "hmn", ttsCode = ""),
        Language(name = "Hungarian", countryCode = "HU", code = "hu", ttsCode = "hu-HU"),
        Language(name = "Icelandic", countryCode = "IS", code = "is", ttsCode = "is-IS"),
        Language(name = "Igbo", countryCode = "NG", code = "ig", ttsCode = ""),
        Language(name = "Indonesian", countryCode = "ID", code = "id", ttsCode = "id-ID"),
        Language(name = "Irish", countryCode = "IE", code = "ga", ttsCode = ""),
        Language(name = "Italian", countryCode = "IT", code = "it", ttsCode = "it-IT"),
        Language(name = "Japanese", countryCode = "JP", code = "ja", ttsCode = "ja-JP"),
        Language(name = "Javanese", countryCode = "ID", code = "jw", ttsCode = ""),
        Language(name = "Kannada", countryCode = "IN", code = "kn", ttsCode = "kn-IN"),
        Language(name = "Kazakh", countryCode = "KZ", code = "kk", ttsCode = ""),
        Language(name = "Khmer", countryCode = "KH", code = "km", ttsCode = "km-KH"),
        Language(name = "Korean", countryCode = "KR", code = "ko", ttsCode = "ko-KR"),
        Language(name = "Kurdish (Kurmanji)", countryCode = "TR", code = "ku", ttsCode = ""),
        Language(name = "Kyrgyz", countryCode = "KG", code = "ky", ttsCode = ""),
        Language(name = "Lao", countryCode = "LA", code = "lo", ttsCode = "lo-LA"),
        Language(name = "Latin", countryCode = "VA", code = "la", ttsCode = ""),
        Language(name = "Latvian", countryCode = "LV", code = "lv", ttsCode = "lv-LV"),
        Language(name = "Lithuanian", countryCode = "LT", code = "lt", ttsCode = "lt-LT"),
        Language(name = "Luxembourgish", countryCode = "LU", code = "lb", ttsCode = ""),
        Language(name = "Macedonian", countryCode = "MK", code = "mk", ttsCode = ""),
        Language(name = "Malagasy", countryCode = "MG", code = "mg", ttsCode = ""),
        Language(name = "Malay", countryCode = "MY", code = "ms", ttsCode = "ms-MY"),
        Language(name = "Malayalam", countryCode = "IN", code = "ml", ttsCode = "ml-IN"),
        Language(name = "Maltese", countryCode = "MT", code = "mt", ttsCode = ""),
        Language(name = "Maori", countryCode = "NZ", code = "mi", ttsCode = ""),
        Language(name = "Marathi", countryCode = "IN", code = "mr", ttsCode = "mr-IN"),
        Language(name = "Mongolian", countryCode = "MN", code = "mn", ttsCode = ""),
        Language(name = "Myanmar (Burmese)", countryCode = "MM", code = "my", ttsCode = ""),
        Language(name = "Nepali", countryCode = "NP", code = "ne", ttsCode = "ne-NP"),
        Language(name = "Norwegian", countryCode = "NO", code = "no", ttsCode = "nb-NO"),
        Language(name = "Pashto", countryCode = "AF", code = "ps", ttsCode = ""),
        Language(name = "Persian", countryCode = "IR", code = "fa", ttsCode = "fa-IR"),
        Language(name = "Polish", countryCode = "PL", code = "pl", ttsCode = "pl-PL"),
        Language(name = "Portuguese", countryCode = "PT", code = "pt", ttsCode = "pt-PT"),
        Language(name = "Punjabi", countryCode = "IN", code = "pa", ttsCode = ""),
        Language(name = "Romanian", countryCode = "RO", code = "ro", ttsCode = "ro-RO"),
        Language(name = "Russian", countryCode = "RU", code = "ru", ttsCode = "ru-RU"),
        Language(name = "Samoan", countryCode = "WS", code = "sm", ttsCode = ""),
        Language(name = "Scots Gaelic", countryCode = "GB", code = "gd", ttsCode = ""),
        Language(name = "Serbian", countryCode = "RS", code = "sr", ttsCode = "sr-RS"),
        Language(name = "Sesotho", countryCode = "LS", code = "st", ttsCode = ""),
        Language(name = "Shona", countryCode = "ZW", code = "sn", ttsCode = ""),
        Language(name = "Sindhi", countryCode = "PK", code = "sd", ttsCode = ""),
        Language(name = "Sinhala", countryCode = "LK", code = "si", ttsCode = "si-LK"),
        Language(name = "Slovak", countryCode = "SK", code = "sk", ttsCode = "sk-SK"),
        Language(name = "Slovenian", countryCode = "SI", code = "sl", ttsCode = ""),
        Language(name = "Somali", countryCode = "SO", code = "so", ttsCode = ""),
        Language(name = "Spanish", countryCode = "ES", code = "es", ttsCode = "es-ES"),
        Language(name = "Sundanese", countryCode = "ID", code = "su", ttsCode = "su-ID"),
        Language(name = "Swahili", countryCode = "TZ", code = "sw", ttsCode = "sw-TZ"),
        Language(name = "Swedish", countryCode = "SE", code = "sv", ttsCode = "sv-SE"),
        Language(name = "Tajik", countryCode = "TJ", code = "tg", ttsCode = ""),
        Language(name = "Tamil", countryCode = "IN", code = "ta", ttsCode = "ta-IN"),
        Language(name = "Telugu", countryCode = "IN", code = "te", ttsCode = "te-IN"),
        Language(name = "Thai", countryCode = "TH", code = "th", ttsCode = "th-TH"),
        Language(name = "Turkish", countryCode = "TR", code = "tr", ttsCode = "tr-TR"),
        Language(name = "Ukrainian", countryCode = "UA", code = "uk", ttsCode = "uk-UA"),
        Language(name = "Urdu", countryCode = "PK", code = "ur", ttsCode = "ur-PK"),
        Language(name = "Uzbek", countryCode = "UZ", code = "uz", ttsCode = ""),
        Language(name = "Vietnamese", countryCode = "VN", code = "vi", ttsCode = "vi-VN"),
        Language(name = "Welsh", countryCode = "GB", code = "cy", ttsCode = ""),
        Language(name = "Xhosa", countryCode = "ZA", code = "xh", ttsCode = ""),
        Language(name = "Yiddish", countryCode = "UN", code = "yi", ttsCode = ""),
        Language(name = "Yoruba", countryCode = "NG", code = "yo", ttsCode = ""),
        Language(name = "Zulu", countryCode = "ZA", code = "zu", ttsCode = "zu-ZA")
    )

    // Gets the default source language (Auto-detect)
    val DEFAULT_SOURCE_LANGUAGE_INDEX: Int
        get() = ALL_LANGUAGES.indexOf(DETECT_LANGUAGE)

    // Gets the default target language (User's system language) or English if not found
    val DEFAULT_TARGET_LANGUAGE_INDEX: Int
        get() {
            // Reads the default locale on every access because this is a getter, so a locale
            // change made while the app runs is seen by the next read.
            val systemLang = Locale.getDefault().language // e.g., "en"
            // Only the bare language part is compared, so entries whose code carries a region
            // suffix, such as "zh-CN" and "zh-TW", are never picked this way. For example, a
            // locale language of "fr" resolves to the French entry, while Chinese falls through to
            // the English fallback.
            val index = ALL_LANGUAGES.indexOfFirst { it.code == systemLang }
            // Since "en" is in the list, this fallback returns English's position, and no caller
            // gets -1. If the English entry were removed, the result would become -1.
            return if (index != -1) index else ALL_LANGUAGES.indexOfFirst { it.code == "en" }
        }

    // -------------------------------------------------
    // Helper to create emoji from Country Code
    // -------------------------------------------------
    fun countryCodeToEmoji(countryCode: String): String {
        // Only strings of exactly two characters are converted, and every other length, including
        // empty, gets the fallback. The arithmetic below expects uppercase ASCII letters, which
        // every entry in ALL_LANGUAGES supplies.
        if (countryCode.length != 2) {
            return "\uD83C\uDF0D" // fallback emoji
        }
        // Moves the letter from the 'A' (0x41) base to the Unicode regional indicator base
        // (U+1F1E6). For example, 'U' is 0x55, and 0x55 - 0x41 = 0x14, so the result is 0x1F1FA.
        // For 'S', 0x53 gives 0x1F1F8.
        val firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6
        val secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6
        // Each regional indicator lies above U+FFFF, so Character.toChars returns a surrogate pair
        // for it, and the result is four UTF-16 chars. Fonts that support flags draw a pair of
        // regional indicators as one flag glyph.
        return String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
    }

    // SharedPreferences file name
    const val PREFS_FILE_NAME = "translator_prefs"

    // SharedPreferences keys
    const val KEY_SOURCE_LANGUAGE_INDEX = "source_language_index"
    /**
     * If the values saved under these keys are positions in ALL_LANGUAGES, like the values the
     * index getters return, then inserting or reordering entries changes which language a saved
     * value selects.
     */
    const val KEY_TARGET_LANGUAGE_INDEX = "target_language_index"
}
