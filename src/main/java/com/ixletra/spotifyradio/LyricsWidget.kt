/*
 * Passes Widgets.Spec this layout and the "lyrics" key, and BaseWidget builds each widget instance
 * from that spec.
 */
package com.ixletra.spotifyradio

class LyricsWidget : BaseWidget(Widgets.Spec(R.layout.widget_lyrics, "lyrics"))
