/*
 * Builds one shared Retrofit service on first access to apiService, fixing the base URL at that
 * moment and parsing JSON bodies with Gson; later property changes are ignored.
 */
package com.elvatra.uxmal.data.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    private const val BASE_URL = "https://api-host.example/public/api/"

    val apiService: UxmalApiService by lazy {
        Retrofit.Builder()
            // The system property "uxmal.api.url" points a run or a test at another server.
            .baseUrl(System.getProperty("uxmal.api.url") ?: BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(UxmalApiService::class.java)
    }
}
