/*
 * Runs the real app interactively from a terminal inside a Robolectric test. run starts
 * MainActivity, then loops: it settles, prints the screen and what was handed to other apps, and
 * reads one command line. printScreen renumbers the tappable nodes into numbered each time, so
 * "tap N" always refers to the last printed screen. toasts and clip remember what was already
 * reported, so each new toast and clipboard change prints once.
 */
package com.elvatra.uxmal

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.system.exitProcess

/**
 * The start: MainActivity under Robolectric, its host here, used from the terminal. After start and after
 * each line it prints the texts on screen (`N [x]` can be tapped, a switch adds on or off, "label: value" is a
 * field) and what the app handed to other apps (`>` lines). Lines: `tap TEXT`, `tap N`, `type LABEL=VALUE`,
 * `back`, `pull`, `restart`; end of input, or the app closing, ends the run.
 */
@RunWith(RobolectricTestRunner::class)
class TryApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Replaced on every start, so commands after a restart act on the new launch.
     */
    private lateinit var app: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * Semantics node ids of the numbered lines; number N is at position N − 1.
     */
    private val numbered = mutableListOf<Int>()
    /**
     * How many toasts have already been reported.
     */
    private var toasts = 0
    /**
     * The last clipboard text reported; it is null until something is copied.
     */
    private var clip: CharSequence? = null

    @Test
    fun run() {
        val input = System.`in`.bufferedReader()
        start()
        // activity is the one captured by start, and the loop stops once it is finishing.
        while (!activity.isFinishing) {
            settle()
            printScreen()
            printHandedOn()
            // End of input returns null, which ends the run.
            val line = input.readLine()?.trim() ?: break
            // A failing command prints only the first line of its error, and the loop goes on.
            runCatching {
                when {
                    line.startsWith("tap ") -> line.drop(4).let { target ->
                        val id = target.toIntOrNull()?.let { numbered.getOrNull(it - 1) }
                        if (id != null) rule.onNode(SemanticsMatcher("node $target") { it.id == id }).click()
                        else rule.onAllNodes(hasText(target) or hasContentDescription(target)).onFirst().click()
                    }
                    // Splits only at the first "=", so the value may contain "=". With no "=" the
                    // destructuring throws, and the error is printed.
                    line.startsWith("type ") -> line.drop(5).split("=", limit = 2).let { (label, value) ->
                        rule.onAllNodes(hasSetTextAction() and hasText(label)).onFirst()
                            .apply { runCatching { performScrollTo() } }.performTextReplacement(value)
                    }
                    line == "back" -> app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                    // Swipes the whole root from its middle to its bottom edge, which a
                    // pull-to-refresh container reads as a pull.
                    line == "pull" -> rule.onAllNodes(isRoot()).onFirst()
                        .performTouchInput { swipeDown(centerY, bottom) }
                    line == "restart" -> { // the stored settings and session stay; the splash shows first
                        app.close()
                        start()
                        // Only two short steps, so the screen printed here is the first one shown.
                        // The loop then settles fully and prints again.
                        settle(2)
                        printScreen()
                    }
                    else -> println("? tap TEXT | tap N | type LABEL=VALUE | back | pull | restart")
                }
            }.onFailure { println("! " + it.message.orEmpty().lineSequence().first()) }
        }
        if (activity.isFinishing) println("---- the app closed")
    }

    private fun start() {
        // onActivity captures the newly launched activity into activity.
        app = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
    }

    /** Clicks through the node's click action where it has one: a shown node may lie outside a small dialog. */
    private fun SemanticsNodeInteraction.click() {
        // Invoking OnClick directly skips hit testing. The touch fallback serves nodes without an
        // enabled click action.
        if (fetchSemanticsNode().config.tappable()) performSemanticsAction(SemanticsActions.OnClick)
        else apply { runCatching { performScrollTo() } }.performClick()
    }

    /**
     * Also decides which printed lines get numbers.
     */
    private fun SemanticsConfiguration.tappable() =
        SemanticsActions.OnClick in this && SemanticsProperties.Disabled !in this

    /** Network answers arrive on other threads, and the app's own delays run on the test clock: let both pass. */
    private fun settle(steps: Int = 15) = repeat(steps) {
        // Each step sleeps 100 ms of real time and advances the compose clock by 200 ms, so the
        // default 15 steps give 1.5 s real and 3 s of app time.
        Thread.sleep(100)
        rule.mainClock.advanceTimeBy(200)
        rule.waitForIdle()
    }

    private fun printScreen() {
        println("----")
        // Numbers restart at 1 on every print.
        numbered.clear()
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { print(it) }
    }

    private fun print(node: SemanticsNode) {
        // Returning here also skips all children, so nothing inside the drawer is printed or
        // numbered.
        if (node.positionInRoot.x + node.size.width <= 0f) return // the closed drawer waits off screen
        val config = node.config
        // Text and content description join into one label, so an icon-only button prints its
        // description.
        val texts = (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")
        val field = config.getOrNull(SemanticsProperties.EditableText)
        val toggle = config.getOrNull(SemanticsProperties.ToggleableState)
        when {
            // Editable fields get no number; they are reached with type.
            field != null -> println("$texts: $field")
            config.tappable() || toggle != null -> {
                numbered += node.id
                // Toggle state prints as on or off, and a selected node adds "selected"; an
                // unlabelled switch prints as "3 [Switch] on", using its role as the label.
                val state = toggle?.let { if (it == ToggleableState.On) " on" else " off" }.orEmpty() +
                    if (config.getOrNull(SemanticsProperties.Selected) == true) " selected" else ""
                val label = texts.ifEmpty { config.getOrNull(SemanticsProperties.Role)?.toString().orEmpty() }
                println("${numbered.size} [$label]$state")
            }
            texts.isNotEmpty() -> println(texts)
        }
        // Children are always visited, so nested nodes print after their parent in tree order.
        node.children.forEach { print(it) }
    }

    /** The activities the app started, its toasts and a new clipboard text: what it hands to other apps. */
    private fun printHandedOn() {
        val application = activity.application
        // nextStartedActivity removes each intent it returns and gives null when none are left,
        // which ends the sequence, so each start prints once.
        generateSequence { shadowOf(application).nextStartedActivity }.forEach { println("> started ${describe(it)}") }
        // Compares with the count seen last time; if several toasts arrived, only the latest text
        // is printed.
        if (ShadowToast.shownToastCount() > toasts) println("> toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        val text = application.getSystemService(ClipboardManager::class.java)?.primaryClip?.getItemAt(0)?.text
        // A change back to null is printed too.
        if (text != clip) println("> clipboard: $text")
        clip = text
    }

    private fun describe(intent: Intent): String {
        // Extras are sorted by key, and only text, array and nested intent values are kept, so a
        // chooser prints the intent it wraps in brackets.
        val extras = intent.extras?.let { bundle ->
            bundle.keySet().sorted().mapNotNull { key ->
                @Suppress("DEPRECATION")
                when (val value = bundle.get(key)) {
                    is CharSequence -> "$key=$value"
                    is Array<*> -> "$key=${value.joinToString()}"
                    is Intent -> "$key=(${describe(value)})"
                    else -> null
                }
            }
        }.orEmpty()
        // Action and data address come first, and a missing one is skipped.
        return (listOfNotNull(intent.action, intent.dataString) + extras).joinToString(" ")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Running the class through JUnitCore applies the Robolectric runner and the compose
            // rule, as in a normal test run.
            val result = JUnitCore.runClasses(TryApp::class.java)
            result.failures.forEach { println(it.trace) }
            // Exits with code 0 when the run succeeded and 1 when it failed.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
