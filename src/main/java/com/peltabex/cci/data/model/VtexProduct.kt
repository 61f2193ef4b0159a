/*
 * Describes a product decoded from JSON: its id, name, original and current prices, and an integer
 * discount percent.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

/**
 * The discount is read as sent rather than computed from the two prices; SKU, link and image URL
 * are optional.
 */
data class VtexProduct(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("original_price")
    val originalPrice: Double,
    @SerializedName("current_price")
    val currentPrice: Double,
    @SerializedName("discount_percent")
    val discountPercent: Int,
    @SerializedName("sku")
    val sku: String? = "",
    @SerializedName("link")
    val link: String? = "",
    @SerializedName("image_url")
    val imageUrl: String? = ""
)
