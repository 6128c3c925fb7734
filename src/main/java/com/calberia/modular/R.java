package com.calberia.modular;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820609;

        private string() {
        }
    }

    public static final class layout {
        public static final int pager_navigator_layout = 2131493292;
        public static final int pager_navigator_layout_no_scroll = 2131493293;

        private layout() {
        }
    }

    public static final class id {
        public static final int indicator_container = 2131297059;
        public static final int scroll_view = 2131297795;
        public static final int title_container = 2131298084;

        private id() {
        }
    }
}
