package com.evtenia.speed;

public final class R {

    public static final class drawable {
        public static final int tab_bg_selector = 0x7f0801e5;

        private drawable() {
        }
    }

    public static final class string {
        public static final int title_activity_pz_settings = 0x7f1202ae;

        private string() {
        }
    }

    public static final class id {
        public static final int cancel_button = 0x7f0a00f0;
        public static final int save_button = 0x7f0a02c5;
        public static final int allow_https = 0x7f0a0051;
        public static final int ip_address = 0x7f0a01c9;
        public static final int label_port = 0x7f0a01d8;
        public static final int port = 0x7f0a0271;
        public static final int label = 0x7f0a01d7;
        public static final int dev_enable = 0x7f0a013f;
        public static final int use_pz = 0x7f0a03c7;

        public static final int loglevelrdogrp = 0x7f0a021c;
        public static final int btn1 = 0x7f0a007c;
        public static final int btn2 = 0x7f0a007d;
        public static final int btn3 = 0x7f0a007e;
        public static final int btn4 = 0x7f0a007f;
        public static final int btn5 = 0x7f0a0080;
        public static final int btn6 = 0x7f0a0081;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_pz_settings = 0x7f0d001e;

        private layout() {
        }
    }

    private R() {
    }
}
