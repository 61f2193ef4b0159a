/*
 * Gson model of one guideline category, named by the JSON key "categoria", with optional original
 * data, required normalized decisions and optional references.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

data class GuidelineCategory(
    @SerializedName("categoria") val categoria: String,
    @SerializedName("original") val original: OriginalData? = null,
    @SerializedName("normalized") val normalized: NormalizedData,
    @SerializedName("referencias") val referencias: List<ReferenceItem>? = emptyList()
)
