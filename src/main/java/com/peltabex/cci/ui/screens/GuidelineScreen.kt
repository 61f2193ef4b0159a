/*
 * Shows the guideline categories fetched from the server, one ResultCard per category. The screen
 * is in one of three states: both values null means loading and shows a spinner, errorMessage set
 * shows the error, and a list renders the cards. The request runs each time the route enters
 * composition, and it builds a fresh client then. A server URL saved on Home in the meantime is
 * therefore used on the next visit.
 */
package com.peltabex.cci.ui.screens

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.sp
import com.peltabex.cci.data.model.GuidelineCategory
import com.peltabex.cci.data.network.RetrofitClient
import kotlin.math.roundToInt

/**
 * The brand's content guideline, one card per category, loaded each time the screen opens.
 */
@Composable
fun GuidelineScreen() {
    var categories by remember { mutableStateOf<List<GuidelineCategory>?>(null) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // With the Unit key the block runs once per entry into composition. Leaving the route cancels
    // it, and returning fetches again.
    LaunchedEffect(Unit) {
        try {
            // RetrofitClient.create() is called here rather than cached, so it picks up the
            // current baseUrl. AppTest saves an unreachable URL on Home, reopens Guideline, and
            // gets the error branch.
            categories = RetrofitClient.create().getGuideline()
        } catch (e: Exception) {
            // Any failure, including a connection error or a parse error, ends here. Categories
            // then stays null, so only the message shows.
            errorMessage = "Erro ao carregar o guideline: ${e.message}"
        }
    }

    ScreenColumn("Guideline de Conteúdo") {
        errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 14.sp) }
        // The spinner shows only while neither a result nor an error has arrived.
        if (categories == null && errorMessage == null) {
            CircularProgressIndicator()
        }

        // An empty list leaves just the title on screen.
        categories?.forEach { category ->
            // Gson leaves absent fields null whatever their Kotlin type, so they are read through
            // string templates and ?. only.
            val normalized = category.normalized
            ResultCard(category.categoria) {
                // percent turns a fraction into a rounded whole percent: 0.81 gives "Objetivo:
                // conversao (81%)", as the test expects. A null confidence prints 0%.
                Text("Objetivo: ${normalized.objective.primary} (${percent(normalized.objective.confidence)})", fontSize = 14.sp)
                Text("Funil: ${normalized.funnel.primary} (${percent(normalized.funnel.confidence)})", fontSize = 14.sp)
                // Example from the test: a probability of 0.58 with value true prints "Híbrido:
                // sim (58%)".
                Text("Híbrido: ${if (normalized.isHybrid.value) "sim" else "não"} (${percent(normalized.isHybrid.probability)})", fontSize = 14.sp)
                Text("Sensação: ${normalized.sensation.entry} -> ${normalized.sensation.exit}", fontSize = 14.sp)
                Text("Complexidade de produção: ${normalized.scores.productionComplexity} · Orientação comercial: ${normalized.scores.commercialOrientation}", fontSize = 13.sp)
                // The original fields appear only when the server sent them, dimmed to 70% alpha.
                // The test expects "Original: Vender · Desejo · Fundo · Reel · Instagram".
                category.original?.let { original ->
                    Text(
                        "Original: ${original.objetivo} · ${original.sensacao} · ${original.funil} · ${original.formato} · ${original.rede}",
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                    )
                }
                // Each reference gets its own line, for example "Referência: Alfaiataria Rio
                // (@alfaiatariario)". A null list draws nothing.
                category.referencias?.forEach { reference ->
                    Text("Referência: ${reference.nome} (${reference.handle})", fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary)
                }
            }
        }
    }
}

// A missing confidence reads as 0%.
private fun percent(value: Double?) = "${((value ?: 0.0) * 100).roundToInt()}%"
