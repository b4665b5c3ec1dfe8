package com.evlaza.openmp.game;

public final class R {
    private R() {}

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_prod = 2130903041;
        private array() {}
    }

    public static final class drawable {
        public static int bg_login = 2131230844;
        public static int cl_loading_logo = 2131230853;
        public static int cl_speedo_arrow_left = 2131230854;
        public static int cl_speedo_arrow_right = 2131230855;
        public static int cl_speedo_ic_alarm = 2131230856;
        public static int cl_speedo_ic_boot = 2131230857;
        public static int cl_speedo_ic_engine = 2131230858;
        public static int cl_speedo_ic_fuel_drop = 2131230859;
        public static int cl_speedo_ic_heart = 2131230860;
        public static int cl_speedo_ic_light = 2131230861;
        public static int cl_speedo_ic_lock = 2131230862;
        public static int editobj_bg = 2131230869;
        public static int editobj_left = 2131230870;
        public static int editobj_left_right = 2131230871;
        public static int editobj_push_pull = 2131230872;
        public static int editobj_right = 2131230873;
        public static int editobj_rot = 2131230874;
        public static int editobj_scale = 2131230875;
        public static int editobj_top_bottom = 2131230876;
        public static int game_action_panel_interaction_icon = 2131230877;
        public static int game_action_panel_toggle_icon = 2131230878;
        public static int mochila_branca_clean = 2131230942;
        private drawable() {}
    }

    public static final class font {
        public static int din_pro_black = 2131296256;
        public static int montserrat_bold = 2131296257;
        public static int montserrat_medium = 2131296258;
        private font() {}
    }
}
