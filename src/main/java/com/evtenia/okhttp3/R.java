package com.evtenia.okhttp3;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int tab_bg_selector = 2131231205;

        private drawable() {
        }
    }

    public static final class id {
        public static final int allow_https = 2131361873;
        public static final int btn1 = 2131361916;
        public static final int btn2 = 2131361917;
        public static final int btn3 = 2131361918;
        public static final int btn4 = 2131361919;
        public static final int btn5 = 2131361920;
        public static final int btn6 = 2131361921;
        public static final int cancel_button = 2131362032;
        public static final int dev_enable = 2131362111;
        public static final int ip_address = 2131362249;
        public static final int label = 2131362263;
        public static final int label_port = 2131362264;
        public static final int loglevelrdogrp = 2131362332;
        public static final int port = 2131362417;
        public static final int save_button = 2131362501;
        public static final int use_pz = 2131362759;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_pz_settings = 2131558430;

        private layout() {
        }
    }

    public static final class string {
        public static final int title_activity_pz_settings = 2131886766;

        private string() {
        }
    }
}
