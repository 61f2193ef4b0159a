/*
 * Renders the Home route. Two shortcut buttons hand navigation back to the caller, and below them
 * come the OpenRouter key, server URL and model settings. Each text field edits only local state
 * seeded once from SettingsManager. Nothing is stored until its save button is pressed. Saving the
 * URL also updates RetrofitClient.baseUrl, so other screens reach the new server on their next
 * request. The key test runs in a coroutine tied to this screen, and it checks the typed value,
 * not the saved one.
 */
package com.peltabex.cci.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltabex.cci.data.network.RetrofitClient
import com.peltabex.cci.data.settings.SettingsManager
import kotlinx.coroutines.launch

/**
 * Shortcuts to the other routes, then the studio settings: OpenRouter key, AI model and server
 * URL.
 */
@Composable
fun HomeScreen(onCheckVersionClick: () -> Unit, onOpenDirectorClick: () -> Unit) {
    val context  = LocalContext.current
    // Remembered, so a single SettingsManager serves every recomposition of this screen.
    val settings = remember { SettingsManager(context) }
    var apiKey        by remember { mutableStateOf(settings.getOpenRouterApiKey()) }
    // Re-read from settings after a save instead of being worked out from the field. The label
    // therefore reflects what SettingsManager actually stored.
    var keyConfigured by remember { mutableStateOf(settings.isKeyConfigured()) }
    // Null hides the result line until the first key test finishes.
    var keyMessage    by remember { mutableStateOf<String?>(null) }
    var activeModel   by remember { mutableStateOf(settings.getActiveModel()) }
    var serverUrl     by remember { mutableStateOf(settings.getServerUrl()) }

    // Cancelled when Home leaves composition, so a test still running is dropped with it.
    val scope = rememberCoroutineScope()

    ScreenColumn("CCI Studio") {
        // In MainActivity HomeDestination supplies these callbacks. AppTest shows this one opening
        // Guideline and moving the bar's highlight there.
        Button(onClick = onCheckVersionClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp)) {
            Text("Verificar Versão do Guideline")
        }
        Button(onClick = onOpenDirectorClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp)) {
            Text("Abrir JevCut Director")
        }

        Text("Chave OpenRouter", fontWeight = FontWeight.Bold, fontSize = 16.sp)
        OutlinedTextField(
            value         = apiKey,
            onValueChange = { apiKey = it },
            modifier      = Modifier.fillMaxWidth(),
            label         = { Text("Token OpenRouter") }
        )
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Saves, then reads the flag back. AppTest types "  sk-or-v1-studio-demo " and finds
            // the stored key trimmed to "sk-or-v1-studio-demo".
            Button(onClick = {
                settings.setOpenRouterApiKey(apiKey)
                keyConfigured = settings.isKeyConfigured()
            }) { Text("Salvar Chave") }
            OutlinedButton(onClick = {
                scope.launch {
                    // testApiKey yields a Result. fold shows the success text, or the failure's
                    // message. In AppTest a known key shows "Chave OpenRouter valida e pronta para
                    // uso.", while an unsaved, unknown one shows an "Erro 401" message.
                    keyMessage = settings.testApiKey(apiKey).fold({ it }, { it.message })
                }
            }) { Text("Testar Chave") }
        }
        Text(if (keyConfigured) "Chave configurada" else "Nenhuma chave configurada", fontSize = 13.sp)
        keyMessage?.let { Text(it, fontSize = 13.sp, color = MaterialTheme.colorScheme.secondary) }

        Text("Servidor do Studio", fontWeight = FontWeight.Bold, fontSize = 16.sp)
        OutlinedTextField(
            value         = serverUrl,
            onValueChange = { serverUrl = it },
            modifier      = Modifier.fillMaxWidth(),
            label         = { Text("URL do Servidor") }
        )
        // RetrofitClient takes the URL read back through getServerUrl, not the raw field text, so
        // both agree on what was stored.
        Button(onClick = {
            settings.setServerUrl(serverUrl)
            // The next API call, on any screen, goes to the saved URL.
            RetrofitClient.baseUrl = settings.getServerUrl()
        }) { Text("Salvar URL") }

        Text("Modelo de IA", fontWeight = FontWeight.Bold, fontSize = 16.sp)
        // The whole row is the selectable target, and RadioButton has onClick null, so it only
        // draws the state. Because selectable sits on the row, the row's texts and its selected
        // state form one node. AppTest relies on that to assert selection by the "name · badge"
        // text.
        SettingsManager.PRESET_MODELS.forEach { model ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = model.id == activeModel, onClick = {
                        settings.setActiveModel(model.id)
                        activeModel = model.id
                    }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = model.id == activeModel, onClick = null)
                Column(modifier = Modifier.padding(start = 8.dp)) {
                    // This "name · badge" text is what AppTest finds a model by.
                    Text("${model.name} · ${model.badge}", fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                    Text(model.description, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
                }
            }
        }
    }
}
