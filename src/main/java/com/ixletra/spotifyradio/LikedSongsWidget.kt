/*
 * Passes Widgets.Spec this layout and the "liked" key, and BaseWidget builds each widget instance
 * from that spec.
 */
package com.ixletra.spotifyradio

class LikedSongsWidget : BaseWidget(Widgets.Spec(R.layout.widget_liked_songs, "liked"))
