/*
 * Maps five optional JSON text fields, each defaulting to an empty string but typed nullable, so
 * readers must also handle null.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

data class OriginalData(
    @SerializedName("objetivo")
    val objetivo: String? = "",
    @SerializedName("sensacao")
    val sensacao: String? = "",
    @SerializedName("funil")
    val funil: String? = "",
    @SerializedName("formato")
    val formato: String? = "",
    @SerializedName("rede")
    val rede: String? = ""
)
