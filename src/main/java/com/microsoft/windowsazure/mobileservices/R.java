package com.microsoft.windowsazure.mobileservices;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968858;
        public static final int fontProviderAuthority = 2130968860;
        public static final int fontProviderCerts = 2130968861;
        public static final int fontProviderFetchStrategy = 2130968862;
        public static final int fontProviderFetchTimeout = 2130968863;
        public static final int fontProviderPackage = 2130968864;
        public static final int fontProviderQuery = 2130968865;
        public static final int fontStyle = 2130968866;
        public static final int fontWeight = 2130968868;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100092;
        public static final int notification_icon_bg_color = 2131100093;
        public static final int ripple_material_light = 2131100109;
        public static final int secondary_text_default_material_light = 2131100111;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165282;
        public static final int compat_button_inset_vertical_material = 2131165283;
        public static final int compat_button_padding_horizontal_material = 2131165284;
        public static final int compat_button_padding_vertical_material = 2131165285;
        public static final int compat_control_corner_material = 2131165286;
        public static final int notification_action_icon_size = 2131165443;
        public static final int notification_action_text_size = 2131165444;
        public static final int notification_big_circle_margin = 2131165445;
        public static final int notification_content_margin_start = 2131165446;
        public static final int notification_large_icon_height = 2131165447;
        public static final int notification_large_icon_width = 2131165448;
        public static final int notification_main_column_padding_top = 2131165449;
        public static final int notification_media_narrow_margin = 2131165450;
        public static final int notification_right_icon_size = 2131165451;
        public static final int notification_right_side_padding_top = 2131165452;
        public static final int notification_small_icon_background_padding = 2131165453;
        public static final int notification_small_icon_size_as_large = 2131165454;
        public static final int notification_subtext_size = 2131165455;
        public static final int notification_top_pad = 2131165456;
        public static final int notification_top_pad_large_text = 2131165457;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231169;
        public static final int notification_bg = 2131231170;
        public static final int notification_bg_low = 2131231171;
        public static final int notification_bg_low_normal = 2131231172;
        public static final int notification_bg_low_pressed = 2131231173;
        public static final int notification_bg_normal = 2131231174;
        public static final int notification_bg_normal_pressed = 2131231175;
        public static final int notification_icon_background = 2131231176;
        public static final int notification_template_icon_bg = 2131231177;
        public static final int notification_template_icon_low_bg = 2131231178;
        public static final int notification_tile_bg = 2131231179;
        public static final int notify_panel_notification_icon_bg = 2131231180;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361854;
        public static final int action_divider = 2131361856;
        public static final int action_image = 2131361857;
        public static final int action_text = 2131361863;
        public static final int actions = 2131361864;
        public static final int async = 2131361882;
        public static final int blocking = 2131361898;
        public static final int chronometer = 2131362063;
        public static final int forever = 2131362162;
        public static final int icon = 2131362215;
        public static final int icon_group = 2131362220;
        public static final int info = 2131362240;
        public static final int italic = 2131362250;
        public static final int line1 = 2131362306;
        public static final int line3 = 2131362310;
        public static final int normal = 2131362378;
        public static final int notification_background = 2131362379;
        public static final int notification_main_column = 2131362380;
        public static final int notification_main_column_container = 2131362381;
        public static final int right_icon = 2131362485;
        public static final int right_side = 2131362486;
        public static final int text = 2131362617;
        public static final int text2 = 2131362618;
        public static final int time = 2131362661;
        public static final int title = 2131362662;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427352;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558590;
        public static final int notification_action_tombstone = 2131558591;
        public static final int notification_template_custom_big = 2131558598;
        public static final int notification_template_icon_group = 2131558599;
        public static final int notification_template_part_chronometer = 2131558603;
        public static final int notification_template_part_time = 2131558604;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131886749;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131951927;
        public static final int TextAppearance_Compat_Notification_Info = 2131951928;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131951930;
        public static final int TextAppearance_Compat_Notification_Time = 2131951933;
        public static final int TextAppearance_Compat_Notification_Title = 2131951935;
        public static final int Widget_Compat_NotificationActionContainer = 2131952104;
        public static final int Widget_Compat_NotificationActionText = 2131952105;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * <p>This symbol is the offset where the {@link com.microsoft.windowsazure.mobileservices.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_font = 5;

        /**
         * <p>This symbol is the offset where the {@link com.microsoft.windowsazure.mobileservices.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_fontStyle = 6;

        /**
         * <p>This symbol is the offset where the {@code fontVariationSettings}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_fontVariationSettings = 7;

        /**
         * <p>This symbol is the offset where the {@link com.microsoft.windowsazure.mobileservices.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_fontWeight = 8;

        /**
         * <p>This symbol is the offset where the {@code ttcIndex}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_ttcIndex = 9;

        /**
         * <p>This symbol is the offset where the {@link com.microsoft.windowsazure.mobileservices.R.attr#fontProviderAuthority}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderAuthority = 0;

        /**
         * <p>This symbol is the offset where the {@link com.microsoft.windowsazure.mobileservices.R.attr#fontProviderCerts}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderCerts = 1;

        /**
         * <p>This symbol is the offset where the {@link com.microsoft.windowsazure.mobileservices.R.attr#fontProviderFetchStrategy}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;

        /**
         * <p>This symbol is the offset where the {@link com.microsoft.windowsazure.mobileservices.R.attr#fontProviderFetchTimeout}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;

        /**
         * <p>This symbol is the offset where the {@link com.microsoft.windowsazure.mobileservices.R.attr#fontProviderPackage}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderPackage = 4;

        /**
         * <p>This symbol is the offset where the {@link com.microsoft.windowsazure.mobileservices.R.attr#fontProviderQuery}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{
                R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage,
                R.attr.fontProviderQuery
        };

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:font
         */
        public static final int FontFamilyFont_android_font = 0;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:fontStyle
         */
        public static final int FontFamilyFont_android_fontStyle = 2;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontVariationSettings}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:fontVariationSettings
         */
        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:fontWeight
         */
        public static final int FontFamilyFont_android_fontWeight = 1;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#ttcIndex}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:ttcIndex
         */
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                R.attr.font,
                R.attr.fontStyle,
                2130968867,
                R.attr.fontWeight,
                2130969386
        };

        private styleable() {
        }
    }
}
