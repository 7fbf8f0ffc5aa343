package com.ixletra.spotifyradio

import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command: Robolectric plays the phone. Starts MainActivity (-Dlaunch= a spotifyradio:// URI or a route,
 * else the launcher intent), places the seven widgets, loads the page, passes -Dstate=title|artist|playing
 * to AndroidBridge.reportState, presses -Dpress=prev|toggle|next|stop on the notification, and prints what shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test fun run() {
        val app = RuntimeEnvironment.getApplication()
        val launch = System.getProperty("launch").orEmpty()
        val intent = when {
            launch.startsWith("spotifyradio:") -> Intent(Intent.ACTION_VIEW, Uri.parse(launch))
            launch.isNotEmpty() -> Intent().putExtra("route", launch)
            else -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }.setClass(app, MainActivity::class.java)
        val widgets = listOf(DailyMixWidget::class.java, DevicePickerWidget::class.java, ForestClockWidget::class.java,
            LastPlayedWidget::class.java, LikedSongsWidget::class.java, LyricsWidget::class.java, MoodChipsWidget::class.java)
            .associateWith { shadowOf(AppWidgetManager.getInstance(app)).run { getViewFor(createWidget(it, R.layout.widget_daily_mix))!! } }
        val a = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val web = shadowOf(a.webView)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        var js: String? = null
        fun show(what: String) {
            shadowOf(Looper.getMainLooper()).idle()
            println("== $what\nURL: ${a.webView.url}")
            if (web.lastEvaluatedJavascript != js) println("JS ran: ${web.lastEvaluatedJavascript.also { js = it }}")
            val n = notifications.allNotifications
            for (it in n) println("Notification: ${it.extras.getString(Notification.EXTRA_TITLE)} / ${it.extras.getString(Notification.EXTRA_TEXT)}" +
                " [${it.actions.joinToString { it.title }}]")
            if (n.isEmpty()) println("Notification: none")
            for ((cls, v) in widgets) println("Widget ${cls.simpleName}: ${texts(v)}" +
                listOf(R.id.btnPrev, R.id.btnPlay, R.id.btnNext).mapNotNull { v.findViewById<ImageView>(it) }
                    .joinToString("") { " [${app.resources.getResourceEntryName(shadowOf(it.drawable).createdFromResId)}]" })
        }
        println("Splash: ${texts(a.window.decorView)}")
        show("started")
        pageLoaded(a)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200))
        show("page loaded")
        System.getProperty("state")?.split("|")?.let {
            (web.getJavascriptInterface("AndroidBridge") as MainActivity.Bridge).reportState(it[0], it[1], it[2].toBoolean())
            show("page reported $it")
        }
        System.getProperty("press")?.let { press ->
            val n = notifications.allNotifications.single()
            (if (press == "stop") n.deleteIntent else n.actions[listOf("prev", "toggle", "next").indexOf(press)].actionIntent).send()
            show("pressed $press")
        }
    }
}

/** Every text that a view shows, in order. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> listOf()
}

/** What the WebView engine does when the page has loaded: it records the page in its history and tells the client. */
fun pageLoaded(a: MainActivity) = shadowOf(a.webView).run {
    pushEntryToHistory(a.webView.url); webViewClient.onPageFinished(a.webView, a.webView.url)
}
