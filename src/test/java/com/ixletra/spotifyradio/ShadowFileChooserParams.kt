package com.ixletra.spotifyradio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Stand-in for the WebView engine's file chooser result, which Robolectric lacks: the picked Uri, if any. */
@Implements(WebChromeClient.FileChooserParams::class)
class ShadowFileChooserParams {
    companion object {
        @JvmStatic @Implementation
        fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? =
            data?.data?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) }
    }
}
