package com.ixletra.spotifyradio

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/** Shared behaviour: build this widget's RemoteViews and apply it. */
abstract class BaseWidget(private val spec: Widgets.Spec) : AppWidgetProvider() {
    override fun onUpdate(ctx: Context, mgr: AppWidgetManager, ids: IntArray) {
        for (id in ids) mgr.updateAppWidget(id, Widgets.build(ctx, spec, id))
    }
}
