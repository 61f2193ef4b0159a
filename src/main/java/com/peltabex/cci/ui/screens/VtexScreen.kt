/*
 * Searches VTEX promotions, then generates a content pack for any listed product under the
 * category typed in the second field. Every network call goes through load, which turns the
 * spinner on, clears the last error, and records a failure as a message. Results are assigned only
 * on success, so a failed call keeps the previous products and pack on screen. A new search leaves
 * the last pack in place, and a new pack replaces the old one.
 */
package com.peltabex.cci.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltabex.cci.data.model.ContentGenerationRequest
import com.peltabex.cci.data.model.ContentPackageResponse
import com.peltabex.cci.data.model.VtexProduct
import com.peltabex.cci.data.network.RetrofitClient
import kotlinx.coroutines.launch

/**
 * VTEX promotions found by a search, and a promotional content pack generated for any of them
 * under the guideline category typed above the list.
 */
@Composable
fun VtexScreen() {
    var query      by remember { mutableStateOf("") }
    var categoryId by remember { mutableStateOf("") }
    var products   by remember { mutableStateOf<List<VtexProduct>>(emptyList()) }
    // Null until the first successful generation. It then shows above the product list.
    var contentPack by remember { mutableStateOf<ContentPackageResponse?>(null) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var isLoading  by remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()

    // Each call clears the last error; the spinner shows while it runs.
    fun load(block: suspend () -> Unit) {
        scope.launch {
            isLoading = true
            errorMessage = null
            try {
                // The block assigns the results itself, so when it throws, nothing is overwritten.
                block()
            } catch (e: Exception) {
                // For example, an HTTP error from the server shows as "Erro: HTTP 404 ..." in
                // AppTest.
                errorMessage = "Erro: ${e.message}"
            } finally {
                // Runs in finally, so the spinner clears after failures too.
                isLoading = false
            }
        }
    }

    ScreenColumn("Oportunidades VTEX") {
        OutlinedTextField(
            value         = query,
            onValueChange = { query = it },
            modifier      = Modifier.fillMaxWidth(),
            label         = { Text("Buscar Produto") }
        )
        OutlinedTextField(
            value         = categoryId,
            onValueChange = { categoryId = it },
            modifier      = Modifier.fillMaxWidth(),
            label         = { Text("Categoria do Guideline") }
        )
        Button(
            // A blank field sends no query parameter, so every promotion comes back.
            onClick  = { load { products = RetrofitClient.create().getVtexOpportunities(query.ifBlank { null }) } },
            modifier = Modifier.fillMaxWidth(),
            shape    = RoundedCornerShape(10.dp)
        ) { Text("Buscar Promoções") }

        // Shown while any call started through load is running.
        if (isLoading) CircularProgressIndicator()
        errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 14.sp) }

        contentPack?.let { pack ->
            ResultCard("Pack de Conteúdo") {
                Text("Roteiro do Reel: ${pack.reelScript}", fontSize = 14.sp)
                // Stories and slides are numbered from 1, for example "Story 1: ...".
                pack.stories.forEachIndexed { i, story -> Text("Story ${i + 1}: $story", fontSize = 13.sp) }
                pack.carouselSlides.forEachIndexed { i, slide -> Text("Slide ${i + 1}: $slide", fontSize = 13.sp) }
            }
        }

        products.forEach { product ->
            ResultCard(product.name) {
                // %.2f prints two decimals in the default locale, and %% prints one literal %.
                // With prices 249.90 and 174.90 and a discount of 30 this gives "De R$ 249.90 por
                // R$ 174.90 (-30%)".
                Text("De R$ %.2f por R$ %.2f (-${product.discountPercent}%%)".format(product.originalPrice, product.currentPrice), fontSize = 14.sp)
                // A missing SKU shows "-" and a missing link shows nothing.
                Text("SKU: ${product.sku ?: "-"} · ${product.link ?: ""}", fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary)
                OutlinedButton(onClick = {
                    load {
                        // categoryId is read when the button is clicked, not when the list was
                        // loaded. Changing the field to "desconhecida" and clicking again gets the
                        // 404 error in AppTest.
                        contentPack = RetrofitClient.create().generateContent(
                            ContentGenerationRequest(categoryId = categoryId, productName = product.name)
                        )
                    }
                }) { Text("Gerar Pack: ${product.name}") }
            }
        }
    }
}
