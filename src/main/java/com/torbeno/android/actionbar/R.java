package com.torbeno.android.actionbar;

/**
 * 伪装静态库R类文件
 */
public final class R {
    public static final class color {
        public static final int abb_actionbar_tab_line = 0x7f080014;
        public static final int abb_actionbar_tab_txt_normal = 0x7f080015;
        public static final int abb_actionbar_tab_txt_pressed = 0x7f080016;
    }
    public static final class dimen {
        public static final int abb_actionbar_height = 0x7f050016;
        public static final int abb_actionbar_menu_height = 0x7f05001a;
        public static final int abb_actionbar_menu_padding = 0x7f05001b;
        public static final int abb_actionbar_menu_width = 0x7f050019;
        public static final int abb_actionbar_tab_height = 0x7f050017;
        public static final int abb_actionbar_tab_padding = 0x7f050018;
        public static final int activity_horizontal_margin = 0x7f050000;
    }
    public static final class drawable {
        public static final int abb_actionbar_bg = 0x7f020078;
        public static final int abb_actionbar_menu_bg = 0x7f020000;
        public static final int abb_actionbar_menu_bg_normal = 0x7f02007a;
        public static final int abb_actionbar_menu_bg_pressed = 0x7f02007b;
        public static final int abb_actionbar_menu_tab_select_bg = 0x7f020001;
        public static final int abb_actionbar_menu_tab_txt_bg = 0x7f020002;
        public static final int abb_actionbar_menu_tab_txt_selector = 0x7f020003;
        public static final int abb_actionbar_tab_bg = 0x7f020079;
        public static final int abb_back_ic = 0x7f020004;
        public static final int abb_logo_ic = 0x7f020005;
        public static final int abb_menu_ic = 0x7f020006;
        public static final int abb_tab_selected_holo = 0x7f020007;
        public static final int ic_launcher = 0x7f02004e;
    }
    public static final class id {
        public static final int abb_actionbar_id_back = 0x7f09003a;
        public static final int abb_actionbar_id_custom = 0x7f09003e;
        public static final int abb_actionbar_id_ext_back = 0x7f09003b;
        public static final int abb_actionbar_id_logo = 0x7f09003c;
        public static final int abb_actionbar_id_right = 0x7f09003d;
        public static final int abb_actionbar_id_root = 0x7f090038;
        public static final int abb_actionbar_id_title = 0x7f090039;
        public static final int abb_actionbar_menu_id_img = 0x7f090040;
        public static final int abb_actionbar_menu_id_txt = 0x7f090042;
        public static final int abb_actionbar_menu_tab_id_txt = 0x7f090041;
        public static final int abb_actionbar_tab_id_root = 0x7f09003f;
        public static final int example_id_actionbar = 0x7f090037;
        public static final int example_id_root = 0x7f090036;
    }
    public static final class layout {
        public static final int abb_activity_example = 0x7f030000;
        public static final int abb_fragment_example = 0x7f030001;
        public static final int abb_layout_actionbar = 0x7f030002;
        public static final int abb_layout_menu_img = 0x7f030003;
        public static final int abb_layout_menu_tab = 0x7f030004;
        public static final int abb_layout_menu_txt = 0x7f030005;
    }
    public static final class menu {
        public static final int main = 0x7f0c0000;
    }
    public static final class string {
        public static final int abb_app_name = 0x7f060004;
        public static final int abb_menu_setting = 0x7f060005;
        public static final int abb_tab_hello = 0x7f060006;
        public static final int abb_tab_world = 0x7f060007;
    }
    public static final class style {
        public static final int abb_actionbar_back_style = 0x7f07000d;
        public static final int abb_actionbar_ext_back_style = 0x7f07000e;
        public static final int abb_actionbar_logo_style = 0x7f07000f;
        public static final int abb_actionbar_menu_bg_style = 0x7f07000c;
        public static final int abb_actionbar_menu_img_style = 0x7f070012;
        public static final int abb_actionbar_menu_txt_style = 0x7f070011;
        public static final int abb_actionbar_style = 0x7f070009;
        public static final int abb_actionbar_tab_style = 0x7f07000a;
        public static final int abb_actionbar_tab_txt_style = 0x7f07000b;
        public static final int abb_actionbar_title_style = 0x7f070010;
    }
}
