package com.fenmetix.supersdk.framework.supersdkunity;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131623999;

        private string() {
        }
    }
}
