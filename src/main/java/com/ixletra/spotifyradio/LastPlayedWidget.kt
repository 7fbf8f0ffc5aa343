/*
 * Passes Widgets.Spec this layout and the "recent" key, and BaseWidget builds each widget instance
 * from that spec.
 */
package com.ixletra.spotifyradio

class LastPlayedWidget : BaseWidget(Widgets.Spec(R.layout.widget_last_played, "recent"))
