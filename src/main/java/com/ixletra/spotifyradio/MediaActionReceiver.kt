package com.ixletra.spotifyradio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Handles remote (notification / lock-screen) transport actions and hands
 * them to Playback.
 */
class MediaActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getStringExtra("action") ?: return) {
            "toggle", "next", "prev" ->
                Playback.dispatch(context, intent.getStringExtra("action")!!)
            "stop" -> Playback.stop(context)
        }
    }
}
