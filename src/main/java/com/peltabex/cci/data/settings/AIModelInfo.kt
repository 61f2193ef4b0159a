/*
 * Describes one selectable AI model entry for the settings list.
 */
package com.peltabex.cci.data.settings

data class AIModelInfo(
    val id: String,
    val name: String,
    val description: String,
    val isDefault: Boolean = false,
    val badge: String = "OpenRouter"
)
