package com.lanvevo.phonesync;

/**
 * Resource index.
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int gcc_green = 0x7f050014;
        public static int gcc_green_light = 0x7f050015;
        public static int black = 0x7f050002;
        public static int white = 0x7f05001a;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0c0001;
        public static int location_channel_name = 0x7f0c0027;
        public static int location_channel_desc = 0x7f0c0026;
        public static int location_notification_title = 0x7f0c0029;
        public static int location_notification_text = 0x7f0c0028;
        public static int sync_channel_name = 0x7f0c006e;
        public static int sync_channel_desc = 0x7f0c006d;
    }

    public static final class style {
        private style() {}

        public static int Theme_GccPhoneSync = 0x7f0d000a;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0b0000;
        public static int ic_launcher_round = 0x7f0b0001;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_foreground = 0x7f07001b;
    }

    public static final class xml {
        private xml() {}

        public static int data_extraction_rules = 0x7f0f0001;
        public static int backup_rules = 0x7f0f0000;
    }
}
