/*
 * Passes Widgets.Spec this layout and the "devices" key, and BaseWidget builds each widget
 * instance from that spec.
 */
package com.ixletra.spotifyradio

class DevicePickerWidget : BaseWidget(Widgets.Spec(R.layout.widget_device_picker, "devices"))
