/*
 * Passes Widgets.Spec this layout and the "mood" key, and BaseWidget builds each widget instance
 * from that spec.
 */
package com.ixletra.spotifyradio

class MoodChipsWidget : BaseWidget(Widgets.Spec(R.layout.widget_mood_chips, "mood"))
