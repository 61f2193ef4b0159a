/*
 * Runs Robolectric UI tests that drive MainActivity as a user would, through Studio.launch and the
 * node, click, type and waitFor helpers. Most tests use the StudioStub server shared through
 * Studio.stub. Others point the app at closedPort so every request fails and the error or fallback
 * path shows. waitFor is used wherever text depends on a network reply. Plain node assertions
 * cover what appears right after a click.
 */
package com.peltabex.cci

import android.content.Context
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.peltabex.cci.data.settings.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jobs through MainActivity, against the stand-in server of stubs/ or a closed port. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Port 1 on localhost, where no server is expected to answer, so each request made there
     * fails.
     */
    private val closedPort = "http://127.0.0.1:1/"
    /**
     * The Director screen's evaluate button label, shared by three tests.
     */
    private val evaluate = "Avaliar Corte com Jev 1.13"

    @Test
    fun startShowsHomeWithTheFourItems() {
        Studio.launch()
        compose.node("Abrir JevCut Director").assertExists()
        // The start destination is index 0, so only "Início" is highlighted.
        compose.node("Início").assertIsSelected()
        listOf("VTEX", "Guideline", "Director").forEach { compose.node(it).assertIsNotSelected() }
    }

    @Test
    fun bottomBarOpensEachRoute() {
        Studio.launch()
        // Titles are listed in the same order as the items. The last click returns to "Início", so
        // every item is checked both for its title and for its highlight.
        val titles = listOf("Oportunidades VTEX", "Guideline de Conteúdo", "JevCut Director (IA System One)", "CCI Studio")
        listOf("VTEX", "Guideline", "Director", "Início").zip(titles).forEach { (item, title) ->
            compose.click(item)
            compose.node(title).assertExists()
            compose.node(item).assertIsSelected()
        }
    }

    @Test
    fun homeShortcutsOpenGuidelineAndDirector() {
        Studio.launch()
        // The shortcut must also move the bar's highlight to Guideline, not just change the route.
        compose.click("Verificar Versão do Guideline")
        compose.node("Guideline de Conteúdo").assertExists()
        compose.node("Guideline").assertIsSelected()
        compose.click("Início")
        compose.click("Abrir JevCut Director")
        compose.node(evaluate).assertExists()
        compose.node("Director").assertIsSelected()
    }

    @Test
    fun guidelineListsTheCategoriesOrTheError() {
        Studio.launch()
        compose.click("Guideline")
        compose.waitFor("moda_masculina")
        listOf("Objetivo: conversao (81%)", "Funil: topo (0%)", "Híbrido: sim (58%)", "Sensação: proximidade -> confianca",
            "Referência: Alfaiataria Rio (@alfaiatariario)", "Original: Vender · Desejo · Fundo · Reel · Instagram", "bastidores"
        ).forEach { compose.node(it).assertExists() }
        compose.click("Início")
        // Saving the unreachable URL, then reopening Guideline, shows that the screen fetches
        // again on each visit with the latest baseUrl.
        compose.type("URL do Servidor", closedPort)
        compose.click("Salvar URL")
        compose.click("Guideline")
        compose.waitFor("Erro ao carregar o guideline", substring = true)
    }

    @Test
    fun vtexSearchSendsTheQueryOrNone() {
        Studio.launch()
        compose.click("VTEX")
        compose.type("Buscar Produto", "CAMISA")
        compose.click("Buscar Promoções")
        // Matching is case-insensitive, so "CAMISA" finds "Camisa Linho Azul" but not "Calça Chino
        // Bege".
        compose.waitFor("Camisa Linho Azul")
        compose.node("De R$ 249.90 por R$ 174.90 (-30%)").assertExists()
        compose.node("Calça Chino Bege").assertDoesNotExist()
        // A blank query is sent as no parameter, so both products come back.
        compose.type("Buscar Produto", " ")
        compose.click("Buscar Promoções")
        compose.waitFor("Calça Chino Bege")
    }

    @Test
    fun vtexProductGeneratesItsContentPack() {
        Studio.launch()
        compose.click("VTEX")
        // The category must be set before generating, because it is read at click time.
        compose.type("Categoria do Guideline", "moda_masculina")
        compose.click("Buscar Promoções")
        compose.waitFor("Gerar Pack: Camisa Linho Azul")
        compose.click("Gerar Pack: Camisa Linho Azul")
        compose.waitFor("Story 1: curiosidade: conheça Camisa Linho Azul")
        compose.node("Slide 3: De curiosidade a urgencia").assertExists()
        // Matched as a substring because the rest of the script text varies.
        compose.node("Roteiro do Reel: ", substring = true).assertExists()
        compose.type("Categoria do Guideline", "desconhecida")
        compose.click("Gerar Pack: Camisa Linho Azul")
        compose.waitFor("Erro: HTTP 404", substring = true)
    }

    @Test
    fun directorShowsTheServersVerdict() {
        Studio.launch()
        compose.click("Director")
        compose.click(evaluate)
        compose.waitFor("Fonte: jev_system_one")
        compose.node("Corte: JUMP_CUT").assertExists()
    }

    @Test
    fun directorFallsBackToItsLocalRule() {
        // With no server reachable, the Director uses its local rule. 0.39 s keeps and 0.4 s cuts,
        // so the test pins the boundary. The source then reads "mobile_local_preview".
        Studio.launch(serverUrl = closedPort)
        compose.click("Director")
        listOf("0.39" to "KEEP", "0.4" to "JUMP_CUT").forEach { (pause, decision) ->
            compose.type("Tempo de Pausa na Transição (segundos)", pause)
            compose.click(evaluate)
            compose.waitFor("Corte: $decision")
        }
        compose.node("Fonte: mobile_local_preview").assertExists()
    }

    @Test
    fun openRouterKeyIsSavedTrimmedAndTested() {
        Studio.launch()
        compose.node("Nenhuma chave configurada").assertExists()
        // The padding spaces check that the save trims the key, as asserted below.
        compose.type("Token OpenRouter", "  sk-or-v1-studio-demo ")
        compose.click("Salvar Chave")
        compose.node("Chave configurada").assertExists()
        assertEquals("sk-or-v1-studio-demo", SettingsManager(context).getOpenRouterApiKey())
        compose.click("Testar Chave")
        compose.waitFor("Chave OpenRouter valida e pronta para uso.")
        // Typed but not saved: the test uses the field's current value.
        compose.type("Token OpenRouter", "sk-or-v1-other")
        compose.click("Testar Chave")
        compose.waitFor("Erro 401", substring = true)
    }

    @Test
    fun chosenModelIsMarkedAndKept() {
        Studio.launch()
        // With nothing stored, the DeepSeek preset is the active model.
        compose.node("DeepSeek V4.1 Flash · Marketing #1").assertIsSelected()
        compose.click("GLM 5.3 Flash · Ultra Cheap")
        compose.node("GLM 5.3 Flash · Ultra Cheap").assertIsSelected()
        compose.node("DeepSeek V4.1 Flash · Marketing #1").assertIsNotSelected()
        assertEquals("z-ai/glm-5.3-flash", SettingsManager(context).getActiveModel())
    }

    @Test
    fun savedServerUrlTakesTheNextCall() {
        Studio.launch(serverUrl = closedPort)
        // First use of Studio.stub starts its server here, if no earlier test already did.
        compose.type("URL do Servidor", Studio.stub.url)
        compose.click("Salvar URL")
        compose.click("Director")
        compose.click(evaluate)
        compose.waitFor("Fonte: jev_system_one")
    }

    @Test
    fun activeModelMigratesOnlyOnce() {
        // Reads the preferences file directly to plant stored values that bypass SettingsManager's
        // setters.
        val prefs = context.getSharedPreferences("cci_settings_prefs", Context.MODE_PRIVATE)
        val settings = SettingsManager(context)
        assertEquals("deepseek/deepseek-v4.1-flash", settings.getActiveModel())
        // commit() writes synchronously, so the getter on the next line sees the planted value.
        // Here a planted "anthropic/claude-opus-5.5" reads back as the DeepSeek default.
        prefs.edit().clear().putString("key_active_model", "anthropic/claude-opus-5.5").commit()
        assertEquals("deepseek/deepseek-v4.1-flash", settings.getActiveModel())
        prefs.edit().clear().putString("key_active_model", "x-ai/grok-4.7").commit()
        assertEquals("x-ai/grok-4.7", settings.getActiveModel())
        // Stored through setActiveModel, the same id now reads back unchanged.
        settings.setActiveModel("anthropic/claude-opus-5.5")
        assertEquals("anthropic/claude-opus-5.5", settings.getActiveModel())
    }
}
