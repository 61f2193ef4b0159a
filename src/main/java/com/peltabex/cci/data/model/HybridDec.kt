/*
 * Hybrid decision from JSON: a boolean value with its probability.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

data class HybridDec(
    @SerializedName("value") val value: Boolean,
    @SerializedName("probability") val probability: Double
)
