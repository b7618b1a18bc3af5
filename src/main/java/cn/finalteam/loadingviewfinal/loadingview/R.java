package cn.finalteam.loadingviewfinal.loadingview;

public final class R {

    public static final class attr {
        public static final int loadMoreMode = 2130772228;
        public static final int loadMoreView = 2130772229;
        public static final int noLoadMoreHideView = 2130772230;
    }

    public static final class id {
        public static final int click = 2131558459;
        public static final int pb_loading = 2131559386;
        public static final int scroll = 2131558429;
        public static final int tv_loading_msg = 2131559393;
    }

    public static final class layout {
        public static final int loading_view_final_footer_default = 2130903289;
    }

    public static final class string {
        public static final int loading_view_click_loading_more = 2131099943;
        public static final int loading_view_loading = 2131099944;
        public static final int loading_view_net_error = 2131099945;
        public static final int loading_view_no_more = 2131099946;
    }

    public static final class styleable {
        public static final int LoadingViewFinal_loadMoreMode = 0;
        public static final int LoadingViewFinal_loadMoreView = 1;
        public static final int LoadingViewFinal_noLoadMoreHideView = 2;
        public static final int[] LoadingViewFinal = {2130772228, 2130772229, 2130772230};
    }
}
