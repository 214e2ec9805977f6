package com.ks.kaishustory;

public final class R {

    public static final class anim {
        public static final int abc_fade_in = 2131034112;
        public static final int abc_fade_out = 2131034113;
        public static final int abc_grow_fade_in_from_bottom = 2131034114;
        public static final int abc_popup_enter = 2131034115;
        public static final int abc_popup_exit = 2131034116;
        public static final int abc_shrink_fade_out_from_bottom = 2131034117;
        public static final int abc_slide_in_bottom = 2131034118;
        public static final int abc_slide_in_top = 2131034119;
        public static final int abc_slide_out_bottom = 2131034120;
        public static final int abc_slide_out_top = 2131034121;
        public static final int activity_bottom_enter = 2131034122;
        public static final int activity_bottom_exit = 2131034123;
        public static final int activity_scale_enter = 2131034124;
        public static final int activity_scale_out = 2131034125;
        public static final int anim_alpha = 2131034126;
        public static final int cycle = 2131034127;
        public static final int design_bottom_sheet_slide_in = 2131034128;
        public static final int design_bottom_sheet_slide_out = 2131034129;
        public static final int design_fab_in = 2131034130;
        public static final int design_fab_out = 2131034131;
        public static final int design_snackbar_in = 2131034132;
        public static final int design_snackbar_out = 2131034133;
        public static final int du_anim_static = 2131034134;
        public static final int du_grow_from_b_l_to_t_r = 2131034135;
        public static final int du_grow_from_b_r_to_t_l = 2131034136;
        public static final int du_grow_from_bottom = 2131034137;
        public static final int du_grow_from_t_l_to_b_r = 2131034138;
        public static final int du_grow_from_t_r_to_b_l = 2131034139;
        public static final int du_grow_from_t_to_b = 2131034140;
        public static final int du_grow_from_top = 2131034141;
        public static final int du_in_from_right = 2131034142;
        public static final int du_out_to_right = 2131034143;
        public static final int du_pop_disappear = 2131034144;
        public static final int du_popup_hidden_anim = 2131034145;
        public static final int du_popup_show_anim = 2131034146;
        public static final int du_pump_bottom = 2131034147;
        public static final int du_pump_top = 2131034148;
        public static final int du_shrink_from_b_l_to_t_r = 2131034149;
        public static final int du_shrink_from_b_r_to_t_l = 2131034150;
        public static final int du_shrink_from_b_to_t = 2131034151;
        public static final int du_shrink_from_bottom = 2131034152;
        public static final int du_shrink_from_t_l_to_b_r = 2131034153;
        public static final int du_shrink_from_t_r_to_b_l = 2131034154;
        public static final int du_shrink_from_top = 2131034155;
        public static final int duer_pop_fade_in = 2131034156;
        public static final int duer_pop_fade_out = 2131034157;
        public static final int fade_in_center = 2131034158;
        public static final int fade_out_center = 2131034159;
        public static final int h_fragment_enter = 2131034160;
        public static final int h_fragment_exit = 2131034161;
        public static final int h_fragment_pop_enter = 2131034162;
        public static final int h_fragment_pop_exit = 2131034163;
        public static final int input_method_bottom_enter = 2131034164;
        public static final int input_method_bottom_exit = 2131034165;
        public static final int input_method_top_enter = 2131034166;
        public static final int input_method_top_exit = 2131034167;
        public static final int li_dialog_bottom_in = 2131034168;
        public static final int li_dialog_bottom_out = 2131034169;
        public static final int no_anim = 2131034170;
        public static final int pop_exit_no_anim = 2131034171;
        public static final int popup_enter = 2131034172;
        public static final int popup_exit = 2131034173;
        public static final int priase_scale_trans = 2131034174;
        public static final int push_left_in = 2131034175;
        public static final int push_left_out = 2131034176;
        public static final int push_right_in = 2131034177;
        public static final int push_right_out = 2131034178;
        public static final int shakeanim = 2131034179;
        public static final int slide_bottom_in = 2131034180;
        public static final int slide_bottom_out = 2131034181;
        public static final int slide_in_bottom = 2131034182;
        public static final int slide_in_right = 2131034183;
        public static final int slide_in_top = 2131034184;
        public static final int slide_out_bottom = 2131034185;
        public static final int slide_out_right = 2131034186;
        public static final int slide_out_top = 2131034187;
        public static final int sobot_pickerview_dialog_scale_in = 2131034188;
        public static final int sobot_pickerview_dialog_scale_out = 2131034189;
        public static final int sobot_pickerview_slide_in_bottom = 2131034190;
        public static final int sobot_pickerview_slide_out_bottom = 2131034191;
        public static final int sobot_popupwindow_in = 2131034192;
        public static final int sobot_popupwindow_out = 2131034193;
        public static final int ucrop_loader_circle_path = 2131034194;
        public static final int ucrop_loader_circle_scale = 2131034195;
        public static final int umeng_socialize_fade_in = 2131034196;
        public static final int umeng_socialize_fade_out = 2131034197;
        public static final int umeng_socialize_shareboard_animation_in = 2131034198;
        public static final int umeng_socialize_shareboard_animation_out = 2131034199;
        public static final int umeng_socialize_slide_in_from_bottom = 2131034200;
        public static final int umeng_socialize_slide_out_from_bottom = 2131034201;
        public static final int v_fragment_enter = 2131034202;
        public static final int v_fragment_exit = 2131034203;
        public static final int v_fragment_pop_enter = 2131034204;
        public static final int v_fragment_pop_exit = 2131034205;
    }

    public static final class animator {
        public static final int appbar_always_elevated = 2131099648;
        public static final int design_appbar_state_list_animator = 2131099649;
        public static final int scale_with_alpha = 2131099650;
    }

    public static final class array {
        public static final int WheelArrayConstellation = 2131689472;
        public static final int WheelArrayDefault = 2131689474;
        public static final int WheelArrayZodiac = 2131689473;
        public static final int coaxsleep_animation_list = 2131689475;
        public static final int listentoheart_animation_list = 2131689476;
        public static final int moringcall_animation_list = 2131689477;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131558400;
        public static final int abc_allow_stacked_button_bar = 2131558401;
        public static final int abc_config_actionMenuItemAllCaps = 2131558402;
        public static final int abc_config_closeDialogWhenTouchOutside = 2131558403;
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131558404;
    }
}
