/*
 * Holds a required pair of entry and exit strings decoded from JSON.
 */
package com.peltabex.cci.data.model

import com.google.gson.annotations.SerializedName

data class SensationDec(
    @SerializedName("entry")
    val entry: String,
    @SerializedName("exit")
    val exit: String
)
