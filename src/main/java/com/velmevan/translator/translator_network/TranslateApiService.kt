/*
 * Declares the translate GET; its fixed query parameters sit in the path, and sl, tl and q are
 * appended.
 */
package com.velmevan.translator.translator_network

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

interface TranslateApiService {

    @GET("translate_a/single?client=gtx&dt=t")
    suspend fun translate(
        @Query("sl", ) sourceLang: String,
        @Query("tl", ) targetLang: String,
        @Query("q", ) text: String
    ): ResponseBody


}
