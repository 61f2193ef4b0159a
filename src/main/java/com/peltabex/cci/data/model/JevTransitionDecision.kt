/*
 * Gson model of one transition decision with its camera zoom, confidence and reason.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only source has a default; the other four fields must be supplied.
 */
data class JevTransitionDecision(
    @SerializedName("decision")
    val decision: String,
    
    @SerializedName("camera_zoom")
    val cameraZoom: String,
    
    @SerializedName("confidence")
    val confidence: Double,
    
    @SerializedName("reason")
    val reason: String,
    
    @SerializedName("source")
    val source: String? = "jev_system_one"
)
