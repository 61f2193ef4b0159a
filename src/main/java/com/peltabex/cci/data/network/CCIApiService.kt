/*
 * Declares the CCI server's endpoints as Retrofit suspend functions, so each HTTP call is awaited
 * from a coroutine and the JSON comes back converted into the model types. RetrofitClient.create
 * supplies the base URL that these relative paths resolve against.
 */
package com.peltabex.cci.data.network

import com.peltabex.cci.data.model.ContentGenerationRequest
import com.peltabex.cci.data.model.ContentPackageResponse
import com.peltabex.cci.data.model.GuidelineCategory
import com.peltabex.cci.data.model.JevTransitionDecision
import com.peltabex.cci.data.model.VtexProduct
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface CCIApiService {
    
    @GET("api/guideline")
    suspend fun getGuideline(): List<GuidelineCategory>
    
    @GET("api/vtex/opportunities")
    suspend fun getVtexOpportunities(
        @Query("query") query: String? = null
    ): List<VtexProduct>
    
    /**
     * Both texts and the pause go as URL query parameters on a POST that has no body.
     */
    @POST("api/director/evaluate")
    suspend fun evaluateTransition(
        @Query("cur_text") curText: String,
        @Query("next_text") nextText: String,
        @Query("pause_sec") pauseSec: Double
    ): JevTransitionDecision
    
    /**
     * Callers that omit accessKey send the default literal as the X-Access-Key header.
     */
    @POST("api/generate")
    suspend fun generateContent(
        @Body request: ContentGenerationRequest,
        @Header("X-Access-Key") accessKey: String = "YOUR_ACCESS_KEY"
    ): ContentPackageResponse
}
