package com.ixletra.spotifyradio

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFileChooserParams::class])
class AppTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val shadowApp get() = shadowOf(app)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun launch(intent: Intent = Intent()) =
        Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).setup()
            .also { shadowApp.clearNextStartedActivities() }

    private fun ready(a: MainActivity) = a.also { pageLoaded(it) }
    private fun js(a: MainActivity) = shadowOf(a.webView).lastEvaluatedJavascript
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun place(cls: Class<out BaseWidget>, layout: Int) = shadowOf(AppWidgetManager.getInstance(app)).let {
        it.getViewFor(it.createWidget(cls, layout))!!
    }

    @Test fun launchLoadsSiteWithSplashAndAsksForNotifications() {
        val a = launch().get()
        assertEquals(MainActivity.SITE, shadowOf(a.webView).lastLoadedUrl)
        assertEquals(listOf("Spotify Radio\nYour music, in the forest"), texts(a.window.decorView))
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(a).lastRequestedPermission.requestedPermissions.single())
    }

    @Test fun routesFromExtraUriAndNewIntent() {
        assertEquals("${MainActivity.SITE}#widget=liked", shadowOf(launch(Intent().putExtra("route", "liked")).get().webView).lastLoadedUrl)
        val c = launch(Intent(Intent.ACTION_VIEW, Uri.parse("spotifyradio://open/mood")))
        assertEquals("${MainActivity.SITE}#widget=mood", shadowOf(c.get().webView).lastLoadedUrl)
        c.newIntent(Intent().putExtra("route", "devices"))   // page not ready: loads the route
        assertEquals("${MainActivity.SITE}#widget=devices", shadowOf(c.get().webView).lastLoadedUrl)
        fun hash(r: String) = "location.hash=\"widget=$r\";window.dispatchEvent(new HashChangeEvent('hashchange'));"
        c.newIntent(Intent().putExtra("route", "80's"))   // a quote stays part of the route once the page has loaded
        ready(c.get()); assertEquals(hash("80's"), js(c.get()))
        c.newIntent(Intent().putExtra("route", "lyrics"))   // ready: sets the hash
        assertEquals(hash("lyrics"), js(c.get()))
        c.newIntent(Intent().putExtra("route", "rock'n'roll")); assertEquals(hash("rock'n'roll"), js(c.get()))
    }

    @Test fun mediaActionClicksOnceThePageIsReady() {
        val a = launch(Intent().putExtra("mediaAction", "next")).get()
        assertFalse((js(a) ?: "").contains("click"))
        ready(a); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertTrue(js(a).contains("getElementById('nextBtnMini')") && js(a).contains("b.click()"))
    }

    @Test fun linksStayInAppOrLeaveIt() {
        val a = launch().get(); val client = shadowOf(a.webView).webViewClient
        @Suppress("DEPRECATION") fun open(url: String) = client.shouldOverrideUrlLoading(a.webView, url)
        assertFalse(open("https://spotify-radio.example/queue"))
        assertFalse(open("https://accounts.spotify.com/authorize"))
        assertFalse(open("https://sdk.scdn.co/spotify-player.js"))
        assertNull(shadowApp.nextStartedActivity)
        assertTrue(open("spotify:track:1"))
        assertEquals("com.spotify.music", shadowApp.nextStartedActivity.`package`)
        assertTrue(open("https://open.spotify.com/track/1"))
        assertEquals(Uri.parse("https://open.spotify.com/track/1"), shadowApp.nextStartedActivity.data)
    }

    @Test fun fileChooserHandsResultBack() {
        val a = launch().get(); var got: Array<Uri>? = null
        val pick = Intent(Intent.ACTION_GET_CONTENT)
        assertTrue(shadowOf(a.webView).webChromeClient.onShowFileChooser(a.webView, ValueCallback { got = it },
            object : WebChromeClient.FileChooserParams() {
                override fun getMode() = MODE_OPEN
                override fun getAcceptTypes() = arrayOf("*/*")
                override fun isCaptureEnabled() = false
                override fun getTitle() = null
                override fun getFilenameHint() = null
                override fun createIntent() = pick
            }))
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://x/1")))
        assertEquals(Uri.parse("content://x/1"), got!!.single())
    }

    @Suppress("DEPRECATION")
    @Test fun backGoesBackElseMovesTaskBack() {
        val a = launch().get()
        shadowOf(a.webView).setCanGoBack(true); a.onBackPressed()
        assertEquals(1, shadowOf(a.webView).goBackInvocations); assertFalse(shadowOf(a).isTaskMovedToBack)
        shadowOf(a.webView).setCanGoBack(false); a.onBackPressed()
        assertTrue(shadowOf(a).isTaskMovedToBack)
    }

    @Test fun stateIsSavedAndRestored() {
        val c = launch(); c.get().openRoute("recent"); ready(c.get())
        c.recreate()
        assertEquals("${MainActivity.SITE}#widget=recent", c.get().webView.url)
    }

    @Test fun onlyProtectedMediaIsGranted() {
        val a = launch().get(); val granted = mutableListOf<String>(); var denied = 0
        fun ask(vararg res: String) = shadowOf(a.webView).webChromeClient.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse(MainActivity.SITE)
            override fun getResources() = res
            override fun grant(r: Array<String>) { granted += r }
            override fun deny() { denied++ }
        })
        ask(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID, PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        ask(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        assertEquals(listOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID), granted); assertEquals(1, denied)
    }

    @Test fun eachWidgetOpensItsOwnRoute() {
        val routes = mapOf(DailyMixWidget::class.java to "dailymix", DevicePickerWidget::class.java to "devices",
            ForestClockWidget::class.java to "nowplaying", LastPlayedWidget::class.java to "recent",
            LikedSongsWidget::class.java to "liked", LyricsWidget::class.java to "lyrics", MoodChipsWidget::class.java to "mood")
        val views = routes.keys.associateWith { place(it, R.layout.widget_daily_mix) }
        for ((cls, route) in routes) {
            views[cls]!!.findViewById<android.view.View>(R.id.widgetRoot)!!.performClick()
            val started = shadowApp.nextStartedActivity
            assertEquals(MainActivity::class.java.name, started.component!!.className)
            assertEquals(route, started.getStringExtra("route"))
        }
    }

    @Test fun widgetControlsReachReceiverAndFollowState() {
        val view = place(LikedSongsWidget::class.java, R.layout.widget_liked_songs)
        assertEquals("Spotify Radio", view.findViewById<TextView>(R.id.wTitle)!!.text.toString())
        view.findViewById<ImageView>(R.id.btnPrev)!!.performClick()
        val sent = shadowApp.broadcastIntents.last()
        assertEquals(MediaActionReceiver::class.java.name, sent.component!!.className)
        assertEquals("prev", sent.getStringExtra("action"))
        Playback.onWebState(app, "Song A", "Band", true)
        assertEquals(R.drawable.ic_pause, shadowOf(view.findViewById<ImageView>(R.id.btnPlay)!!.drawable).createdFromResId)
        Playback.onWebState(app, "Song A", "Band", false)
        assertEquals(R.drawable.ic_play, shadowOf(view.findViewById<ImageView>(R.id.btnPlay)!!.drawable).createdFromResId)
        val clock = place(ForestClockWidget::class.java, R.layout.widget_forest_clock)
        assertNull(clock.findViewById(R.id.btnPlay)); assertEquals("Band", clock.findViewById<TextView>(R.id.wSub)!!.text.toString())
    }

    @Test fun reportedStatePostsNotificationAndUpdatesWidgets() {
        val view = place(LyricsWidget::class.java, R.layout.widget_lyrics)
        val a = launch().get()
        (shadowOf(a.webView).getJavascriptInterface("AndroidBridge") as MainActivity.Bridge).reportState("Song B", "Choir", true)
        val n = notifications.allNotifications.single()
        assertEquals("Song B", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Choir", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("Previous", "Pause", "Next"), n.actions.map { it.title.toString() })
        assertEquals("Song B", view.findViewById<TextView>(R.id.wTitle)!!.text.toString())
    }

    @Test fun notificationActionsReachThePageOrStartTheApp() {
        val a = ready(launch().get())
        Playback.onWebState(app, "Song C", "Duo", true)
        val n = notifications.allNotifications.single()
        for ((i, button) in listOf("prevBtn", "playBtn", "nextBtnMini").withIndex()) {
            n.actions[i].actionIntent.send(); idle()
            assertTrue(js(a).contains("getElementById('$button')"))
        }
        n.deleteIntent.send(); idle()
        assertTrue(notifications.allNotifications.isEmpty())
        assertTrue(js(a).contains("getElementById('playBtn')"))   // stop paused the playing page
        MainActivity.instance = null
        n.actions[2].actionIntent.send(); idle()
        val started = shadowApp.nextStartedActivity
        assertEquals("next", started.getStringExtra("mediaAction"))
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
