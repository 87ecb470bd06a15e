/*
 * Builds one Retrofit service lazily on the first getInstance call, using a base URL from a system
 * property or a default.
 */
package com.velmevan.translator.translator_network

import retrofit2.Retrofit

object ApiClient {
    private val BASE_URL: String = System.getProperty("translator.baseUrl", "https://translate.googleapis.com/")

    private val lazyInstance: TranslateApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .build()
            .create(TranslateApiService::class.java)
    }

    fun getInstance(): TranslateApiService{
        return lazyInstance
    }
}
