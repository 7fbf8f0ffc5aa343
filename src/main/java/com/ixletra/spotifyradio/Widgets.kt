package com.ixletra.spotifyradio

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

/** Builds every widget's RemoteViews from its spec and the now-playing state. */
object Widgets {
    class Spec(val layout: Int, val route: String, val controls: Boolean = true)

    fun build(ctx: Context, spec: Spec, id: Int): RemoteViews = RemoteViews(ctx.packageName, spec.layout).apply {
        // Each widget its own request code, so that routes don't overwrite one another.
        val open = Intent(ctx, MainActivity::class.java).putExtra("route", spec.route)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        setOnClickPendingIntent(R.id.widgetRoot, PendingIntent.getActivity(ctx, id, open,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        setTextViewText(R.id.wTitle, Playback.title.ifEmpty { ctx.getString(R.string.app_name) })
        setTextViewText(R.id.wSub, Playback.artist)
        if (spec.controls) {
            setOnClickPendingIntent(R.id.btnPrev, Playback.action(ctx, "prev"))
            setOnClickPendingIntent(R.id.btnPlay, Playback.action(ctx, "toggle"))
            setOnClickPendingIntent(R.id.btnNext, Playback.action(ctx, "next"))
            setImageViewResource(R.id.btnPlay, if (Playback.playing) R.drawable.ic_pause else R.drawable.ic_play)
        }
    }
}
