/*
 * Lets the user enter two consecutive phrases and a pause length, asks a remote service whether
 * the cut between them should be a jump cut, and shows the returned decision in a card. Five
 * remembered state values drive the screen. The three text fields feed the button's coroutine,
 * which sets the busy flag, writes the decision and then clears the flag; each of those writes
 * recomposes the button content and the result card. If the remote call throws, a decision built
 * on the device from the pause value alone is shown instead.
 */
package com.peltabex.cci.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peltabex.cci.data.model.JevTransitionDecision
import com.peltabex.cci.data.network.RetrofitClient
import kotlinx.coroutines.launch

@Composable
fun DirectorScreen() {
    // Sample phrases prefill the fields so a first evaluation can run without typing. All inputs
    // are held as raw strings and are parsed only when the button is pressed.
    var curText    by remember { mutableStateOf("Essa camisa é incrível") }
    var nextText   by remember { mutableStateOf("feita em puro algodão pima") }
    var pauseSec   by remember { mutableStateOf("0.65") }
    // Null until the first evaluation finishes, which keeps the result card hidden.
    var decisionResult by remember { mutableStateOf<JevTransitionDecision?>(null) }
    var isEvaluating by remember { mutableStateOf(false) }

    // Tied to this composable's lifetime, so a pending evaluation is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text  = "JevCut Director (IA System One)",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text  = "Avalie cortes semânticos e jump-cuts com TypeSafe JEV 1.13 em tempo real.",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            fontSize = 13.sp
        )

        OutlinedTextField(
            value         = curText,
            onValueChange = { curText = it },
            modifier      = Modifier.fillMaxWidth(),
            label         = { Text("Texto da Frase Atual") }
        )

        OutlinedTextField(
            value         = nextText,
            onValueChange = { nextText = it },
            modifier      = Modifier.fillMaxWidth(),
            label         = { Text("Texto da Próxima Frase") }
        )

        OutlinedTextField(
            value         = pauseSec,
            onValueChange = { pauseSec = it },
            modifier      = Modifier.fillMaxWidth(),
            label         = { Text("Tempo de Pausa na Transição (segundos)") }
        )

        Button(
            onClick = {
                scope.launch {
                    // Set before the network call so the button swaps its label for a spinner
                    // while the request runs.
                    isEvaluating = true
                    try {
                        // A blank or non-numeric entry such as "abc" is sent as 0.5 seconds.
                        val pause = pauseSec.toDoubleOrNull() ?: 0.5
                        // Avaliação remota pela API
                        // Each result replaces the previous one, remote or local.
                        decisionResult = RetrofitClient.create().evaluateTransition(curText, nextText, pause)
                    } catch (e: Exception) {
                        // Fallback local quando a chamada à API falha
                        val localCut = (pauseSec.toDoubleOrNull() ?: 0.0) >= 0.4
                        // Local rule: a pause of at least 0.4 s gives a jump cut with a punch-in
                        // zoom, so the default "0.65" yields jump_cut, while "0.3" or text that is
                        // not a number yields keep. Confidence is a fixed 0.92, and the source tag
                        // lets the card show that the result did not come from the API.
                        decisionResult = JevTransitionDecision(
                            decision = if (localCut) "jump_cut" else "keep",
                            cameraZoom = if (localCut) "punch_in_115" else "standard_100",
                            confidence = 0.92,
                            reason = if (localCut) "Pausa detectada acima do limiar padrão de edição vertical."
                                     else "Pausa abaixo do limiar padrão de edição vertical.",
                            source = "mobile_local_preview"
                        )
                    } finally {
                        // Placed in finally so the spinner is cleared after a remote success and
                        // after the local fallback alike.
                        isEvaluating = false
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) {
            if (isEvaluating) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = MaterialTheme.colorScheme.onPrimary)
            } else {
                Text("Avaliar Corte com Jev 1.13")
            }
        }

        // The card is composed only once a decision exists.
        decisionResult?.let { decision ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        "Decisão Editorial da IA:",
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // uppercase turns "jump_cut" into "JUMP_CUT".
                    Text("Corte: ${decision.decision.uppercase()}", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold, fontSize = 18.sp)
                    Text("Câmera / Zoom: ${decision.cameraZoom}", fontSize = 14.sp)
                    // Confidence is a fraction, so 0.92 shows as 92%. toInt truncates rather than
                    // rounds, so 0.929 also shows 92%.
                    Text("Confiança da Decisão: ${(decision.confidence * 100).toInt()}%", fontSize = 14.sp)
                    Text("Motivo: ${decision.reason}", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f))
                    Text("Fonte: ${decision.source}", fontSize = 11.sp, color = MaterialTheme.colorScheme.secondary)
                }
            }
        }
    }
}
