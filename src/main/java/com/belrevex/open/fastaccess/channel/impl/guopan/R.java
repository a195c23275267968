package com.belrevex.open.fastaccess.channel.impl.guopan;

/**
 * R 类声明
 */
public final class R {
    public static final class attr {
    }

    public static final class id {
        public static final int belrevex_back = 0x7f070000;// 返回按钮id
        public static final int belrevex_webView = 0x7f070001;// webview控件id
        public static final int belrevex_demo_test = 0x7f070002;
        public static final int textView = 0x7f070003;
    }

    public static final class color {
        public static final int colorAccent = 0x7f050000;
        public static final int colorPrimary = 0x7f050001;
        public static final int colorPrimaryDark = 0x7f050002;
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int guopan_strings_test = 0x7f060001;
    }

    public static final class drawable {
        public static final int icon = 0x7f020000;

    }

    public static final class layout {
        public static final int activity_game_runner = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int activity_test = 0x7f030002;
        public static final int belrevex_main_test = 0x7f030003;// activity界面

    }

    public static final class style {
        public static final int TranslucentTheme = 0x7f040000;
    }

}
