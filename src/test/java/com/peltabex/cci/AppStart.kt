package com.peltabex.cci

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StudioStub

/**
 * The app's start (see README): the stand-in server of stubs/ on port 8790, the settings pointed at
 * it, and MainActivity under Robolectric. -Dsteps="click <text>; type <label>=<value>; ..." acts as
 * a user; what the screen shows is printed at the start and after each step (* marks a selection).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val stub = StudioStub(8790)
        Studio.launch(stub)
        show()
        for (step in System.getProperty("steps").orEmpty().split(";").map { it.trim() }.filter { it.isNotEmpty() }) {
            println("\n> $step")
            val (action, argument) = step.split(" ", limit = 2)
            if (action == "type") argument.split("=", limit = 2).let { (label, value) -> compose.type(label, value) }
            else compose.click(argument)
            repeat(40) { compose.waitForIdle(); Thread.sleep(50) }
            show()
        }
        stub.stop()
    }

    private fun show(node: SemanticsNode = compose.onRoot().fetchSemanticsNode()) {
        val config = node.config
        val texts = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" })
        if (texts.isNotEmpty()) println((if (config.getOrNull(SemanticsProperties.Selected) == true) "* " else "") + texts.joinToString(" "))
        node.children.forEach { show(it) }
    }
}
