/*
 * Builds CCIApiService instances that share one OkHttpClient, which logs bodies, uses fixed
 * timeouts and retries failed connections. Only the base URL differs between calls.
 */
package com.peltabex.cci.data.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    
    // 10.0.2.2 is the standard Android Studio emulator loopback address for host machine localhost
    var baseUrl: String = "http://10.0.2.2:8790/"

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
        // At BODY level, full requests and responses are logged, so this masks the access key
        // header's value in the log output.
        redactHeader("X-Access-Key")
    }

    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * baseUrl is read at call time, so reassigning it affects only later create calls. Retrofit
     * rejects a base URL that does not end in a slash.
     */
    fun create(customUrl: String? = null): CCIApiService {
        val url = customUrl ?: baseUrl
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        
        return retrofit.create(CCIApiService::class.java)
    }
}
