/*
 * Carries a JSON-decoded objective result: a primary label plus optional per-label probabilities
 * and a confidence value.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

data class ObjectiveDec(
    @SerializedName("primary")
    val primary: String,
    @SerializedName("probabilities")
    val probabilities: Map<String, Double>? = emptyMap(),
    @SerializedName("confidence")
    val confidence: Double? = 0.0
)
