/*
 * Gson-decoded funnel decision: a primary label, optional probabilities keyed by label, and an
 * optional confidence.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

data class FunnelDec(
    @SerializedName("primary")
    val primary: String,
    
    @SerializedName("probabilities")
    val probabilities: Map<String, Double>? = emptyMap(),
    
    @SerializedName("confidence")
    val confidence: Double? = 0.0
)
