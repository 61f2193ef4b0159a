package com.peltabex.cci;

public final class R {
    private R() {}
    public static final class color {
        public static int cci_card = 0x7f020008;
        public static int cci_primary = 0x7f020009;
        public static int cci_surface = 0x7f02000a;
        public static int cci_text = 0x7f02000b;
        public static int ic_launcher_background = 0x7f020017;
        public static int pink_40 = 0x7f02001a;
        public static int pink_80 = 0x7f02001b;
        public static int purple_40 = 0x7f02001c;
        public static int purple_80 = 0x7f02001d;
        public static int purple_grey_40 = 0x7f02001e;
        public static int purple_grey_80 = 0x7f02001f;
        private color() {}
    }
    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_foreground = 0x7f080001;
        public static int ic_launcher_round = 0x7f080002;
        private mipmap() {}
    }
    public static final class string {
        public static int app_name = 0x7f0a0003;
        public static int gcm_defaultSenderId = 0x7f0a0027;
        public static int google_api_key = 0x7f0a0028;
        public static int google_app_id = 0x7f0a0029;
        public static int google_crash_reporting_api_key = 0x7f0a002a;
        public static int google_storage_bucket = 0x7f0a002b;
        public static int nav_director = 0x7f0a0067;
        public static int nav_guideline = 0x7f0a0068;
        public static int nav_home = 0x7f0a0069;
        public static int nav_vtex = 0x7f0a006a;
        public static int project_id = 0x7f0a006d;
        public static int server_url = 0x7f0a0071;
        private string() {}
    }
    public static final class style {
        public static int Theme_CCIStudio = 0x7f0b000a;
        private style() {}
    }
    public static final class xml {
        public static int backup_rules = 0x7f0d0000;
        public static int data_extraction_rules = 0x7f0d0001;
        private xml() {}
    }
}
