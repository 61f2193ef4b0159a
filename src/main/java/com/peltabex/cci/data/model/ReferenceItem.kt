/*
 * Pairs a name with a handle from JSON; both are optional and default to empty.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

data class ReferenceItem(
    @SerializedName("nome")
    val nome: String? = "",
    @SerializedName("handle")
    val handle: String? = ""
)
