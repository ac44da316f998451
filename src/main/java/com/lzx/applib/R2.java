package com.lzx.applib;

/**
 * The library's view ids as compile-time constants for ButterKnife's annotations.
 */
public final class R2 {

    public static final class id {
        public static final int video = R.id.video;
        public static final int video_control = R.id.video_control;
        public static final int video_control_bar = R.id.video_control_bar;
        public static final int video_control_play = R.id.video_control_play;
        public static final int video_control_scale = R.id.video_control_scale;
        public static final int video_control_timer = R.id.video_control_timer;
        public static final int video_cover = R.id.video_cover;
        public static final int video_figure = R.id.video_figure;
        public static final int video_figure_img = R.id.video_figure_img;
        public static final int video_figure_text = R.id.video_figure_text;
        public static final int video_go_back = R.id.video_go_back;
        public static final int video_loading = R.id.video_loading;
        public static final int video_lock = R.id.video_lock;
        public static final int video_play = R.id.video_play;
        public static final int video_share = R.id.video_share;
        public static final int video_title = R.id.video_title;
        public static final int video_topbar = R.id.video_topbar;
    }
}
