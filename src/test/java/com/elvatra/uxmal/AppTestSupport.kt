/*
 * Shared test support. Api is a process-wide fake built on MockWebServer: it records every request
 * and answers with canned JSON. launchApp starts MainActivity past the welcome screen, and
 * ComposeTestRule helpers find nodes by text or content description. The helpers poll while
 * advancing the Compose test clock, because API answers arrive on other threads and the app's
 * delays run on the virtual clock. A test calls Api.reset, optionally writes preferences, then
 * calls launchApp, then uses tap, type and waitForText.
 */
package com.elvatra.uxmal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.data.session.UserSession
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** One request the app sent: the last path segment, the query and the form fields together. */
data class Sent(val path: String, val params: Map<String, String>)

/**
 * The API for the tests: a MockWebServer that the app reaches through uxmal.api.url. Each test puts the JSON
 * answer of a path (or of "path?action=x") in [answers]; [sent] records what the app sent.
 */
object Api {
    /**
     * Thread-safe collections, because the dispatcher fills them on the server's threads while
     * tests read and clear them on the test thread.
     */
    val answers = ConcurrentHashMap<String, String>()
    val sent = CopyOnWriteArrayList<Sent>()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // Parses the body as a URL-encoded form. Pieces without '=' are dropped, and limit
                // 2 keeps any later '=' inside the value.
                val form = request.body.readUtf8().split("&").filter { "=" in it }.associate {
                    val (k, v) = it.split("=", limit = 2)
                    java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
                }
                // Form fields are added after the query parameters, so a form field replaces a
                // query parameter of the same name.
                val params = url.queryParameterNames.associateWith { url.queryParameter(it).orEmpty() } + form
                val path = url.pathSegments.last()
                sent += Sent(path, params)
                // An answer keyed with the action wins: for a request with action=list, the key
                // "path?action=list" is tried before the bare path. A path with no answer at all
                // gets a 404.
                val body = answers["$path?action=${params["action"]}"] ?: answers[path] ?: return MockResponse().setResponseCode(404)
                return MockResponse().setHeader("Content-Type", "application/json").setBody(body)
            }
        }
        start()
    }

    /**
     * Runs on first access to Api, after server has been started, because object properties
     * initialise in order; this points the app at the fake.
     */
    init {
        System.setProperty("uxmal.api.url", server.url("/api/").toString())
    }

    /**
     * Each test starts with empty events and allies lists and an analytics endpoint that accepts
     * everything. The pairs passed in can override these defaults, since putAll runs last.
     */
    fun reset(vararg pairs: Pair<String, String>) {
        answers.clear()
        sent.clear()
        answers["events.php"] = """{"ok":true,"items":[]}"""
        answers["allies.php"] = """{"ok":true,"items":[]}"""
        answers["app_analytics.php"] = """{"ok":true}"""
        answers.putAll(pairs)
    }

    fun sent(path: String) = sent.filter { it.path == path }
}

val context: Context get() = ApplicationProvider.getApplicationContext()

/** Starts MainActivity as a person finds it: after the welcome, signed in as [user] unless it is null. */
fun launchApp(user: UserSession? = UserSession(7, "Ana Demo", "ana@uxmal.test", "user")): ActivityScenario<MainActivity> {
    Api.sent.size // starts the server and points the app at it before RetrofitClient is first used
    // commit rather than apply, so the flag is on disk before the activity reads it and the
    // welcome screen is skipped.
    context.getSharedPreferences("uxmal_app_settings", Context.MODE_PRIVATE).edit()
        .putBoolean("welcome_completed", true).commit()
    // Saved before launch, so the activity starts already signed in.
    if (user != null) AppSession(context).saveLogin(user)
    return ActivityScenario.launch(MainActivity::class.java)
}

/** Lets the app's delays run on the test clock and the answers of the API arrive, until [text] shows. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) {
    // At most 100 rounds, each advancing the test clock 100 ms and sleeping 30 ms of real time.
    // That is about 10 s of virtual time and 3 s of real time before the helper gives up.
    repeat(100) {
        mainClock.advanceTimeBy(100)
        waitForIdle()
        if (onAllNodes(hasText(text, substring) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()) return
        Thread.sleep(30)
    }
    throw AssertionError("'$text' never showed")
}

fun ComposeTestRule.all(text: String, substring: Boolean = false): SemanticsNodeInteractionCollection =
    onAllNodes(hasText(text, substring) or hasContentDescription(text))

fun ComposeTestRule.tap(text: String) {
    waitForText(text)
    all(text).onFirst().performScrollToIfPossible().performClick()
    waitForIdle()
}

/**
 * performScrollTo throws for a node with no scrollable parent; runCatching ignores that, so one
 * helper serves nodes both inside and outside scrolling containers.
 */
private fun androidx.compose.ui.test.SemanticsNodeInteraction.performScrollToIfPossible() =
    apply { runCatching { performScrollTo() } }

fun ComposeTestRule.type(label: String, value: String) {
    waitForText(label)
    // Matches editable nodes whose text includes the label and appends the value to the first one.
    // Whatever the field already holds stays in front of the new input.
    onAllNodes(hasSetTextAction() and hasText(label)).onFirst().performScrollToIfPossible().performTextInput(value)
}

/** Opens a drawer route as a person does: the menu, then the route's label. */
fun ComposeTestRule.openRoute(label: String) {
    tap("Abrir menú")
    // Drawer entries show their labels in upper case, so the label is upper-cased before the tap.
    tap(label.uppercase())
}

/** Whether the activity's window holds a view of [type]: a video player's view shows only once it plays. */
fun ActivityScenario<MainActivity>.hasView(type: Class<out View>): Boolean {
    // Searches the view tree depth first, starting from the window's decor view.
    fun View.holds(): Boolean = type.isInstance(this) || (this is ViewGroup && children.any { it.holds() })
    var found = false
    // onActivity runs the block on the main thread and waits for it to finish, so found is set
    // before it is returned.
    onActivity { found = it.window.decorView.holds() }
    return found
}
