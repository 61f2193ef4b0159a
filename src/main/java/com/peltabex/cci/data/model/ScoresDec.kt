/*
 * Holds two required numeric scores read from JSON: production complexity and commercial
 * orientation.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

data class ScoresDec(
    @SerializedName("production_complexity")
    val productionComplexity: Double,
    @SerializedName("commercial_orientation")
    val commercialOrientation: Double
)
