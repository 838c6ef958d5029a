package com.ralnomex.greenbe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f060000;
        public static int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static int app_icon=0x7f020000;
    }
    public static final class id {
        public static int noti_icon=0x7f080000;
        public static int noti_text=0x7f080002;
        public static int noti_title=0x7f080001;
    }
    public static final class layout {
        public static int activity_main=0x7f030000;
        public static int custom_notification=0x7f030001;
    }
    public static final class raw {
        public static int push_config=0x7f040000;
    }
    public static final class string {
        public static int action_settings=0x7f050002;
        public static int app_name=0x7f050001;
        public static int com_crashlytics_android_build_id=0x7f050000;
        public static int hello_world=0x7f050003;
        public static int senderId=0x7f050004;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f070000;
        public static int AppTheme=0x7f070001;
    }
}
