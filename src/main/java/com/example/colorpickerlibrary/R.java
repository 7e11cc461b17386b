package com.example.colorpickerlibrary;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090053;
        public static final int activity_vertical_margin=0x7f090071;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200b9;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0259;
        public static final int color_picker_view=0x7f0a00d5;
        public static final int text_hex_wrapper=0x7f0a00d6;
        public static final int guide=0x7f0a00d7;
        public static final int hex_val=0x7f0a00d8;
        public static final int old_color_panel=0x7f0a00d9;
        public static final int new_color_panel=0x7f0a00da;
    }
    public static final class layout {
        public static final int dialog_color_picker=0x7f040044;
    }
    public static final class menu {
        public static final int main=0x7f120002;
    }
    public static final class string {
        public static final int app_name=0x7f0e001e;
        public static final int hello_world=0x7f0e001f;
        public static final int action_settings=0x7f0e0020;
        public static final int dialog_color_picker=0x7f0e008e;
        public static final int press_color_to_apply=0x7f0e008f;
    }
    public static final class style {
        public static final int AppTheme=0x7f0f013e;
        public static final int AppBaseTheme=0x7f0f013f;
    }
}
