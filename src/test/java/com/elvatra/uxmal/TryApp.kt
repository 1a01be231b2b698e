package com.elvatra.uxmal

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/**
 * The start: MainActivity under Robolectric, its host here, used from the terminal. After start and after
 * each line it prints the texts on screen ([x] can be tapped, "label: value" is a field). Lines:
 * `tap TEXT`, `type LABEL=VALUE`, `back`; end of input ends the run.
 */
@RunWith(RobolectricTestRunner::class)
class TryApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val input = System.`in`.bufferedReader()
        while (true) {
            settle()
            printScreen()
            val line = input.readLine()?.trim() ?: break
            runCatching {
                when {
                    line.startsWith("tap ") -> rule.onAllNodes(hasText(line.drop(4)) or hasContentDescription(line.drop(4)))
                        .onFirst().apply { runCatching { performScrollTo() } }.performClick()
                    line.startsWith("type ") -> line.drop(5).split("=", limit = 2).let { (label, value) ->
                        rule.onAllNodes(hasSetTextAction() and hasText(label)).onFirst()
                            .apply { runCatching { performScrollTo() } }.performTextReplacement(value)
                    }
                    line == "back" -> rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                    else -> println("? tap TEXT | type LABEL=VALUE | back")
                }
            }.onFailure { println("! " + it.message.orEmpty().lineSequence().first()) }
        }
    }

    /** Network answers arrive on other threads, and the app's own delays run on the test clock: let both pass. */
    private fun settle() = repeat(15) {
        Thread.sleep(100)
        rule.mainClock.advanceTimeBy(200)
        rule.waitForIdle()
    }

    private fun printScreen() {
        println("----")
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { print(it) }
    }

    private fun print(node: SemanticsNode) {
        if (node.positionInRoot.x + node.size.width <= 0f) return // the closed drawer waits off screen
        val config = node.config
        val texts = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        val field = config.getOrNull(SemanticsProperties.EditableText)
        when {
            field != null -> println("${texts.joinToString(" ")}: $field")
            texts.isNotEmpty() && SemanticsActions.OnClick in config -> println("[${texts.joinToString(" ")}]")
            texts.isNotEmpty() -> println(texts.joinToString(" "))
        }
        node.children.forEach { print(it) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(TryApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
