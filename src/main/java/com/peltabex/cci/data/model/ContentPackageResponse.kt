package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

/**
 * Response con contenido generado
 */
data class ContentPackageResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("reel_script")
    val reelScript: String,
    
    @SerializedName("stories")
    val stories: List<String>,
    
    @SerializedName("carousel_slides")
    val carouselSlides: List<String>,
    
    @SerializedName("timestamp")
    val timestamp: Long = System.currentTimeMillis()
)
