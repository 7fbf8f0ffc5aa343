package com.ixletra.spotifyradio;

public final class R {

    private R() {}

    public static final class layout {
        private layout() {}

        public static int widget_now_playing_4x4 = 0x7f04000a;
        public static int widget_now_playing_4x2 = 0x7f040009;
        public static int widget_now_playing_2x2 = 0x7f040008;
        public static int widget_liked_songs = 0x7f040004;
        public static int widget_new_releases = 0x7f040007;
        public static int widget_queue = 0x7f04000e;
        public static int widget_playlist_c = 0x7f04000d;
        public static int widget_playlist_b = 0x7f04000c;
        public static int widget_playlist_a = 0x7f04000b;
        public static int widget_lyrics = 0x7f040005;
        public static int widget_daily_mix = 0x7f040000;
        public static int widget_device_picker = 0x7f040001;
        public static int widget_stats = 0x7f040012;
        public static int widget_last_played = 0x7f040003;
        public static int widget_top_artists = 0x7f040013;
        public static int widget_top_tracks = 0x7f040014;
        public static int widget_visualizer = 0x7f040015;
        public static int widget_sleep_timer = 0x7f040011;
        public static int widget_radio_start = 0x7f04000f;
        public static int widget_mood_chips = 0x7f040006;
        public static int widget_search = 0x7f040010;
        public static int widget_forest_clock = 0x7f040002;
    }

    public static final class drawable {
        private drawable() {}

        public static int glass_pill_accent = 0x7f020009;
        public static int glass_pill = 0x7f020008;
        public static int glass_panel = 0x7f020007;
        public static int glass_circle_accent = 0x7f020006;
        public static int glass_circle = 0x7f020005;
        public static int glass_chip = 0x7f020004;
        public static int glass_bar = 0x7f020003;
        public static int glass_row = 0x7f02000a;
        public static int widget_frame = 0x7f020029;
        public static int widget_scrim = 0x7f02002a;
        public static int splash_bg = 0x7f020028;
        public static int preview_playlist_c = 0x7f02001f;
        public static int preview_playlist_b = 0x7f02001e;
        public static int forest_bg = 0x7f020000;
        public static int forest_portrait = 0x7f020001;
        public static int forest_wide = 0x7f020002;
        public static int ic_launcher_foreground = 0x7f02000b;
        public static int ic_music = 0x7f02000c;
        public static int ic_next = 0x7f02000d;
        public static int ic_pause = 0x7f02000e;
        public static int ic_play = 0x7f02000f;
        public static int ic_prev = 0x7f020010;
        public static int ic_search = 0x7f020011;
        public static int preview_daily_mix = 0x7f020012;
        public static int preview_device_picker = 0x7f020013;
        public static int preview_forest_clock = 0x7f020014;
        public static int preview_last_played = 0x7f020015;
        public static int preview_liked_songs = 0x7f020016;
        public static int preview_lyrics = 0x7f020017;
        public static int preview_mood_chips = 0x7f020018;
        public static int preview_new_releases = 0x7f020019;
        public static int preview_now_playing_2x2 = 0x7f02001a;
        public static int preview_now_playing_4x2 = 0x7f02001b;
        public static int preview_now_playing_4x4 = 0x7f02001c;
        public static int preview_playlist_a = 0x7f02001d;
        public static int preview_queue = 0x7f020020;
        public static int preview_radio_start = 0x7f020021;
        public static int preview_search = 0x7f020022;
        public static int preview_sleep_timer = 0x7f020023;
        public static int preview_stats = 0x7f020024;
        public static int preview_top_artists = 0x7f020025;
        public static int preview_top_tracks = 0x7f020026;
        public static int preview_visualizer = 0x7f020027;
    }

    public static final class id {
        private id() {}

        public static int widgetRoot = 0x7f03000d;
        public static int wClock = 0x7f030003;
        public static int wTitle = 0x7f03000c;
        public static int wSub = 0x7f03000b;
        public static int wStat1 = 0x7f030008;
        public static int wStat2 = 0x7f030009;
        public static int wStat3 = 0x7f03000a;
        public static int btnPrev = 0x7f030002;
        public static int btnPlay = 0x7f030001;
        public static int btnNext = 0x7f030000;
        public static int wLine1 = 0x7f030004;
        public static int wLine2 = 0x7f030005;
        public static int wLine3 = 0x7f030006;
        public static int wLine4 = 0x7f030007;
    }

    public static final class string {
        private string() {}

        public static int widget_desc_playlist_c = 0x7f06000e;
        public static int widget_desc_playlist_b = 0x7f06000d;
        public static int widget_desc_playlist_a = 0x7f06000c;
        public static int widget_desc_forest_clock = 0x7f060003;
        public static int app_name = 0x7f060000;
        public static int widget_desc_device_picker = 0x7f060002;
        public static int widget_desc_stats = 0x7f060013;
        public static int widget_desc_last_played = 0x7f060004;
        public static int widget_desc_top_artists = 0x7f060014;
        public static int widget_desc_top_tracks = 0x7f060015;
        public static int widget_desc_visualizer = 0x7f060016;
        public static int widget_desc_sleep_timer = 0x7f060012;
        public static int widget_desc_radio_start = 0x7f060010;
        public static int widget_desc_mood_chips = 0x7f060007;
        public static int widget_desc_search = 0x7f060011;
        public static int widget_desc_daily_mix = 0x7f060001;
        public static int widget_desc_new_releases = 0x7f060008;
        public static int widget_desc_queue = 0x7f06000f;
        public static int widget_desc_now_playing_4x4 = 0x7f06000b;
        public static int widget_desc_now_playing_4x2 = 0x7f06000a;
        public static int widget_desc_now_playing_2x2 = 0x7f060009;
        public static int widget_desc_liked_songs = 0x7f060005;
        public static int widget_desc_lyrics = 0x7f060006;
    }

    public static final class style {
        private style() {}

        public static int Theme_SpotifyRadio = 0x7f070000;
    }

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 0x7f010002;
        public static int emerald_bg = 0x7f010001;
        public static int emerald_accent = 0x7f010000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher_round = 0x7f050001;
        public static int ic_launcher = 0x7f050000;
    }

    public static final class xml {
        private xml() {}

        public static int widget_daily_mix_info = 0x7f080000;
        public static int widget_device_picker_info = 0x7f080001;
        public static int widget_forest_clock_info = 0x7f080002;
        public static int widget_last_played_info = 0x7f080003;
        public static int widget_liked_songs_info = 0x7f080004;
        public static int widget_lyrics_info = 0x7f080005;
        public static int widget_mood_chips_info = 0x7f080006;
        public static int widget_new_releases_info = 0x7f080007;
        public static int widget_now_playing_2x2_info = 0x7f080008;
        public static int widget_now_playing_4x2_info = 0x7f080009;
        public static int widget_now_playing_4x4_info = 0x7f08000a;
        public static int widget_playlist_a_info = 0x7f08000b;
        public static int widget_playlist_b_info = 0x7f08000c;
        public static int widget_playlist_c_info = 0x7f08000d;
        public static int widget_queue_info = 0x7f08000e;
        public static int widget_radio_start_info = 0x7f08000f;
        public static int widget_search_info = 0x7f080010;
        public static int widget_sleep_timer_info = 0x7f080011;
        public static int widget_stats_info = 0x7f080012;
        public static int widget_top_artists_info = 0x7f080013;
        public static int widget_top_tracks_info = 0x7f080014;
        public static int widget_visualizer_info = 0x7f080015;
    }
}
