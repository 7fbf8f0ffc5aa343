/*
 * Passes Widgets.Spec this layout, the "nowplaying" key and false, and BaseWidget builds each
 * widget instance from that spec.
 */
package com.ixletra.spotifyradio

class ForestClockWidget : BaseWidget(Widgets.Spec(R.layout.widget_forest_clock, "nowplaying", false))
