/*
 * Keeps the OpenRouter token, the chosen model id and the server URL in a private
 * SharedPreferences file, and checks a token live against OpenRouter. The getters fall back to
 * fixed defaults when nothing is stored. The first time getActiveModel runs, it also migrates the
 * stored model once. PRESET_MODELS holds the choices a model picker can offer.
 */
package com.peltabex.cci.data.settings

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class SettingsManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("cci_settings_prefs", Context.MODE_PRIVATE)

    companion object {
        // OpenRouter's key check, called by testApiKey.
        var openRouterKeyUrl: String = "https://openrouter.ai/api/v1/key"

        // Exactly one entry has isDefault = true, and its id is the same literal that
        // getActiveModel uses as its default.
        val PRESET_MODELS = listOf(
            AIModelInfo(
                id = "anthropic/claude-opus-5.5",
                name = "Claude Opus 5.5",
                description = "Novo Campeão SOTA Absoluto: Raciocínio profundo, timing audiovisual impecável e quebra cirúrgica de objeções",
                isDefault = false,
                badge = "Frontier King"
            ),
            AIModelInfo(
                id = "anthropic/claude-fable-5.1",
                name = "Claude Fable 5.1",
                description = "Criativo Flagship: Roteiros de alta conversão, tom carioca autêntico e sincronia JEV perfeita",
                isDefault = false,
                badge = "SOTA Creative"
            ),
            AIModelInfo(
                id = "google/gemini-3.8-flash",
                name = "Gemini 3.8 Flash",
                description = "Padrão de Produção Rápida: Latência sub-8s, argumentos FenomeNow e dados VTEX vivos",
                isDefault = false,
                badge = "Flash Speed"
            ),
            AIModelInfo(
                id = "typesafe/jev-1.13",
                name = "TypeSafe JEV 1.13",
                description = "Motor Principal: Decisões System One (Cortes, Jump Cuts, Pacing e Retenção)",
                isDefault = false,
                badge = "System One"
            ),
            AIModelInfo(
                id = "z-ai/glm-5.3-flash",
                name = "GLM 5.3 Flash",
                description = "Economia Extrema ($0.075/1M): Roteiros em massa e carrosséis com custo quase nulo",
                isDefault = false,
                badge = "Ultra Cheap"
            ),
            AIModelInfo(
                id = "x-ai/grok-4.7",
                name = "Grok 4.7",
                description = "SpaceXAI Flagship: Roteiros curtos, diretos e sem enrolação para o feed",
                isDefault = false,
                badge = "Punchy"
            ),
            AIModelInfo(
                id = "openai/gpt-5.6-luna-pro",
                name = "GPT-5.6 Luna Pro",
                description = "Raciocínio Pro: Desconstrução minuciosa de preço, custo por uso e parcelamento",
                isDefault = false,
                badge = "Reasoning Pro"
            ),
            AIModelInfo(
                id = "deepseek/deepseek-v4.1-flash",
                name = "DeepSeek V4.1 Flash",
                description = "MoE Causal Encoder-Decoder: Análise estrutural de catálogos e quebra de objeções",
                isDefault = true,
                badge = "Marketing #1"
            )
        )
    }

    fun getOpenRouterApiKey(): String = prefs.getString("key_openrouter_token", "") ?: ""
    
    /**
     * Trims the token so that stray whitespace from pasting is not stored with it.
     */
    fun setOpenRouterApiKey(token: String) {
        prefs.edit().putString("key_openrouter_token", token.trim()).apply()
    }

    /**
     * On the first call, a missing saved model, or one equal to the first preset's id, is replaced
     * by the default and the migrated flag is set. For example, a saved null returns the default,
     * while any other saved id only sets the flag and is returned unchanged. Once the flag is true
     * the block is skipped, so a later choice of the first preset is kept.
     */
    fun getActiveModel(): String {
        val isMigrated = prefs.getBoolean("key_deepseek_default_migrated", false)
        val defaultModel = "deepseek/deepseek-v4.1-flash"
        if (!isMigrated) {
            val saved = prefs.getString("key_active_model", null)
            // Se o utilizador não configurou nada ou se estava no Claude Opus, migramos para o DeepSeek (uma única vez)
            if (saved == null || saved == "anthropic/claude-opus-5.5") {
                prefs.edit()
                    .putString("key_active_model", defaultModel)
                    .putBoolean("key_deepseek_default_migrated", true)
                    .apply()
                return defaultModel
            }
            // Marks the migration as done even when the saved id is kept, so the check runs at
            // most once for this prefs file.
            prefs.edit().putBoolean("key_deepseek_default_migrated", true).apply()
        }
        return prefs.getString("key_active_model", defaultModel) ?: defaultModel
    }
    
    fun setActiveModel(modelId: String) {
        prefs.edit().putString("key_active_model", modelId).apply()
    }

    fun getServerUrl(): String {
        return prefs.getString("key_server_url", "https://studio-server.example") ?: "https://studio-server.example"
    }

    fun setServerUrl(url: String) {
        prefs.edit().putString("key_server_url", url.trim()).apply()
    }

    /**
     * Blank counts as unset, so an empty or whitespace-only stored token reads as not configured.
     */
    fun isKeyConfigured(): Boolean {
        return getOpenRouterApiKey().isNotBlank()
    }

    /**
     * Runs on Dispatchers.IO because execute blocks the thread until a response arrives or a
     * timeout fires. Each call builds a fresh client with 8 s connect and 10 s read timeouts,
     * separate from RetrofitClient's client.
     */
    suspend fun testApiKey(token: String): Result<String> = withContext(Dispatchers.IO) {
        val client = OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
        
        // Test key against openRouterKeyUrl (openrouter.ai/api/v1/key by default)
        val request = Request.Builder()
            .url(openRouterKeyUrl)
            .header("Authorization", "Bearer ${token.trim()}")
            .get()
            .build()

        try {
            // use closes the response on every path. Any 2xx status counts as a valid key, and any
            // other status becomes a failure that carries the HTTP code.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    Result.success("Chave OpenRouter valida e pronta para uso.")
                } else {
                    Result.failure(Exception("Erro ${response.code}: Verifique se o token é válido na OpenRouter."))
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the call, such as timeouts, are turned into a failed Result
            // instead of being rethrown.
            Result.failure(Exception("Falha de conexão: ${e.localizedMessage}"))
        }
    }
}
