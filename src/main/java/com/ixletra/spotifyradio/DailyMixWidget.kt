/*
 * Passes Widgets.Spec this layout and the "dailymix" key, and BaseWidget builds each widget
 * instance from that spec.
 */
package com.ixletra.spotifyradio

class DailyMixWidget : BaseWidget(Widgets.Spec(R.layout.widget_daily_mix, "dailymix"))
