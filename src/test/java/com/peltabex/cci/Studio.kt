/*
 * Starts MainActivity for tests and adds text-based lookup helpers to ComposeTestRule. launch
 * writes the server URL into SettingsManager before the activity starts, because MainActivity
 * reads it in onCreate. It also points the OpenRouter key check at the StudioStub server. The
 * helpers find nodes by their visible text and scroll to them first when they can.
 */
package com.peltabex.cci

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.peltabex.cci.data.settings.SettingsManager
import stubs.StudioStub

/** Starts MainActivity as a user would, with its settings pointed at a stand-in server. */
object Studio {
    /**
     * Port 0 lets the system choose a free port, and url reports the actual one. lazy creates one
     * server, on first use, for all tests in the JVM.
     */
    val stub by lazy { StudioStub(port = 0) }

    fun launch(stub: StudioStub = this.stub, serverUrl: String = stub.url): ActivityScenario<MainActivity> {
        SettingsManager(ApplicationProvider.getApplicationContext()).setServerUrl(serverUrl)
        // openRouterKeyUrl is set on SettingsManager's companion, so this overwrites it for every
        // later launch.
        SettingsManager.openRouterKeyUrl = "${stub.url}api/v1/key"
        return ActivityScenario.launch(MainActivity::class.java)
    }
}

/**
 * performScrollTo throws when the node has no scrollable ancestor, for example a bottom-bar item.
 * runCatching lets those nodes still be returned.
 */
fun ComposeTestRule.node(text: String, substring: Boolean = false): SemanticsNodeInteraction =
    onNodeWithText(text, substring).apply { runCatching { performScrollTo() } }

fun ComposeTestRule.click(text: String) = node(text).performClick()

/**
 * The label text locates the field, and performTextReplacement replaces its entire content.
 */
fun ComposeTestRule.type(label: String, value: String) = node(label).performTextReplacement(value)

/**
 * onAllNodesWithText returns an empty list rather than failing, so it can be polled until
 * something matches or 10 seconds pass.
 */
fun ComposeTestRule.waitFor(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
