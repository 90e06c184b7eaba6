package com.talroto.sdk.video;

public final class R {
    private R() {}

    public static final class animator {
        public static final int sim_objanima=0x7f020000;

        private animator() {}
    }
    public static final class id {
        public static final int bottom=0x7f070025;
        public static final int message=0x7f0702a7;

        private id() {}
    }
    public static final class layout {
        public static final int sim_confirm_dialog=0x7f060003;
        public static final int sim_exit_dialog=0x7f060005;
        public static final int sim_notice_dialog=0x7f060010;
        public static final int sim_progress_dialog=0x7f060012;
        public static final int sim_tips_dialog=0x7f060014;
        public static final int sim_update_layout=0x7f060015;
        public static final int wk_common_title_webview=0x7f060016;
        public static final int wk_privacy_policy_view=0x7f060017;

        private layout() {}
    }
    public static final class drawable{
        public static final int splash_ad = 0x7f06016e;

        private drawable() {}
    }
    public static final class style {
        public static final int sim_Mdialog=0x7f080000;
        public static final int sim_common_Mdialog=0x7f080002;
        public static final int sim_progressDialog=0x7f080004;

        private style() {}
    }
    public static final class xml{
        public final static int file_provider_paths=0x7f090000;

        private xml() {}
    }
}
