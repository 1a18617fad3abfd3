package com.fenmetix.supersdk.framework.supersdk;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int super_dialog_style = 2131689987;

        private style() {
        }
    }

    public static final class layout {
        public static final int supersdk_dialog = 2131492950;
        public static final int supersdk_toast = 2131492951;

        private layout() {
        }
    }

    public static final class id {
        public static final int super_dialog_confirm = 2131296491;
        public static final int super_dialog_content = 2131296492;
        public static final int tv_super_toast = 2131296637;

        private id() {
        }
    }

    public static final class drawable {
        public static final int super_btn_bg = 2131231063;
        public static final int super_dialog_bg = 2131231064;
        public static final int super_line = 2131231065;
        public static final int supersdk_toast_background_white = 2131231067;

        private drawable() {
        }
    }
}
