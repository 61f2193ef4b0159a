/*
 * Groups five Gson-decoded decisions: objective, funnel, hybrid flag, sensation and scores, all
 * non-null in Kotlin.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

data class NormalizedData(
    @SerializedName("objective") val objective: ObjectiveDec,
    @SerializedName("funnel") val funnel: FunnelDec,
    @SerializedName("is_hybrid") val isHybrid: HybridDec,
    @SerializedName("sensation") val sensation: SensationDec,
    @SerializedName("scores") val scores: ScoresDec
)
