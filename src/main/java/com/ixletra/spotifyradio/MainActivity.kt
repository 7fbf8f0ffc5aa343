/*
 * Hosts the web player in a full-screen WebView and links it to native playback, widget routes and
 * transport actions. onCreate stacks the WebView, a top progress bar and a splash, configures the
 * WebView, attaches Playback and loads SITE, optionally with a #widget= hash. When a page finishes
 * loading, the splash fades and a polling script is injected that reports title, artist and
 * playing state through Bridge to Playback. Any route or media action that arrived before that
 * point is then applied. Later intents reach openRoute and dispatchMediaAction, which run
 * JavaScript once pageReady is set and otherwise queue in pendingRoute or pendingAction.
 */
package com.ixletra.spotifyradio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import org.json.JSONObject

/**
 * Spotify Radio shell: a chrome-less full-screen WebView over the live site,
 * with the page's now-playing state bridged to native playback.
 */
class MainActivity : Activity() {

    /**
     * SITE is both the start URL and the prefix openRoute checks before changing the hash in
     * place; instance is set in onCreate and cleared in onDestroy.
     */
    companion object {
        const val SITE = "https://spotify-radio.example/"

        /** Live handle to the running activity. */
        @Volatile var instance: MainActivity? = null
    }

    lateinit var webView: WebView
    private lateinit var progress: ProgressBar
    private lateinit var splash: FrameLayout
    /**
     * Set true by the first onPageFinished and never reset here, so later loads still count as
     * ready.
     */
    private var pageReady = false
    private var pendingAction: String? = null   // native action received before page ready
    private var pendingRoute: String? = null    // widget deep-link route to open
    /**
     * Holds the WebView's file-chooser callback between onShowFileChooser and the request-42
     * result in onActivityResult.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    /** JS bridge: the page (via injected observer) pushes now-playing state here. */
    inner class Bridge {
        @JavascriptInterface
        fun reportState(title: String, artist: String, playing: Boolean) {
            // JavaScript interface methods are not called on the UI thread, so the state is posted
            // there before Playback sees it.
            runOnUiThread { Playback.onWebState(this@MainActivity, title, artist, playing) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this   // before anything that can call it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Notification permission is a runtime permission only from Android 13, so older
            // versions skip the request.
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 7)
        }

        // Widget deep link / notification transport action may carry a route to open.
        pendingRoute = routeFrom(intent)
        // Kept until the page has loaded, then replayed from onPageFinished.
        pendingAction = intent?.getStringExtra("mediaAction")

        val root = FrameLayout(this).apply { setBackgroundColor(Color.parseColor("#0A1A10")) }
        webView = WebView(this).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        }
        root.addView(webView)
        progress = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
            // A 3 dp strip pinned to the top edge, drawn over the WebView because it is added
            // after it.
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3), Gravity.TOP)
        }
        root.addView(progress)

        // Splash layer shown until the page has finished loading.
        splash = buildSplash()
        root.addView(splash)
        setContentView(root)

        configureWebView()
        Playback.attach(this)

        val start = pendingRoute?.let { "${SITE}#widget=$it" } ?: SITE
        pendingRoute = null
        if (savedInstanceState != null) {
            // If restoreState brings back no URL, the start URL is loaded; if a URL was restored,
            // it is kept and the start URL with its route is not loaded.
            webView.restoreState(savedInstanceState)
            if (webView.url == null) webView.loadUrl(start)
        } else webView.loadUrl(start)
    }

    /**
     * Converts dp to pixels and truncates; at density 2.75, dp(3) is 8.25, which becomes 8.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    private fun buildSplash(): FrameLayout = FrameLayout(this).apply {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(ImageView(this@MainActivity).apply {
            setImageResource(R.drawable.forest_portrait)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // A translucent tint over the image, below the title text, which is added last.
        addView(View(this@MainActivity).apply { setBackgroundColor(Color.parseColor("#66041A0E")) },
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addView(TextView(this@MainActivity).apply {
            text = "Spotify Radio\nYour music, in the forest"
            setTextColor(Color.WHITE); textSize = 24f; gravity = Gravity.CENTER
            setShadowLayer(6f, 0f, 2f, Color.BLACK)
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private fun configureWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            mediaPlaybackRequiresUserGesture = false   // allow play without a tap
            loadsImagesAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = false
            setSupportZoom(false)
            cacheMode = WebSettings.LOAD_DEFAULT
            // HTTP subresources on the HTTPS site are blocked rather than loaded.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            // Drop the WebView marker and append an app token so the site can detect the native shell.
            userAgentString = userAgentString.replace("; wv", "") + " SpotifyRadioAndroid/2.5"
        }
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webView, true)
        }
        // The name must match window.AndroidBridge in the script that injectObserver runs.
        webView.addJavascriptInterface(Bridge(), "AndroidBridge")
        WebView.setWebContentsDebuggingEnabled(false)

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, req: WebResourceRequest): Boolean =
                handleUrl(req.url)

            // The string overload serves older WebView versions and applies the same routing as
            // the request overload.
            @Deprecated("legacy")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleUrl(Uri.parse(url))

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                progress.visibility = View.GONE
                pageReady = true
                // Runs after every finished load; the script's window.__srBridge guard keeps a
                // second injection into the same document from starting another timer.
                injectObserver()
                if (splash.visibility == View.VISIBLE)
                    // The fade lasts 450 ms, and GONE afterwards takes the splash out of layout
                    // and drawing.
                    splash.animate().alpha(0f).setDuration(450).withEndAction { splash.visibility = View.GONE }.start()
                pendingRoute?.let {
                    pendingRoute = null
                    // JSONObject.quote escapes the route into a JavaScript string literal, so
                    // quotes in it cannot end the statement.
                    view.evaluateJavascript(
                        "location.hash=${JSONObject.quote("widget=$it")};window.dispatchEvent(new HashChangeEvent('hashchange'));", null)
                }
                pendingAction?.let { act ->
                    pendingAction = null
                    // Runs 1200 ms after the load ends; pageReady is true by then, so
                    // dispatchMediaAction clicks the button instead of queueing again.
                    view.postDelayed({ dispatchMediaAction(act) }, 1200)
                }
            }

            override fun onReceivedError(view: WebView, req: WebResourceRequest, err: WebResourceError) {
                // Only main-frame failures bring the splash back at full opacity, and the next
                // finished load fades it out again.
                if (req.isForMainFrame) { splash.visibility = View.VISIBLE; splash.alpha = 1f }
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // Allow CDM/protected media for EME playback (Widevine).
                val grant = request.resources.filter { it == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID }.toTypedArray()
                if (grant.isNotEmpty()) request.grant(grant) else request.deny()
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progress.progress = newProgress
                // The bar hides at 100 and reappears as soon as a new load reports less.
                progress.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>,
                                           params: FileChooserParams): Boolean {
                // A chooser still pending is answered with null before being replaced, so no
                // callback is left without a reply.
                fileCallback?.onReceiveValue(null); fileCallback = callback
                return try {
                    // Returning false when no activity can be started reports that no chooser was
                    // shown.
                    startActivityForResult(params.createIntent(), 42); true
                } catch (e: Exception) { fileCallback = null; false }
            }
        }
    }

    /** Keep the site and Spotify auth/SDK hosts inside the WebView; open other
     *  links externally; hand spotify: deep links to the official app. */
    private fun handleUrl(uri: Uri): Boolean {
        // A URI without a scheme is left to the WebView.
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme == "spotify") {
            // Tries the Spotify app first, then any handler; the result is always true, so the
            // WebView never loads spotify: URIs itself.
            try { startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage("com.spotify.music")) }
            catch (e: Exception) { try { startActivity(Intent(Intent.ACTION_VIEW, uri)) } catch (_: Exception) {} }
            return true
        }
        if (scheme != "http" && scheme != "https") {
            try { startActivity(Intent(Intent.ACTION_VIEW, uri)) } catch (_: Exception) {}
            return true
        }
        val host = (uri.host ?: return false).lowercase()
        // && binds tighter than ||, so open.spotify.com goes outside while other *.spotify.com
        // hosts such as api.spotify.com stay in the WebView.
        val inApp = host == "spotify-radio.example" || host == "accounts.spotify.com" ||
            host.endsWith(".spotify.com") && host != "open.spotify.com" || host == "sdk.scdn.co"
        if (inApp) return false   // let the WebView load it (e.g. OAuth, SDK loader)
        // If no activity handles an external link, false lets the WebView load it instead.
        try { startActivity(Intent(Intent.ACTION_VIEW, uri)); return true } catch (_: Exception) { return false }
    }

    /** Poll the DOM for now-playing state and push it to AndroidBridge. */
    private fun injectObserver() {
        // Every 1500 ms, plus once after 600 ms, the script reads nowTitle, nowArtist and playBtn,
        // and sends empty strings when an element is missing.
        val js = """
            (function(){
              if (window.__srBridge) return; window.__srBridge = true;
              function report(){
                try {
                  var t = document.getElementById('nowTitle');
                  var a = document.getElementById('nowArtist');
                  var b = document.getElementById('playBtn');
                  var playing = !!(b && b.querySelectorAll('rect').length >= 2); // pause icon = 2 rects
                  if (window.AndroidBridge) AndroidBridge.reportState(
                    t ? t.textContent : '', a ? a.textContent : '', playing);
                } catch(e) {}
              }
              setInterval(report, 1500); setTimeout(report, 600);
            })();
        """.trimIndent()
        webView.evaluateJavascript(js, null)
    }

    /** Map a native transport action to the in-page web player's button. */
    fun dispatchMediaAction(action: String) {
        // toggle, play and pause all click the same button, so the outcome depends on the page's
        // current state; unknown actions return without being queued.
        val id = when (action) {
            "toggle", "play", "pause" -> "playBtn"
            "next" -> "nextBtnMini"
            "prev" -> "prevBtn"
            else -> return
        }
        // Only the latest early action is kept; onPageFinished replays it after load.
        if (!pageReady) { pendingAction = action; return }
        // The id comes only from the fixed set above, so it is interpolated without escaping.
        webView.evaluateJavascript("(function(){var b=document.getElementById('$id');if(b)b.click();})();", null)
    }

    /** Navigate to a widget-deep-linked route inside the app. */
    fun openRoute(route: String) {
        // The hash is changed in place only when the page is ready and on SITE; the explicit
        // hashchange event makes listeners run even when the hash is already the same.
        if (pageReady && (webView.url ?: "").startsWith(SITE)) {
            webView.evaluateJavascript(
                "location.hash=${JSONObject.quote("widget=$route")};window.dispatchEvent(new HashChangeEvent('hashchange'));", null)
        } else {
            // Kept so onPageFinished sets the hash again once the new load completes.
            pendingRoute = route
            webView.loadUrl("$SITE#widget=$route")
        }
    }

    private fun routeFrom(intent: Intent?): String? {
        intent?.getStringExtra("route")?.let { return it }
        val data = intent?.data ?: return null
        if (data.scheme == "spotifyradio") return data.getQueryParameter("route") ?: data.pathSegments.firstOrNull()
        return null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes getIntent return the newest intent instead of the one that created the activity.
        setIntent(intent)
        routeFrom(intent)?.let { openRoute(it) }
        intent.getStringExtra("mediaAction")?.let { dispatchMediaAction(it) }
    }

    @Deprecated("legacy")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 42) {
            // parseResult gives null on cancel, which still answers the pending callback.
            val result = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            fileCallback?.onReceiveValue(result); fileCallback = null
        }
    }

    @Deprecated("legacy")
    override fun onBackPressed() {
        // With no history left, the task goes to the background, so the activity and its WebView
        // stay alive.
        if (webView.canGoBack()) webView.goBack() else moveTaskToBack(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the WebView's history so onCreate can restore it.
        super.onSaveInstanceState(outState); webView.saveState(outState)
    }

    override fun onDestroy() {
        // Cleared only if no newer activity has already replaced the handle.
        if (instance === this) instance = null
        Playback.detach()
        // Playback is detached before the WebView it was attached through is destroyed.
        webView.destroy()
        super.onDestroy()
    }
}
