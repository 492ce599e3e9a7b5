package com.example.backandforth;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131035043;
        public static int purple_500 = 2131035044;
        public static int purple_700 = 2131035045;
        public static int teal_200 = 2131035058;
        public static int teal_700 = 2131035059;
        public static int white = 2131035062;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165331;
        public static int ic_launcher_foreground = 2131165332;

        private drawable() {}
    }

    public static final class id {
        public static int checkText = 2131230838;
        public static int flagEditText = 2131230923;
        public static int submitButton = 2131231165;
        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131689500;
        public static int async = 2131689502;
        public static int bg = 2131689503;
        public static int bindgen = 2131689504;
        public static int consumeNamedData = 2131689521;
        public static int correct = 2131689522;
        public static int faildb = 2131689528;
        public static int flStr = 2131689529;
        public static int incorrect = 2131689532;
        public static int j = 2131689534;
        public static int query = 2131689647;
        public static int runcheck = 2131689648;
        public static int s = 2131689649;
        public static int wasm = 2131689657;
        private string() {}
    }

    public static final class style {
        public static int Theme_BackandForth = 2131755621;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        private xml() {}
    }
}
