package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

/**
 * Request para generar pack de contenido promocional
 */
data class ContentGenerationRequest(
    @SerializedName("category_id")
    val categoryId: String,
    
    @SerializedName("product_name")
    val productName: String,
    
    @SerializedName("coupon")
    val coupon: String = "RSV986",
    
    @SerializedName("tone")
    val tone: String = "consultor_estilo"
)
