package com.selsavik.hd.camera.selfie.pro;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int activity_alpha_in = 2130771980;

        public static final int activity_alpha_out = 2130771981;

        public static final int activity_homepage_in = 2130771982;

        public static final int activity_in = 2130771983;

        public static final int activity_in_from_left_to_screen = 2130771984;

        public static final int activity_out = 2130771985;

        public static final int activity_out_from_screen_to_left = 2130771986;

        public static final int activity_out_to_half_left = 2130771987;

        public static final int activity_stay_alpha_in = 2130771988;

        public static final int activity_stay_alpha_out = 2130771989;

        public static final int alpha_in = 2130771990;

        public static final int alpha_in_line = 2130771991;

        public static final int anim_alpha_in = 2130771992;

        public static final int anim_camera_focus = 2130771993;

        public static final int anim_camera_twinkling = 2130771994;

        public static final int anim_gallery_hide = 2130771995;

        public static final int anim_gallery_scale_in = 2130771996;

        public static final int anim_gallery_scale_out = 2130771997;

        public static final int anim_gallery_show = 2130771998;

        public static final int anim_photo_alpha_in = 2130771999;

        public static final int anim_photo_alpha_out = 2130772000;

        public static final int anim_popup_in = 2130772001;

        public static final int anim_popup_out = 2130772002;

        public static final int anim_screen_to_down = 2130772003;

        public static final int anim_setting_content_hide = 2130772004;

        public static final int anim_setting_content_show = 2130772005;

        public static final int anim_text_scale = 2130772006;

        public static final int anim_up_to_screen = 2130772007;

        public static final int fadein = 2130772024;

        public static final int fadeout = 2130772025;

        public static final int fast_faded_in = 2130772026;

        public static final int fast_faded_out = 2130772027;

        public static final int in_bottom_to_top = 2130772029;

        public static final int line_alpha_in = 2130772030;

        public static final int line_alpha_out = 2130772031;

        public static final int menuhide = 2130772044;

        public static final int menushow = 2130772045;

        public static final int out_bottom_to_top = 2130772049;

        public static final int photo_alpha_in = 2130772050;

        public static final int photo_alpha_out = 2130772051;

        public static final int push_down_out = 2130772052;

        public static final int push_up_in = 2130772053;

        public static final int rate_down_change_big = 2130772054;

        public static final int rate_down_change_big_nodelay = 2130772055;

        public static final int rate_down_change_small = 2130772056;

        public static final int rotation = 2130772057;

        public static final int scale_down = 2130772058;

        public static final int scale_up = 2130772059;
    }

    public static final class array {
        private array() {}

        public static final int architecture_m_filters = 2130903040;

        public static final int blackwhite_filters = 2130903041;

        public static final int focus_mode_entries = 2130903042;

        public static final int focus_mode_values = 2130903043;

        public static final int foodie_a_filters = 2130903044;

        public static final int fruit_filters = 2130903045;

        public static final int life_filters = 2130903046;

        public static final int outside_r_filters = 2130903047;

        public static final int outside_v_filters = 2130903048;

        public static final int portrait_b_filters = 2130903049;

        public static final int portrait_m_filters = 2130903050;

        public static final int preference_camera_quality_entries = 2130903051;

        public static final int preference_default_camera_entries = 2130903052;

        public static final int preference_default_camera_values = 2130903053;

        public static final int preference_front_camera_quality_values = 2130903054;

        public static final int preference_front_video_size_entries = 2130903055;

        public static final int preference_front_video_size_square_entries = 2130903056;

        public static final int preference_front_video_size_square_values = 2130903057;

        public static final int preference_front_video_size_values = 2130903058;

        public static final int preference_grid_entries = 2130903059;

        public static final int preference_grid_values = 2130903060;

        public static final int preference_long_press_entries = 2130903061;

        public static final int preference_long_press_values = 2130903062;

        public static final int preference_rear_camera_quality_values = 2130903063;

        public static final int preference_rear_video_size_entries = 2130903064;

        public static final int preference_rear_video_size_square_entries = 2130903065;

        public static final int preference_rear_video_size_square_values = 2130903066;

        public static final int preference_rear_video_size_values = 2130903067;

        public static final int preference_stamp_dateformat_entries = 2130903068;

        public static final int preference_stamp_dateformat_values = 2130903069;

        public static final int preference_stamp_timeformat_entries = 2130903070;

        public static final int preference_stamp_timeformat_values = 2130903071;

        public static final int preference_timer_entries = 2130903072;

        public static final int preference_timer_values = 2130903073;

        public static final int preference_video_size_entries = 2130903074;

        public static final int preference_video_size_square_entries = 2130903075;

        public static final int preference_video_size_square_values = 2130903076;

        public static final int preference_video_size_values = 2130903077;

        public static final int preference_volume_entries = 2130903078;

        public static final int preference_volume_values = 2130903079;

        public static final int save_format_options = 2130903080;

        public static final int seaside_a_filters = 2130903081;

        public static final int season_filters = 2130903082;

        public static final int stilllife_c_filters = 2130903083;

        public static final int vintage_filters = 2130903084;
    }

    public static final class attr {
        private attr() {}

        public static final int apTabBackground = 2130968635;

        public static final int apTabDividerColor = 2130968636;

        public static final int apTabDividerPadding = 2130968637;

        public static final int apTabDrawMode = 2130968638;

        public static final int apTabIndicatorColor = 2130968639;

        public static final int apTabIndicatorHeight = 2130968640;

        public static final int apTabPaddingLeftRight = 2130968641;

        public static final int apTabPaddingTopBottom = 2130968642;

        public static final int apTabScrollOffset = 2130968643;

        public static final int apTabShouldExpand = 2130968644;

        public static final int apTabTextAllCaps = 2130968645;

        public static final int apTabTextSelectColor = 2130968646;

        public static final int apTabUnderlineColor = 2130968647;

        public static final int apTabUnderlineHeight = 2130968648;

        public static final int av_tabIconNormal = 2130968666;

        public static final int av_tabIconSelected = 2130968667;

        public static final int av_tabText = 2130968668;

        public static final int av_tabTextSize = 2130968669;

        public static final int av_textColorNormal = 2130968670;

        public static final int av_textColorSelected = 2130968671;

        public static final int background_color = 2130968684;

        public static final int bsb_always_show_bubble = 2130968742;

        public static final int bsb_always_show_bubble_delay = 2130968743;

        public static final int bsb_anim_duration = 2130968744;

        public static final int bsb_auto_adjust_section_mark = 2130968745;

        public static final int bsb_bubble_color = 2130968746;

        public static final int bsb_bubble_text_color = 2130968747;

        public static final int bsb_bubble_text_size = 2130968748;

        public static final int bsb_draw_one_track_width = 2130968749;

        public static final int bsb_draw_second_track = 2130968750;

        public static final int bsb_draw_thumb_line_width = 2130968751;

        public static final int bsb_draw_vertical_line_width = 2130968752;

        public static final int bsb_hide_bubble = 2130968753;

        public static final int bsb_is_float_type = 2130968754;

        public static final int bsb_max = 2130968755;

        public static final int bsb_min = 2130968756;

        public static final int bsb_progress = 2130968757;

        public static final int bsb_rtl = 2130968758;

        public static final int bsb_second_track_color = 2130968759;

        public static final int bsb_second_track_size = 2130968760;

        public static final int bsb_section_count = 2130968761;

        public static final int bsb_section_text_color = 2130968762;

        public static final int bsb_section_text_interval = 2130968763;

        public static final int bsb_section_text_position = 2130968764;

        public static final int bsb_section_text_size = 2130968765;

        public static final int bsb_seek_by_section = 2130968766;

        public static final int bsb_seek_step_section = 2130968767;

        public static final int bsb_show_progress_in_float = 2130968768;

        public static final int bsb_show_section_mark = 2130968769;

        public static final int bsb_show_section_text = 2130968770;

        public static final int bsb_show_section_vertical_line = 2130968771;

        public static final int bsb_show_thumb_text = 2130968772;

        public static final int bsb_thumb_color = 2130968773;

        public static final int bsb_thumb_radius = 2130968774;

        public static final int bsb_thumb_radius_on_dragging = 2130968775;

        public static final int bsb_thumb_text_color = 2130968776;

        public static final int bsb_thumb_text_size = 2130968777;

        public static final int bsb_thumb_vertical_line_half_size = 2130968778;

        public static final int bsb_touch_to_seek = 2130968779;

        public static final int bsb_track_color = 2130968780;

        public static final int bsb_track_size = 2130968781;

        public static final int leftDrawable = 2130969352;

        public static final int leftDrawableHeight = 2130969353;

        public static final int leftDrawableWidth = 2130969354;

        public static final int line_count = 2130969361;

        public static final int line_width = 2130969362;

        public static final int loading_color = 2130969379;

        public static final int loading_speed = 2130969380;

        public static final int loading_width = 2130969381;

        public static final int progressBarPadding = 2130969592;

        public static final int progressBarStyle = 2130969593;

        public static final int progress_background_color = 2130969594;

        public static final int progress_current = 2130969595;

        public static final int progress_end_color = 2130969596;

        public static final int progress_max = 2130969597;

        public static final int progress_reached_bar_height = 2130969598;

        public static final int progress_reached_color = 2130969599;

        public static final int progress_shader = 2130969600;

        public static final int progress_start_color = 2130969601;

        public static final int progress_stroke_cap = 2130969602;

        public static final int progress_stroke_width = 2130969603;

        public static final int progress_text_color = 2130969604;

        public static final int progress_text_offset = 2130969605;

        public static final int progress_text_size = 2130969606;

        public static final int progress_text_visibility = 2130969607;

        public static final int progress_unreached_bar_height = 2130969608;

        public static final int progress_unreached_color = 2130969609;

        public static final int rightDrawable = 2130969646;

        public static final int rightDrawableHeight = 2130969647;

        public static final int rightDrawableWidth = 2130969648;

        public static final int shadow_position = 2130969674;

        public static final int srb_clearRatingEnabled = 2130969746;

        public static final int srb_clickable = 2130969747;

        public static final int srb_drawableEmpty = 2130969748;

        public static final int srb_drawableFilled = 2130969749;

        public static final int srb_isIndicator = 2130969750;

        public static final int srb_minimumStars = 2130969751;

        public static final int srb_numStars = 2130969752;

        public static final int srb_rating = 2130969753;

        public static final int srb_scrollable = 2130969754;

        public static final int srb_starHeight = 2130969755;

        public static final int srb_starPadding = 2130969756;

        public static final int srb_starWidth = 2130969757;

        public static final int srb_stepSize = 2130969758;

        public static final int style = 2130969783;

        public static final int topDrawable = 2130969956;

        public static final int topDrawableHeight = 2130969957;

        public static final int topDrawableWidth = 2130969958;
    }

    public static final class bool {
        private bool() {}

        public static final int is_tablet = 2131034117;
    }

    public static final class color {
        private color() {}

        public static final int action_bar_alpha_color = 2131099675;

        public static final int action_bar_tittle_color = 2131099676;

        public static final int action_bar_tittle_color_selector = 2131099677;

        public static final int album_ui_bg = 2131099678;

        public static final int app_blue = 2131099681;

        public static final int app_btn_disable_bg = 2131099682;

        public static final int app_btn_disable_text = 2131099683;

        public static final int app_btn_green_normal = 2131099684;

        public static final int app_btn_green_pressed = 2131099685;

        public static final int app_btn_pink_normal = 2131099686;

        public static final int app_btn_pink_pressed = 2131099687;

        public static final int app_catogory_bg = 2131099688;

        public static final int app_color = 2131099689;

        public static final int app_color_hint = 2131099690;

        public static final int app_divider = 2131099691;

        public static final int app_empower_text = 2131099692;

        public static final int app_global = 2131099693;

        public static final int app_gray = 2131099694;

        public static final int app_green = 2131099695;

        public static final int app_highlight = 2131099696;

        public static final int app_highlight_press = 2131099697;

        public static final int app_hint = 2131099698;

        public static final int app_pink = 2131099699;

        public static final int app_red_yellow = 2131099700;

        public static final int app_success_tips = 2131099701;

        public static final int app_text = 2131099702;

        public static final int app_text_click_more = 2131099703;

        public static final int app_text_error = 2131099704;

        public static final int app_text_hint = 2131099705;

        public static final int app_text_press = 2131099706;

        public static final int app_text_warn = 2131099707;

        public static final int app_text_warn_pressed = 2131099708;

        public static final int app_warning = 2131099709;

        public static final int app_yellow = 2131099710;

        public static final int audio_point = 2131099711;

        public static final int background_tab_pressed = 2131099716;

        public static final int bar_background = 2131099717;

        public static final int beauty_button_background = 2131099718;

        public static final int beauty_zoomtip_textcolor = 2131099719;

        public static final int bg_activity_title = 2131099720;

        public static final int bg_app_color = 2131099721;

        public static final int bg_divider = 2131099722;

        public static final int black = 2131099723;

        public static final int black_btn_text_color = 2131099724;

        public static final int black_eighty_percent = 2131099725;

        public static final int black_fifty_percent = 2131099726;

        public static final int black_forty_percent = 2131099727;

        public static final int black_overlay = 2131099728;

        public static final int black_seventy_percent = 2131099729;

        public static final int black_sixty_percent = 2131099730;

        public static final int black_tenth_percent = 2131099731;

        public static final int black_thirty_percent = 2131099732;

        public static final int black_twenty_percent = 2131099733;

        public static final int black_two_percent = 2131099734;

        public static final int blue = 2131099735;

        public static final int bluebutton = 2131099736;

        public static final int bluelight = 2131099737;

        public static final int cancel_food_mode = 2131099752;

        public static final int cancel_pro_mode = 2131099753;

        public static final int cardview_dark_background = 2131099754;

        public static final int cardview_light_background = 2131099755;

        public static final int cardview_shadow_end_color = 2131099756;

        public static final int cardview_shadow_start_color = 2131099757;

        public static final int circle_deep_translucent_bg = 2131099758;

        public static final int circle_shallow_translucent_bg = 2131099759;

        public static final int collage_border_bg_thumb = 2131099760;

        public static final int collage_border_color = 2131099761;

        public static final int collage_border_thumb = 2131099762;

        public static final int collage_selected_border_color = 2131099763;

        public static final int color_ads = 2131099764;

        public static final int color_bg_switch_video_useless = 2131099765;

        public static final int color_black_30 = 2131099766;

        public static final int color_collage_mask = 2131099767;

        public static final int color_collage_mode_background = 2131099768;

        public static final int color_divider = 2131099769;

        public static final int color_focus_failed = 2131099770;

        public static final int color_focus_success = 2131099771;

        public static final int color_more_background = 2131099772;

        public static final int color_second_track = 2131099773;

        public static final int color_track = 2131099774;

        public static final int color_track_blue = 2131099775;

        public static final int confirm_text_color = 2131099787;

        public static final int divider_color = 2131099830;

        public static final int editing_background = 2131099831;

        public static final int effect_background = 2131099832;

        public static final int effect_delete_color = 2131099833;

        public static final int effect_group_selected_bg = 2131099834;

        public static final int effect_tab_background = 2131099835;

        public static final int face_tip_background = 2131099840;

        public static final int feedback_bg_color = 2131099841;

        public static final int feedback_client_message = 2131099842;

        public static final int feedback_et_color = 2131099843;

        public static final int feedback_hint_color = 2131099844;

        public static final int feedback_server_message = 2131099845;

        public static final int feedback_server_new_message = 2131099846;

        public static final int feedback_title_color = 2131099847;

        public static final int feedback_tv_color = 2131099848;

        public static final int female_bg_color = 2131099849;

        public static final int filter_text_color = 2131099850;

        public static final int folder_count_text_color = 2131099851;

        public static final int folder_item_divider = 2131099852;

        public static final int folder_item_selected_color = 2131099853;

        public static final int folder_name_text_color = 2131099854;

        public static final int function_item_text_color = 2131099857;

        public static final int function_item_text_color_white = 2131099858;

        public static final int gallery_bottom_devider_color = 2131099859;

        public static final int gallery_catalog_color = 2131099860;

        public static final int gallery_item_data_bg = 2131099861;

        public static final int gallery_item_data_text_color = 2131099862;

        public static final int gray = 2131099863;

        public static final int gray_text = 2131099864;

        public static final int greyish = 2131099865;

        public static final int half_alpha_black = 2131099866;

        public static final int ic_launcher_background = 2131099869;

        public static final int list_item = 2131099870;

        public static final int list_item_pressed = 2131099871;

        public static final int main_backgroud = 2131100307;

        public static final int male_bg_color = 2131100308;

        public static final int materialcolorpicker__black = 2131100473;

        public static final int materialcolorpicker__blue = 2131100474;

        public static final int materialcolorpicker__dialogcolor = 2131100475;

        public static final int materialcolorpicker__dribble = 2131100476;

        public static final int materialcolorpicker__dribbledark = 2131100477;

        public static final int materialcolorpicker__green = 2131100478;

        public static final int materialcolorpicker__grey = 2131100479;

        public static final int materialcolorpicker__lightgrey = 2131100480;

        public static final int materialcolorpicker__red = 2131100481;

        public static final int materialcolorpicker__white = 2131100482;

        public static final int menu_pressed_color = 2131100483;

        public static final int middle_view_bg_color = 2131100484;

        public static final int navpage = 2131100540;

        public static final int normal_text_color = 2131100541;

        public static final int primary_background = 2131100545;

        public static final int primary_color = 2131100546;

        public static final int primary_color_blue = 2131100547;

        public static final int prompt_translucent_background = 2131100556;

        public static final int province_line_border = 2131100557;

        public static final int radar_inside_line_color = 2131100558;

        public static final int radar_outside_line_color = 2131100559;

        public static final int rate_active_color = 2131100560;

        public static final int rate_button_color = 2131100561;

        public static final int rate_normal_color = 2131100562;

        public static final int rate_star_dialog_gray = 2131100563;

        public static final int rate_star_dialog_title = 2131100564;

        public static final int rate_star_dialog_yellow = 2131100565;

        public static final int red = 2131100566;

        public static final int red_point = 2131100567;

        public static final int remark_bg_color = 2131100568;

        public static final int remove_effect_background = 2131100569;

        public static final int rippelColor = 2131100570;

        public static final int ripple_color = 2131100571;

        public static final int save_options_description_color = 2131100574;

        public static final int save_options_save_button_color = 2131100575;

        public static final int save_options_subscript_color = 2131100576;

        public static final int save_options_title_color = 2131100577;

        public static final int save_options_underline_color = 2131100578;

        public static final int screen_shot_preview_color = 2131100579;

        public static final int second_bottom_bar_color = 2131100580;

        public static final int settings_blue = 2131100585;

        public static final int settings_gray = 2131100586;

        public static final int settings_normal_font = 2131100587;

        public static final int settings_title = 2131100588;

        public static final int settings_title_bar_text = 2131100589;

        public static final int sticker_line_color = 2131100590;

        public static final int stranger_subtitle_illegal_text_color = 2131100591;

        public static final int take_photo_btn_point_color = 2131100598;

        public static final int text_chat_title_color = 2131100599;

        public static final int text_color = 2131100600;

        public static final int text_color_sub = 2131100601;

        public static final int text_color_white = 2131100602;

        public static final int text_sessionlist_counttime_color = 2131100603;

        public static final int theme_color = 2131100604;

        public static final int top_and_bottom_bar_color = 2131100607;

        public static final int translucent60_background = 2131100608;

        public static final int translucent_background = 2131100609;

        public static final int translucent_bar_background = 2131100610;

        public static final int translucent_effect_background = 2131100611;

        public static final int translucent_white = 2131100612;

        public static final int transparent = 2131100613;

        public static final int transparent_background = 2131100614;

        public static final int transparent_black = 2131100615;

        public static final int transparent_color = 2131100616;

        public static final int video_progress = 2131100617;

        public static final int video_progress_background = 2131100618;

        public static final int warning_color = 2131100619;

        public static final int white = 2131100620;

        public static final int white_fifty_percent = 2131100621;

        public static final int white_forty_percent = 2131100622;

        public static final int white_manual_line = 2131100623;

        public static final int white_ninety_percent = 2131100624;

        public static final int white_seventy_percent = 2131100625;

        public static final int white_sixty_percent = 2131100626;

        public static final int white_ten_percent = 2131100627;

        public static final int white_thirty_percent = 2131100628;

        public static final int white_twenty_percent = 2131100629;

        public static final int window_background = 2131100630;

        public static final int yellow = 2131100631;
        public static final int edit_bar = 0x7f060ae0;
        public static final int edit_highlight = 0x7f060ae1;
    }

    public static final class dimen {
        private dimen() {}
        public static final int _100sdp = 2131165184;

        public static final int _101sdp = 2131165185;

        public static final int _102sdp = 2131165186;

        public static final int _103sdp = 2131165187;

        public static final int _104sdp = 2131165188;

        public static final int _105sdp = 2131165189;

        public static final int _106sdp = 2131165190;

        public static final int _107sdp = 2131165191;

        public static final int _108sdp = 2131165192;

        public static final int _109sdp = 2131165193;

        public static final int _10sdp = 2131165194;

        public static final int _110sdp = 2131165195;

        public static final int _111sdp = 2131165196;

        public static final int _112sdp = 2131165197;

        public static final int _113sdp = 2131165198;

        public static final int _114sdp = 2131165199;

        public static final int _115sdp = 2131165200;

        public static final int _116sdp = 2131165201;

        public static final int _117sdp = 2131165202;

        public static final int _118sdp = 2131165203;

        public static final int _119sdp = 2131165204;

        public static final int _11sdp = 2131165205;

        public static final int _120sdp = 2131165206;

        public static final int _121sdp = 2131165207;

        public static final int _122sdp = 2131165208;

        public static final int _123sdp = 2131165209;

        public static final int _124sdp = 2131165210;

        public static final int _125sdp = 2131165211;

        public static final int _126sdp = 2131165212;

        public static final int _127sdp = 2131165213;

        public static final int _128sdp = 2131165214;

        public static final int _129sdp = 2131165215;

        public static final int _12sdp = 2131165216;
        public static final int _130sdp = 0x7f070021;
        public static final int _131sdp = 0x7f070022;
        public static final int _132sdp = 0x7f070023;
        public static final int _133sdp = 0x7f070024;
        public static final int _134sdp = 0x7f070025;
        public static final int _135sdp = 0x7f070026;
        public static final int _136sdp = 0x7f070027;
        public static final int _137sdp = 0x7f070028;
        public static final int _138sdp = 0x7f070029;
        public static final int _139sdp = 0x7f07002a;
        public static final int _13sdp = 0x7f07002b;
        public static final int _140sdp = 0x7f07002c;
        public static final int _141sdp = 0x7f07002d;
        public static final int _142sdp = 0x7f07002e;
        public static final int _143sdp = 0x7f07002f;
        public static final int _144sdp = 0x7f070030;
        public static final int _145sdp = 0x7f070031;
        public static final int _146sdp = 0x7f070032;
        public static final int _147sdp = 0x7f070033;
        public static final int _148sdp = 0x7f070034;
        public static final int _149sdp = 0x7f070035;
        public static final int _14sdp = 0x7f070036;
        public static final int _150sdp = 0x7f070037;
        public static final int _151sdp = 0x7f070038;
        public static final int _152sdp = 0x7f070039;
        public static final int _153sdp = 0x7f07003a;
        public static final int _154sdp = 0x7f07003b;
        public static final int _155sdp = 0x7f07003c;
        public static final int _156sdp = 0x7f07003d;
        public static final int _157sdp = 0x7f07003e;
        public static final int _158sdp = 0x7f07003f;
        public static final int _159sdp = 0x7f070040;
        public static final int _15sdp = 0x7f070041;
        public static final int _160sdp = 0x7f070042;
        public static final int _161sdp = 0x7f070043;
        public static final int _162sdp = 0x7f070044;
        public static final int _163sdp = 0x7f070045;
        public static final int _164sdp = 0x7f070046;
        public static final int _165sdp = 0x7f070047;
        public static final int _166sdp = 0x7f070048;
        public static final int _167sdp = 0x7f070049;
        public static final int _168sdp = 0x7f07004a;
        public static final int _169sdp = 0x7f07004b;
        public static final int _16sdp = 0x7f07004c;
        public static final int _170sdp = 0x7f07004d;
        public static final int _171sdp = 0x7f07004e;
        public static final int _172sdp = 0x7f07004f;
        public static final int _173sdp = 0x7f070050;
        public static final int _174sdp = 0x7f070051;
        public static final int _175sdp = 0x7f070052;
        public static final int _176sdp = 0x7f070053;
        public static final int _177sdp = 0x7f070054;
        public static final int _178sdp = 0x7f070055;
        public static final int _179sdp = 0x7f070056;
        public static final int _17sdp = 0x7f070057;
        public static final int _180sdp = 0x7f070058;
        public static final int _181sdp = 0x7f070059;
        public static final int _182sdp = 0x7f07005a;
        public static final int _183sdp = 0x7f07005b;
        public static final int _184sdp = 0x7f07005c;
        public static final int _185sdp = 0x7f07005d;
        public static final int _186sdp = 0x7f07005e;
        public static final int _187sdp = 0x7f07005f;
        public static final int _188sdp = 0x7f070060;
        public static final int _189sdp = 0x7f070061;
        public static final int _18sdp = 0x7f070062;
        public static final int _190sdp = 0x7f070063;
        public static final int _191sdp = 0x7f070064;
        public static final int _192sdp = 0x7f070065;
        public static final int _193sdp = 0x7f070066;
        public static final int _194sdp = 0x7f070067;
        public static final int _195sdp = 0x7f070068;
        public static final int _196sdp = 0x7f070069;
        public static final int _197sdp = 0x7f07006a;
        public static final int _198sdp = 0x7f07006b;
        public static final int _199sdp = 0x7f07006c;
        public static final int _19sdp = 0x7f07006d;
        public static final int _1sdp = 0x7f07006e;
        public static final int _200sdp = 0x7f07006f;
        public static final int _201sdp = 0x7f070070;
        public static final int _202sdp = 0x7f070071;
        public static final int _203sdp = 0x7f070072;
        public static final int _204sdp = 0x7f070073;
        public static final int _205sdp = 0x7f070074;
        public static final int _206sdp = 0x7f070075;
        public static final int _207sdp = 0x7f070076;
        public static final int _208sdp = 0x7f070077;
        public static final int _209sdp = 0x7f070078;
        public static final int _20sdp = 0x7f070079;
        public static final int _210sdp = 0x7f07007a;
        public static final int _211sdp = 0x7f07007b;
        public static final int _212sdp = 0x7f07007c;
        public static final int _213sdp = 0x7f07007d;
        public static final int _214sdp = 0x7f07007e;
        public static final int _215sdp = 0x7f07007f;
        public static final int _216sdp = 0x7f070080;
        public static final int _217sdp = 0x7f070081;
        public static final int _218sdp = 0x7f070082;
        public static final int _219sdp = 0x7f070083;
        public static final int _21sdp = 0x7f070084;
        public static final int _220sdp = 0x7f070085;
        public static final int _221sdp = 0x7f070086;
        public static final int _222sdp = 0x7f070087;
        public static final int _223sdp = 0x7f070088;
        public static final int _224sdp = 0x7f070089;
        public static final int _225sdp = 0x7f07008a;
        public static final int _226sdp = 0x7f07008b;
        public static final int _227sdp = 0x7f07008c;
        public static final int _228sdp = 0x7f07008d;
        public static final int _229sdp = 0x7f07008e;
        public static final int _22sdp = 0x7f07008f;
        public static final int _230sdp = 0x7f070090;
        public static final int _231sdp = 0x7f070091;
        public static final int _232sdp = 0x7f070092;
        public static final int _233sdp = 0x7f070093;
        public static final int _234sdp = 0x7f070094;
        public static final int _235sdp = 0x7f070095;
        public static final int _236sdp = 0x7f070096;
        public static final int _237sdp = 0x7f070097;
        public static final int _238sdp = 0x7f070098;
        public static final int _239sdp = 0x7f070099;
        public static final int _23sdp = 0x7f07009a;
        public static final int _240sdp = 0x7f07009b;
        public static final int _241sdp = 0x7f07009c;
        public static final int _242sdp = 0x7f07009d;
        public static final int _243sdp = 0x7f07009e;
        public static final int _244sdp = 0x7f07009f;
        public static final int _245sdp = 0x7f0700a0;
        public static final int _246sdp = 0x7f0700a1;
        public static final int _247sdp = 0x7f0700a2;
        public static final int _248sdp = 0x7f0700a3;
        public static final int _249sdp = 0x7f0700a4;
        public static final int _24sdp = 0x7f0700a5;
        public static final int _250sdp = 0x7f0700a6;
        public static final int _251sdp = 0x7f0700a7;
        public static final int _252sdp = 0x7f0700a8;
        public static final int _253sdp = 0x7f0700a9;
        public static final int _254sdp = 0x7f0700aa;
        public static final int _255sdp = 0x7f0700ab;
        public static final int _256sdp = 0x7f0700ac;
        public static final int _257sdp = 0x7f0700ad;
        public static final int _258sdp = 0x7f0700ae;
        public static final int _259sdp = 0x7f0700af;
        public static final int _25sdp = 0x7f0700b0;
        public static final int _260sdp = 0x7f0700b1;
        public static final int _261sdp = 0x7f0700b2;
        public static final int _262sdp = 0x7f0700b3;
        public static final int _263sdp = 0x7f0700b4;
        public static final int _264sdp = 0x7f0700b5;
        public static final int _265sdp = 0x7f0700b6;
        public static final int _266sdp = 0x7f0700b7;
        public static final int _267sdp = 0x7f0700b8;
        public static final int _268sdp = 0x7f0700b9;
        public static final int _269sdp = 0x7f0700ba;
        public static final int _26sdp = 0x7f0700bb;
        public static final int _270sdp = 0x7f0700bc;
        public static final int _271sdp = 0x7f0700bd;
        public static final int _272sdp = 0x7f0700be;
        public static final int _273sdp = 0x7f0700bf;
        public static final int _274sdp = 0x7f0700c0;
        public static final int _275sdp = 0x7f0700c1;
        public static final int _276sdp = 0x7f0700c2;
        public static final int _277sdp = 0x7f0700c3;
        public static final int _278sdp = 0x7f0700c4;
        public static final int _279sdp = 0x7f0700c5;
        public static final int _27sdp = 0x7f0700c6;
        public static final int _280sdp = 0x7f0700c7;
        public static final int _281sdp = 0x7f0700c8;
        public static final int _282sdp = 0x7f0700c9;
        public static final int _283sdp = 0x7f0700ca;
        public static final int _284sdp = 0x7f0700cb;
        public static final int _285sdp = 0x7f0700cc;
        public static final int _286sdp = 0x7f0700cd;
        public static final int _287sdp = 0x7f0700ce;
        public static final int _288sdp = 0x7f0700cf;
        public static final int _289sdp = 0x7f0700d0;
        public static final int _28sdp = 0x7f0700d1;
        public static final int _290sdp = 0x7f0700d2;
        public static final int _291sdp = 0x7f0700d3;
        public static final int _292sdp = 0x7f0700d4;
        public static final int _293sdp = 0x7f0700d5;
        public static final int _294sdp = 0x7f0700d6;
        public static final int _295sdp = 0x7f0700d7;
        public static final int _296sdp = 0x7f0700d8;
        public static final int _297sdp = 0x7f0700d9;
        public static final int _298sdp = 0x7f0700da;
        public static final int _299sdp = 0x7f0700db;
        public static final int _29sdp = 0x7f0700dc;
        public static final int _2sdp = 0x7f0700dd;
        public static final int _300sdp = 0x7f0700de;
        public static final int _301sdp = 0x7f0700df;
        public static final int _302sdp = 0x7f0700e0;
        public static final int _303sdp = 0x7f0700e1;
        public static final int _304sdp = 0x7f0700e2;
        public static final int _305sdp = 0x7f0700e3;
        public static final int _306sdp = 0x7f0700e4;
        public static final int _307sdp = 0x7f0700e5;
        public static final int _308sdp = 0x7f0700e6;
        public static final int _309sdp = 0x7f0700e7;
        public static final int _30sdp = 0x7f0700e8;
        public static final int _310sdp = 0x7f0700e9;
        public static final int _311sdp = 0x7f0700ea;
        public static final int _312sdp = 0x7f0700eb;
        public static final int _313sdp = 0x7f0700ec;
        public static final int _314sdp = 0x7f0700ed;
        public static final int _315sdp = 0x7f0700ee;
        public static final int _316sdp = 0x7f0700ef;
        public static final int _317sdp = 0x7f0700f0;
        public static final int _318sdp = 0x7f0700f1;
        public static final int _319sdp = 0x7f0700f2;
        public static final int _31sdp = 0x7f0700f3;
        public static final int _320sdp = 0x7f0700f4;
        public static final int _321sdp = 0x7f0700f5;
        public static final int _322sdp = 0x7f0700f6;
        public static final int _323sdp = 0x7f0700f7;
        public static final int _324sdp = 0x7f0700f8;
        public static final int _325sdp = 0x7f0700f9;
        public static final int _326sdp = 0x7f0700fa;
        public static final int _327sdp = 0x7f0700fb;
        public static final int _328sdp = 0x7f0700fc;
        public static final int _329sdp = 0x7f0700fd;
        public static final int _32sdp = 0x7f0700fe;
        public static final int _330sdp = 0x7f0700ff;
        public static final int _331sdp = 0x7f070100;
        public static final int _332sdp = 0x7f070101;
        public static final int _333sdp = 0x7f070102;
        public static final int _334sdp = 0x7f070103;
        public static final int _335sdp = 0x7f070104;
        public static final int _336sdp = 0x7f070105;
        public static final int _337sdp = 0x7f070106;
        public static final int _338sdp = 0x7f070107;
        public static final int _339sdp = 0x7f070108;
        public static final int _33sdp = 0x7f070109;
        public static final int _340sdp = 0x7f07010a;
        public static final int _341sdp = 0x7f07010b;
        public static final int _342sdp = 0x7f07010c;
        public static final int _343sdp = 0x7f07010d;
        public static final int _344sdp = 0x7f07010e;
        public static final int _345sdp = 0x7f07010f;
        public static final int _346sdp = 0x7f070110;
        public static final int _347sdp = 0x7f070111;
        public static final int _348sdp = 0x7f070112;
        public static final int _349sdp = 0x7f070113;
        public static final int _34sdp = 0x7f070114;
        public static final int _350sdp = 0x7f070115;
        public static final int _351sdp = 0x7f070116;
        public static final int _352sdp = 0x7f070117;
        public static final int _353sdp = 0x7f070118;
        public static final int _354sdp = 0x7f070119;
        public static final int _355sdp = 0x7f07011a;
        public static final int _356sdp = 0x7f07011b;
        public static final int _357sdp = 0x7f07011c;
        public static final int _358sdp = 0x7f07011d;
        public static final int _359sdp = 0x7f07011e;
        public static final int _35sdp = 0x7f07011f;
        public static final int _360sdp = 0x7f070120;
        public static final int _361sdp = 0x7f070121;
        public static final int _362sdp = 0x7f070122;
        public static final int _363sdp = 0x7f070123;
        public static final int _364sdp = 0x7f070124;
        public static final int _365sdp = 0x7f070125;
        public static final int _366sdp = 0x7f070126;
        public static final int _367sdp = 0x7f070127;
        public static final int _368sdp = 0x7f070128;
        public static final int _369sdp = 0x7f070129;
        public static final int _36sdp = 0x7f07012a;
        public static final int _370sdp = 0x7f07012b;
        public static final int _371sdp = 0x7f07012c;
        public static final int _372sdp = 0x7f07012d;
        public static final int _373sdp = 0x7f07012e;
        public static final int _374sdp = 0x7f07012f;
        public static final int _375sdp = 0x7f070130;
        public static final int _376sdp = 0x7f070131;
        public static final int _377sdp = 0x7f070132;
        public static final int _378sdp = 0x7f070133;
        public static final int _379sdp = 0x7f070134;
        public static final int _37sdp = 0x7f070135;
        public static final int _380sdp = 0x7f070136;
        public static final int _381sdp = 0x7f070137;
        public static final int _382sdp = 0x7f070138;
        public static final int _383sdp = 0x7f070139;
        public static final int _384sdp = 0x7f07013a;
        public static final int _385sdp = 0x7f07013b;
        public static final int _386sdp = 0x7f07013c;
        public static final int _387sdp = 0x7f07013d;
        public static final int _388sdp = 0x7f07013e;
        public static final int _389sdp = 0x7f07013f;
        public static final int _38sdp = 0x7f070140;
        public static final int _390sdp = 0x7f070141;
        public static final int _391sdp = 0x7f070142;
        public static final int _392sdp = 0x7f070143;
        public static final int _393sdp = 0x7f070144;
        public static final int _394sdp = 0x7f070145;
        public static final int _395sdp = 0x7f070146;
        public static final int _396sdp = 0x7f070147;
        public static final int _397sdp = 0x7f070148;
        public static final int _398sdp = 0x7f070149;
        public static final int _399sdp = 0x7f07014a;
        public static final int _39sdp = 0x7f07014b;
        public static final int _3sdp = 0x7f07014c;
        public static final int _400sdp = 0x7f07014d;
        public static final int _401sdp = 0x7f07014e;
        public static final int _402sdp = 0x7f07014f;
        public static final int _403sdp = 0x7f070150;
        public static final int _404sdp = 0x7f070151;
        public static final int _405sdp = 0x7f070152;
        public static final int _406sdp = 0x7f070153;
        public static final int _407sdp = 0x7f070154;
        public static final int _408sdp = 0x7f070155;
        public static final int _409sdp = 0x7f070156;
        public static final int _40sdp = 0x7f070157;
        public static final int _410sdp = 0x7f070158;
        public static final int _411sdp = 0x7f070159;
        public static final int _412sdp = 0x7f07015a;
        public static final int _413sdp = 0x7f07015b;
        public static final int _414sdp = 0x7f07015c;
        public static final int _415sdp = 0x7f07015d;
        public static final int _416sdp = 0x7f07015e;
        public static final int _417sdp = 0x7f07015f;
        public static final int _418sdp = 0x7f070160;
        public static final int _419sdp = 0x7f070161;
        public static final int _41sdp = 0x7f070162;
        public static final int _420sdp = 0x7f070163;
        public static final int _421sdp = 0x7f070164;
        public static final int _422sdp = 0x7f070165;
        public static final int _423sdp = 0x7f070166;
        public static final int _424sdp = 0x7f070167;
        public static final int _425sdp = 0x7f070168;
        public static final int _426sdp = 0x7f070169;
        public static final int _427sdp = 0x7f07016a;
        public static final int _428sdp = 0x7f07016b;
        public static final int _429sdp = 0x7f07016c;
        public static final int _42sdp = 0x7f07016d;
        public static final int _430sdp = 0x7f07016e;
        public static final int _431sdp = 0x7f07016f;
        public static final int _432sdp = 0x7f070170;
        public static final int _433sdp = 0x7f070171;
        public static final int _434sdp = 0x7f070172;
        public static final int _435sdp = 0x7f070173;
        public static final int _436sdp = 0x7f070174;
        public static final int _437sdp = 0x7f070175;
        public static final int _438sdp = 0x7f070176;
        public static final int _439sdp = 0x7f070177;
        public static final int _43sdp = 0x7f070178;
        public static final int _440sdp = 0x7f070179;
        public static final int _441sdp = 0x7f07017a;
        public static final int _442sdp = 0x7f07017b;
        public static final int _443sdp = 0x7f07017c;
        public static final int _444sdp = 0x7f07017d;
        public static final int _445sdp = 0x7f07017e;
        public static final int _446sdp = 0x7f07017f;
        public static final int _447sdp = 0x7f070180;
        public static final int _448sdp = 0x7f070181;
        public static final int _449sdp = 0x7f070182;
        public static final int _44sdp = 0x7f070183;
        public static final int _450sdp = 0x7f070184;
        public static final int _451sdp = 0x7f070185;
        public static final int _452sdp = 0x7f070186;
        public static final int _453sdp = 0x7f070187;
        public static final int _454sdp = 0x7f070188;
        public static final int _455sdp = 0x7f070189;
        public static final int _456sdp = 0x7f07018a;
        public static final int _457sdp = 0x7f07018b;
        public static final int _458sdp = 0x7f07018c;
        public static final int _459sdp = 0x7f07018d;
        public static final int _45sdp = 0x7f07018e;
        public static final int _460sdp = 0x7f07018f;
        public static final int _461sdp = 0x7f070190;
        public static final int _462sdp = 0x7f070191;
        public static final int _463sdp = 0x7f070192;
        public static final int _464sdp = 0x7f070193;
        public static final int _465sdp = 0x7f070194;
        public static final int _466sdp = 0x7f070195;
        public static final int _467sdp = 0x7f070196;
        public static final int _468sdp = 0x7f070197;
        public static final int _469sdp = 0x7f070198;
        public static final int _46sdp = 0x7f070199;
        public static final int _470sdp = 0x7f07019a;
        public static final int _471sdp = 0x7f07019b;
        public static final int _472sdp = 0x7f07019c;
        public static final int _473sdp = 0x7f07019d;
        public static final int _474sdp = 0x7f07019e;
        public static final int _475sdp = 0x7f07019f;
        public static final int _476sdp = 0x7f0701a0;
        public static final int _477sdp = 0x7f0701a1;
        public static final int _478sdp = 0x7f0701a2;
        public static final int _479sdp = 0x7f0701a3;
        public static final int _47sdp = 0x7f0701a4;
        public static final int _480sdp = 0x7f0701a5;
        public static final int _481sdp = 0x7f0701a6;
        public static final int _482sdp = 0x7f0701a7;
        public static final int _483sdp = 0x7f0701a8;
        public static final int _484sdp = 0x7f0701a9;
        public static final int _485sdp = 0x7f0701aa;
        public static final int _486sdp = 0x7f0701ab;
        public static final int _487sdp = 0x7f0701ac;
        public static final int _488sdp = 0x7f0701ad;
        public static final int _489sdp = 0x7f0701ae;
        public static final int _48sdp = 0x7f0701af;
        public static final int _490sdp = 0x7f0701b0;
        public static final int _491sdp = 0x7f0701b1;
        public static final int _492sdp = 0x7f0701b2;
        public static final int _493sdp = 0x7f0701b3;
        public static final int _494sdp = 0x7f0701b4;
        public static final int _495sdp = 0x7f0701b5;
        public static final int _496sdp = 0x7f0701b6;
        public static final int _497sdp = 0x7f0701b7;
        public static final int _498sdp = 0x7f0701b8;
        public static final int _499sdp = 0x7f0701b9;
        public static final int _49sdp = 0x7f0701ba;
        public static final int _4sdp = 0x7f0701bb;
        public static final int _500sdp = 0x7f0701bc;
        public static final int _501sdp = 0x7f0701bd;
        public static final int _502sdp = 0x7f0701be;
        public static final int _503sdp = 0x7f0701bf;
        public static final int _504sdp = 0x7f0701c0;
        public static final int _505sdp = 0x7f0701c1;
        public static final int _506sdp = 0x7f0701c2;
        public static final int _507sdp = 0x7f0701c3;
        public static final int _508sdp = 0x7f0701c4;
        public static final int _509sdp = 0x7f0701c5;
        public static final int _50sdp = 0x7f0701c6;
        public static final int _510sdp = 0x7f0701c7;
        public static final int _511sdp = 0x7f0701c8;
        public static final int _512sdp = 0x7f0701c9;
        public static final int _513sdp = 0x7f0701ca;
        public static final int _514sdp = 0x7f0701cb;
        public static final int _515sdp = 0x7f0701cc;
        public static final int _516sdp = 0x7f0701cd;
        public static final int _517sdp = 0x7f0701ce;
        public static final int _518sdp = 0x7f0701cf;
        public static final int _519sdp = 0x7f0701d0;
        public static final int _51sdp = 0x7f0701d1;
        public static final int _520sdp = 0x7f0701d2;
        public static final int _521sdp = 0x7f0701d3;
        public static final int _522sdp = 0x7f0701d4;
        public static final int _523sdp = 0x7f0701d5;
        public static final int _524sdp = 0x7f0701d6;
        public static final int _525sdp = 0x7f0701d7;
        public static final int _526sdp = 0x7f0701d8;
        public static final int _527sdp = 0x7f0701d9;
        public static final int _528sdp = 0x7f0701da;
        public static final int _529sdp = 0x7f0701db;
        public static final int _52sdp = 0x7f0701dc;
        public static final int _530sdp = 0x7f0701dd;
        public static final int _531sdp = 0x7f0701de;
        public static final int _532sdp = 0x7f0701df;
        public static final int _533sdp = 0x7f0701e0;
        public static final int _534sdp = 0x7f0701e1;
        public static final int _535sdp = 0x7f0701e2;
        public static final int _536sdp = 0x7f0701e3;
        public static final int _537sdp = 0x7f0701e4;
        public static final int _538sdp = 0x7f0701e5;
        public static final int _539sdp = 0x7f0701e6;
        public static final int _53sdp = 0x7f0701e7;
        public static final int _540sdp = 0x7f0701e8;
        public static final int _541sdp = 0x7f0701e9;
        public static final int _542sdp = 0x7f0701ea;
        public static final int _543sdp = 0x7f0701eb;
        public static final int _544sdp = 0x7f0701ec;
        public static final int _545sdp = 0x7f0701ed;
        public static final int _546sdp = 0x7f0701ee;
        public static final int _547sdp = 0x7f0701ef;
        public static final int _548sdp = 0x7f0701f0;
        public static final int _549sdp = 0x7f0701f1;
        public static final int _54sdp = 0x7f0701f2;
        public static final int _550sdp = 0x7f0701f3;
        public static final int _551sdp = 0x7f0701f4;
        public static final int _552sdp = 0x7f0701f5;
        public static final int _553sdp = 0x7f0701f6;
        public static final int _554sdp = 0x7f0701f7;
        public static final int _555sdp = 0x7f0701f8;
        public static final int _556sdp = 0x7f0701f9;
        public static final int _557sdp = 0x7f0701fa;
        public static final int _558sdp = 0x7f0701fb;
        public static final int _559sdp = 0x7f0701fc;
        public static final int _55sdp = 0x7f0701fd;
        public static final int _560sdp = 0x7f0701fe;
        public static final int _561sdp = 0x7f0701ff;
        public static final int _562sdp = 0x7f070200;
        public static final int _563sdp = 0x7f070201;
        public static final int _564sdp = 0x7f070202;
        public static final int _565sdp = 0x7f070203;
        public static final int _566sdp = 0x7f070204;
        public static final int _567sdp = 0x7f070205;
        public static final int _568sdp = 0x7f070206;
        public static final int _569sdp = 0x7f070207;
        public static final int _56sdp = 0x7f070208;
        public static final int _570sdp = 0x7f070209;
        public static final int _571sdp = 0x7f07020a;
        public static final int _572sdp = 0x7f07020b;
        public static final int _573sdp = 0x7f07020c;
        public static final int _574sdp = 0x7f07020d;
        public static final int _575sdp = 0x7f07020e;
        public static final int _576sdp = 0x7f07020f;
        public static final int _577sdp = 0x7f070210;
        public static final int _578sdp = 0x7f070211;
        public static final int _579sdp = 0x7f070212;
        public static final int _57sdp = 0x7f070213;
        public static final int _580sdp = 0x7f070214;
        public static final int _581sdp = 0x7f070215;
        public static final int _582sdp = 0x7f070216;
        public static final int _583sdp = 0x7f070217;
        public static final int _584sdp = 0x7f070218;
        public static final int _585sdp = 0x7f070219;
        public static final int _586sdp = 0x7f07021a;
        public static final int _587sdp = 0x7f07021b;
        public static final int _588sdp = 0x7f07021c;
        public static final int _589sdp = 0x7f07021d;
        public static final int _58sdp = 0x7f07021e;
        public static final int _590sdp = 0x7f07021f;
        public static final int _591sdp = 0x7f070220;
        public static final int _592sdp = 0x7f070221;
        public static final int _593sdp = 0x7f070222;
        public static final int _594sdp = 0x7f070223;
        public static final int _595sdp = 0x7f070224;
        public static final int _596sdp = 0x7f070225;
        public static final int _597sdp = 0x7f070226;
        public static final int _598sdp = 0x7f070227;
        public static final int _599sdp = 0x7f070228;
        public static final int _59sdp = 0x7f070229;
        public static final int _5sdp = 0x7f07022a;
        public static final int _600sdp = 0x7f07022b;
        public static final int _60sdp = 0x7f07022c;
        public static final int _61sdp = 0x7f07022d;
        public static final int _62sdp = 0x7f07022e;
        public static final int _63sdp = 0x7f07022f;
        public static final int _64sdp = 0x7f070230;
        public static final int _65sdp = 0x7f070231;
        public static final int _66sdp = 0x7f070232;
        public static final int _67sdp = 0x7f070233;
        public static final int _68sdp = 0x7f070234;
        public static final int _69sdp = 0x7f070235;
        public static final int _6sdp = 0x7f070236;
        public static final int _70sdp = 0x7f070237;
        public static final int _71sdp = 0x7f070238;
        public static final int _72sdp = 0x7f070239;
        public static final int _73sdp = 0x7f07023a;
        public static final int _74sdp = 0x7f07023b;
        public static final int _75sdp = 0x7f07023c;
        public static final int _76sdp = 0x7f07023d;
        public static final int _77sdp = 0x7f07023e;
        public static final int _78sdp = 0x7f07023f;
        public static final int _79sdp = 0x7f070240;
        public static final int _7sdp = 0x7f070241;
        public static final int _80sdp = 0x7f070242;
        public static final int _81sdp = 0x7f070243;
        public static final int _82sdp = 0x7f070244;
        public static final int _83sdp = 0x7f070245;
        public static final int _84sdp = 0x7f070246;
        public static final int _85sdp = 0x7f070247;
        public static final int _86sdp = 0x7f070248;
        public static final int _87sdp = 0x7f070249;
        public static final int _88sdp = 0x7f07024a;
        public static final int _89sdp = 0x7f07024b;
        public static final int _8sdp = 0x7f07024c;
        public static final int _90sdp = 0x7f07024d;
        public static final int _91sdp = 0x7f07024e;
        public static final int _92sdp = 0x7f07024f;
        public static final int _93sdp = 0x7f070250;
        public static final int _94sdp = 0x7f070251;
        public static final int _95sdp = 0x7f070252;
        public static final int _96sdp = 0x7f070253;
        public static final int _97sdp = 0x7f070254;
        public static final int _98sdp = 0x7f070255;
        public static final int _99sdp = 0x7f070256;
        public static final int _9sdp = 0x7f070257;
        public static final int activity_banner_height = 0x7f0702a9;
        public static final int activity_horizontal_margin = 0x7f0702aa;
        public static final int activity_suggest_circle_point_width = 0x7f0702ab;
        public static final int activity_vertical_margin = 0x7f0702ac;
        public static final int ad_summary_padding = 0x7f0702ad;
        public static final int bottom_banner_height = 0x7f0702af;
        public static final int bottom_bar_height = 0x7f0702b0;
        public static final int camera_x_title_bar_height = 0x7f0702b3;
        public static final int cardview_compat_inset_shadow = 0x7f0702b4;
        public static final int cardview_default_elevation = 0x7f0702b5;
        public static final int cardview_default_radius = 0x7f0702b6;
        public static final int collage_bottom_bar_item_margin_left = 0x7f0702b8;
        public static final int collage_size_thumb = 0x7f0702b9;
        public static final int compat_control_corner_material = 0x7f0702be;
        public static final int crop_item_text_size = 0x7f0702c1;
        public static final int crop_item_text_size_for_1080 = 0x7f0702c2;
        public static final int dialog_collage_btn_height = 0x7f0702f4;
        public static final int dialog_collage_btn_width = 0x7f0702f5;
        public static final int download_icon_height = 0x7f0702f8;
        public static final int download_icon_width = 0x7f0702f9;
        public static final int edit_crop_view_margin = 0x7f0702fa;
        public static final int edit_image_bottom_bar_height = 0x7f0702fb;
        public static final int editor_icon_size = 0x7f0702fc;
        public static final int editor_tab_size = 0x7f0702fd;
        public static final int editor_tab_size_30dp = 0x7f0702fe;
        public static final int editor_tab_text_margin_top = 0x7f0702ff;
        public static final int feedback_message_size = 0x7f070305;
        public static final int feedback_time_size = 0x7f070306;
        public static final int filters_preview_text_size = 0x7f070307;
        public static final int filters_tab_height = 0x7f070308;
        public static final int filters_tab_loading_size = 0x7f070309;
        public static final int filters_tab_margin = 0x7f07030a;
        public static final int filters_tab_width = 0x7f07030b;
        public static final int image_edit_menu_margin = 0x7f070313;
        public static final int image_edit_text_padding = 0x7f070314;
        public static final int image_edit_text_size = 0x7f070315;
        public static final int img_filters_preview_height = 0x7f070316;
        public static final int img_filters_preview_width = 0x7f070317;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070318;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070319;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f07031a;
        public static final int materialcolorpicker__activity_horizontal_margin = 0x7f0704c4;
        public static final int materialcolorpicker__activity_vertical_margin = 0x7f0704c5;
        public static final int psts_dot_linelayout_h = 0x7f07059b;
        public static final int psts_dot_m_right = 0x7f07059c;
        public static final int psts_dot_m_top = 0x7f07059d;
        public static final int psts_dot_m_tv_right = 0x7f07059e;
        public static final int psts_dot_txt_size = 0x7f07059f;
        public static final int psts_dot_wh = 0x7f0705a0;
        public static final int psts_indicator_circle = 0x7f0705a1;
        public static final int rate_star_dialog_button_height = 0x7f0705a2;
        public static final int rate_star_dialog_button_width = 0x7f0705a3;
        public static final int rate_star_dialog_height = 0x7f0705a4;
        public static final int rate_star_dialog_width = 0x7f0705a5;
        public static final int rate_star_margin = 0x7f0705a6;
        public static final int rate_star_size = 0x7f0705a7;
        public static final int settings_title_bar_height = 0x7f0705a8;
        public static final int subtitle_corner_radius = 0x7f0705a9;
        public static final int subtitle_outline_width = 0x7f0705aa;
        public static final int subtitle_shadow_offset = 0x7f0705ab;
        public static final int subtitle_shadow_radius = 0x7f0705ac;
        public static final int thumb_item_padding = 0x7f0705ad;
        public static final int thumb_padding = 0x7f0705ae;
        public static final int thumb_padding_8dp = 0x7f0705af;
        public static final int thumb_size = 0x7f0705b0;
        public static final int title_bar_height = 0x7f0705b1;
    }

    public static final class drawable {
        public static final int ad_icon = 0x7f080077;
        public static final int adbn_display_close = 0x7f080078;
        public static final int adjust_brightness_icon = 0x7f080079;
        public static final int adjust_brightness_select_icon = 0x7f08007a;
        public static final int adjust_contrast_icon = 0x7f08007b;
        public static final int adjust_contrast_select_icon = 0x7f08007c;
        public static final int adjust_saturation_icon = 0x7f08007d;
        public static final int adjust_saturation_select_icon = 0x7f08007e;
        public static final int adjust_tone_icon = 0x7f08007f;
        public static final int adjust_tone_select_icon = 0x7f080080;
        public static final int ads_bg_lib = 0x7f080084;
        public static final int ads_icon = 0x7f080085;
        public static final int anim_prime_btn = 0x7f080086;
        public static final int apsts_tips = 0x7f080087;
        public static final int ar = 0x7f080088;
        public static final int back = 0x7f08008b;
        public static final int back_arrow = 0x7f08008c;
        public static final int back_arrow_selected = 0x7f08008d;
        public static final int back_arrow_white = 0x7f08008e;
        public static final int background = 0x7f08008f;
        public static final int background_tab = 0x7f080090;
        public static final int beauty_icon = 0x7f080091;
        public static final int beauty_icon_disabled = 0x7f080092;
        public static final int bg_beauty_button = 0x7f080093;
        public static final int bg_beauty_level_btn = 0x7f080094;
        public static final int bg_beauty_level_btn_sel = 0x7f080095;
        public static final int bg_cancel_pro_mode = 0x7f080096;
        public static final int bg_color_temperature = 0x7f080097;
        public static final int bg_ct = 0x7f080098;
        public static final int bg_edit_picture = 0x7f080099;
        public static final int bg_edit_picture_fs = 0x7f08009a;
        public static final int bg_exit_video = 0x7f08009b;
        public static final int bg_exit_video1_fs = 0x7f08009c;
        public static final int bg_exit_video_fs = 0x7f08009d;
        public static final int bg_gallery = 0x7f08009e;
        public static final int bg_gallery_s8 = 0x7f08009f;
        public static final int bg_gif_video = 0x7f0800a0;
        public static final int bg_long_press_tip = 0x7f0800a1;
        public static final int bg_more = 0x7f0800a2;
        public static final int bg_rate_us = 0x7f0800a3;
        public static final int bg_remove_effect = 0x7f0800a4;
        public static final int bg_round_corner = 0x7f0800a5;
        public static final int bg_save_video = 0x7f0800a6;
        public static final int bg_save_video_done = 0x7f0800a7;
        public static final int bg_save_video_done_fs = 0x7f0800a8;
        public static final int bg_save_video_fs = 0x7f0800a9;
        public static final int bg_sb_color_temperature = 0x7f0800aa;
        public static final int bg_seekbar = 0x7f0800ab;
        public static final int bg_share_video = 0x7f0800ac;
        public static final int bg_share_video1_fs = 0x7f0800ad;
        public static final int bg_showpic_download = 0x7f0800ae;
        public static final int bg_switch_video = 0x7f0800af;
        public static final int bg_switch_video_s8 = 0x7f0800b0;
        public static final int bg_switch_video_useless = 0x7f0800b1;
        public static final int bg_thumb_a = 0x7f0800b2;
        public static final int bg_thumb_b = 0x7f0800b3;
        public static final int bg_thumb_c = 0x7f0800b4;
        public static final int bg_thumb_d = 0x7f0800b5;
        public static final int bg_toast_exit = 0x7f0800b6;
        public static final int bg_triangle = 0x7f0800b7;
        public static final int bg_video_time_circle = 0x7f0800b8;
        public static final int blue_thumb_default = 0x7f0800b9;
        public static final int blue_thumb_pressed = 0x7f0800ba;
        public static final int border_camera = 0x7f0800bb;
        public static final int btn_allow_bg = 0x7f0800bc;
        public static final int btn_cancel_bg = 0x7f0800bd;
        public static final int btn_commit = 0x7f0800c2;
        public static final int btn_commit_selected = 0x7f0800c3;
        public static final int btn_exit = 0x7f0800c4;
        public static final int btn_exit_selected = 0x7f0800c5;
        public static final int btn_grant_permission = 0x7f0800c6;
        public static final int btn_grant_permission_selected = 0x7f0800c7;
        public static final int btn_start_collage_bg = 0x7f0800cc;
        public static final int button = 0x7f0800cd;
        public static final int camera_btn_info = 0x7f0800ce;
        public static final int camera_btn_return_normal = 0x7f0800cf;
        public static final int camera_btn_share = 0x7f0800d0;
        public static final int camera_setting_content_background = 0x7f0800d1;
        public static final int camera_setting_content_background_arrow = 0x7f0800d2;
        public static final int camera_x_edit_icon = 0x7f0800d3;
        public static final int camera_x_ic_back_arrow = 0x7f0800d4;
        public static final int cancel_image_icon = 0x7f0800d5;
        public static final int collage_1x2 = 0x7f0800d6;
        public static final int collage_1x2_slt = 0x7f0800d7;
        public static final int collage_1x3 = 0x7f0800d8;
        public static final int collage_1x3_slt = 0x7f0800d9;
        public static final int collage_2x1 = 0x7f0800da;
        public static final int collage_2x1_slt = 0x7f0800db;
        public static final int collage_2x2 = 0x7f0800dc;
        public static final int collage_2x2_slt = 0x7f0800dd;
        public static final int collage_3x1 = 0x7f0800de;
        public static final int collage_3x1_slt = 0x7f0800df;
        public static final int collage_3x3 = 0x7f0800e0;
        public static final int collage_3x3_slt = 0x7f0800e1;
        public static final int collage_none = 0x7f0800e2;
        public static final int collage_none_slt = 0x7f0800e3;
        public static final int color_aqua = 0x7f0800e4;
        public static final int color_blackboard = 0x7f0800e5;
        public static final int color_hefe = 0x7f0800e6;
        public static final int color_lofi = 0x7f0800e7;
        public static final int color_mono = 0x7f0800e8;
        public static final int color_nashville = 0x7f0800e9;
        public static final int color_negative = 0x7f0800ea;
        public static final int color_none = 0x7f0800eb;
        public static final int color_posterize = 0x7f0800ec;
        public static final int color_sepia = 0x7f0800ed;
        public static final int color_sierra = 0x7f0800ee;
        public static final int color_solarsize = 0x7f0800ef;
        public static final int color_valencia = 0x7f0800f0;
        public static final int color_walden = 0x7f0800f1;
        public static final int color_whiteboard = 0x7f0800f2;
        public static final int color_xproll = 0x7f0800f3;
        public static final int delete_icon = 0x7f080107;
        public static final int detail_icon = 0x7f08010d;
        public static final int device = 0x7f08010e;
        public static final int dialog_bg = 0x7f08010f;
        public static final int dialog_bg_white = 0x7f080110;
        public static final int dialog_delete_icon = 0x7f080111;
        public static final int dialog_prime_later_btn_bg = 0x7f080112;
        public static final int dialog_prime_vip_btn_bg = 0x7f080113;
        public static final int dialog_share_icon = 0x7f080114;
        public static final int doodle_eraser_normal = 0x7f080115;
        public static final int doodle_eraser_selected = 0x7f080116;
        public static final int doodle_mosaics = 0x7f080117;
        public static final int doodle_paint_normal = 0x7f080118;
        public static final int doodle_paint_selected = 0x7f080119;
        public static final int down_back = 0x7f08011a;
        public static final int edit_icon = 0x7f08011b;
        public static final int effect_item_selected_bg = 0x7f08011c;
        public static final int effect_red_point = 0x7f08011d;
        public static final int empty = 0x7f08011e;
        public static final int en = 0x7f08011f;
        public static final int eraser_normal = 0x7f080120;
        public static final int eraser_seleced = 0x7f080121;
        public static final int exposure_less = 0x7f08013f;
        public static final int exposure_locked = 0x7f080140;
        public static final int exposure_plus = 0x7f080141;
        public static final int exposure_unlocked = 0x7f080142;
        public static final int face_detection_rect = 0x7f080143;
        public static final int feedback_add_image_bg = 0x7f080144;
        public static final int feedback_btn_back = 0x7f080145;
        public static final int feedback_btn_blue_bg = 0x7f080146;
        public static final int feedback_btn_gray_bg = 0x7f080147;
        public static final int feedback_icon_address = 0x7f080148;
        public static final int feedback_message_bg = 0x7f080149;
        public static final int feedback_new_message_bg = 0x7f08014a;
        public static final int filled = 0x7f08014b;
        public static final int filter_res_hold = 0x7f08014c;
        public static final int filter_store = 0x7f08014d;
        public static final int filter_store_apply = 0x7f08014e;
        public static final int filter_store_architecture_m = 0x7f08014f;
        public static final int filter_store_blackwhite = 0x7f080150;
        public static final int filter_store_foodie_a = 0x7f080151;
        public static final int filter_store_free = 0x7f080152;
        public static final int filter_store_free_pressed = 0x7f080153;
        public static final int filter_store_free_to_use = 0x7f080154;
        public static final int filter_store_life = 0x7f080155;
        public static final int filter_store_new = 0x7f080156;
        public static final int filter_store_outside_r = 0x7f080157;
        public static final int filter_store_outside_season = 0x7f080158;
        public static final int filter_store_outside_v = 0x7f080159;
        public static final int filter_store_portrait_b = 0x7f08015a;
        public static final int filter_store_portrait_beauty = 0x7f08015b;
        public static final int filter_store_prime = 0x7f08015c;
        public static final int filter_store_prime_pressed = 0x7f08015d;
        public static final int filter_store_seaside_a = 0x7f08015e;
        public static final int filter_store_stillife_c = 0x7f08015f;
        public static final int filter_tab_architecture_m = 0x7f080160;
        public static final int filter_tab_art = 0x7f080161;
        public static final int filter_tab_blackwhite = 0x7f080162;
        public static final int filter_tab_foodie_a = 0x7f080163;
        public static final int filter_tab_fruit = 0x7f080164;
        public static final int filter_tab_halo = 0x7f080165;
        public static final int filter_tab_life = 0x7f080166;
        public static final int filter_tab_outside_r = 0x7f080167;
        public static final int filter_tab_outside_v = 0x7f080168;
        public static final int filter_tab_portrait_b = 0x7f080169;
        public static final int filter_tab_portrait_m = 0x7f08016a;
        public static final int filter_tab_seaside_a = 0x7f08016b;
        public static final int filter_tab_season = 0x7f08016c;
        public static final int filter_tab_stilllife_c = 0x7f08016d;
        public static final int filter_tab_store = 0x7f08016e;
        public static final int filter_tab_vintage = 0x7f08016f;
        public static final int fliter_item_bg = 0x7f080170;
        public static final int focus_auto = 0x7f080171;
        public static final int focus_auto_slt = 0x7f080172;
        public static final int focus_continuous = 0x7f080173;
        public static final int focus_continuous_slt = 0x7f080174;
        public static final int focus_infinity = 0x7f080175;
        public static final int focus_infinity_slt = 0x7f080176;
        public static final int focus_locked = 0x7f080177;
        public static final int focus_locked_slt = 0x7f080178;
        public static final int focus_macro = 0x7f080179;
        public static final int focus_macro_slt = 0x7f08017a;
        public static final int folder_bg = 0x7f08017b;
        public static final int font_icon = 0x7f08017c;
        public static final int france = 0x7f08017d;
        public static final int gallery_delete_selector = 0x7f08017e;
        public static final int gallery_to_top = 0x7f08017f;
        public static final int green_thumb_default = 0x7f080182;
        public static final int green_thumb_pressed = 0x7f080183;
        public static final int ic_ad = 0x7f080184;
        public static final int ic_ad_btn_bg = 0x7f080185;
        public static final int ic_ad_close = 0x7f080186;
        public static final int ic_add_coin = 0x7f080187;
        public static final int ic_adjust_icon = 0x7f080188;
        public static final int ic_adjust_selected = 0x7f080189;
        public static final int ic_album = 0x7f08018a;
        public static final int ic_auto_collage_125ms = 0x7f08018c;
        public static final int ic_auto_collage_2s = 0x7f08018d;
        public static final int ic_auto_collage_500ms = 0x7f08018e;
        public static final int ic_auto_collage_manual = 0x7f08018f;
        public static final int ic_back_arrow = 0x7f080190;
        public static final int ic_back_to_camera = 0x7f080191;
        public static final int ic_back_to_camera_selected = 0x7f080192;
        public static final int ic_background_icon = 0x7f080193;
        public static final int ic_background_selected = 0x7f080194;
        public static final int ic_beauty_big_eyes = 0x7f080195;
        public static final int ic_beauty_big_eyes_sel = 0x7f080196;
        public static final int ic_beauty_facelift = 0x7f080197;
        public static final int ic_beauty_facelift_sel = 0x7f080198;
        public static final int ic_beauty_none = 0x7f080199;
        public static final int ic_beauty_none_sel = 0x7f08019a;
        public static final int ic_beauty_s = 0x7f08019b;
        public static final int ic_beauty_s_press = 0x7f08019c;
        public static final int ic_beauty_s_slt = 0x7f08019d;
        public static final int ic_beauty_s_slt_press = 0x7f08019e;
        public static final int ic_beauty_smooth = 0x7f08019f;
        public static final int ic_beauty_smooth_sel = 0x7f0801a0;
        public static final int ic_beauty_to_edit = 0x7f0801a1;
        public static final int ic_beauty_tone = 0x7f0801a2;
        public static final int ic_beauty_tone_sel = 0x7f0801a3;
        public static final int ic_border_icon = 0x7f0801a4;
        public static final int ic_border_selected = 0x7f0801a5;
        public static final int ic_bordercolor_collage = 0x7f0801a6;
        public static final int ic_bordersize_collage = 0x7f0801a7;
        public static final int ic_bottom_bg = 0x7f0801a8;
        public static final int ic_camera_focus_btn_bg = 0x7f0801af;
        public static final int ic_camera_tab_effect = 0x7f0801b0;
        public static final int ic_camera_tab_effect_select = 0x7f0801b1;
        public static final int ic_camera_tab_emojis = 0x7f0801b2;
        public static final int ic_camera_tab_emojis_select = 0x7f0801b3;
        public static final int ic_camera_tab_my = 0x7f0801b4;
        public static final int ic_camera_tab_my_select = 0x7f0801b5;
        public static final int ic_camera_tab_new = 0x7f0801b6;
        public static final int ic_camera_tab_new_select = 0x7f0801b7;
        public static final int ic_camera_tab_other = 0x7f0801b8;
        public static final int ic_camera_tab_other_select = 0x7f0801b9;
        public static final int ic_camera_tab_seal = 0x7f0801ba;
        public static final int ic_camera_tab_seal_select = 0x7f0801bb;
        public static final int ic_camera_tab_summer = 0x7f0801bc;
        public static final int ic_camera_tab_summer_select = 0x7f0801bd;
        public static final int ic_check = 0x7f0801be;
        public static final int ic_checked = 0x7f0801bf;
        public static final int ic_circular_bead_collage = 0x7f0801c0;
        public static final int ic_close = 0x7f0801c3;
        public static final int ic_coin = 0x7f0801c4;
        public static final int ic_collage = 0x7f0801c5;
        public static final int ic_collage_1x2 = 0x7f0801c6;
        public static final int ic_collage_1x3 = 0x7f0801c7;
        public static final int ic_collage_2x1 = 0x7f0801c8;
        public static final int ic_collage_2x2 = 0x7f0801c9;
        public static final int ic_collage_3x1 = 0x7f0801ca;
        public static final int ic_collage_3x3 = 0x7f0801cb;
        public static final int ic_color = 0x7f0801cc;
        public static final int ic_color_slt = 0x7f0801cd;
        public static final int ic_color_temperature_s = 0x7f0801ce;
        public static final int ic_color_temperature_s_press = 0x7f0801cf;
        public static final int ic_color_temperature_s_slt = 0x7f0801d0;
        public static final int ic_color_temperature_s_slt_press = 0x7f0801d1;
        public static final int ic_compare = 0x7f0801d2;
        public static final int ic_compare_btn = 0x7f0801d3;
        public static final int ic_compare_btn_selected = 0x7f0801d4;
        public static final int ic_compare_pressed = 0x7f0801d5;
        public static final int ic_crop_16_9 = 0x7f0801d6;
        public static final int ic_crop_16_9_select = 0x7f0801d7;
        public static final int ic_crop_1_1 = 0x7f0801d8;
        public static final int ic_crop_1_1_select = 0x7f0801d9;
        public static final int ic_crop_2_1 = 0x7f0801da;
        public static final int ic_crop_2_1_select = 0x7f0801db;
        public static final int ic_crop_2_3 = 0x7f0801dc;
        public static final int ic_crop_2_3_select = 0x7f0801dd;
        public static final int ic_crop_3_2 = 0x7f0801de;
        public static final int ic_crop_3_2_select = 0x7f0801df;
        public static final int ic_crop_3_4 = 0x7f0801e0;
        public static final int ic_crop_3_4_select = 0x7f0801e1;
        public static final int ic_crop_4_3 = 0x7f0801e2;
        public static final int ic_crop_4_3_select = 0x7f0801e3;
        public static final int ic_crop_4_5 = 0x7f0801e4;
        public static final int ic_crop_4_5_select = 0x7f0801e5;
        public static final int ic_crop_9_16 = 0x7f0801e6;
        public static final int ic_crop_9_16_select = 0x7f0801e7;
        public static final int ic_crop_cover = 0x7f0801e8;
        public static final int ic_crop_cover_select = 0x7f0801e9;
        public static final int ic_crop_free = 0x7f0801ea;
        public static final int ic_crop_free_select = 0x7f0801eb;
        public static final int ic_edit_compare = 0x7f0801ec;
        public static final int ic_edit_compare_pressed = 0x7f0801ed;
        public static final int ic_favorite_default = 0x7f0801ee;
        public static final int ic_favorite_select = 0x7f0801ef;
        public static final int ic_filter_store_prime = 0x7f0801f0;
        public static final int ic_filter_videoad_thum1 = 0x7f0801f1;
        public static final int ic_filter_videoad_thum2 = 0x7f0801f2;
        public static final int ic_filter_videoad_thum3 = 0x7f0801f3;
        public static final int ic_filter_videoad_thum4 = 0x7f0801f4;
        public static final int ic_filter_videoad_thum5 = 0x7f0801f5;
        public static final int ic_filter_videoad_thum6 = 0x7f0801f6;
        public static final int ic_filter_videoad_thum7 = 0x7f0801f7;
        public static final int ic_filter_videoad_thum8 = 0x7f0801f8;
        public static final int ic_floating_take_photo = 0x7f0801f9;
        public static final int ic_floating_take_photo_pressed = 0x7f0801fa;
        public static final int ic_focus_take_pic = 0x7f0801fb;
        public static final int ic_gallery_album = 0x7f0801fc;
        public static final int ic_gallery_album_select = 0x7f0801fd;
        public static final int ic_gallery_photo = 0x7f0801fe;
        public static final int ic_gallery_photo_select = 0x7f0801ff;
        public static final int ic_home = 0x7f080200;
        public static final int ic_horizontal_mirror = 0x7f080201;
        public static final int ic_horizontal_mirror_selected = 0x7f080202;
        public static final int ic_make_again = 0x7f080203;
        public static final int ic_make_again_home = 0x7f080204;
        public static final int ic_pro_icon = 0x7f080205;
        public static final int ic_record = 0x7f080206;
        public static final int ic_record_end = 0x7f080207;
        public static final int ic_record_end_pressed = 0x7f080208;
        public static final int ic_record_pressed = 0x7f080209;
        public static final int ic_rotate_ccw = 0x7f08020a;
        public static final int ic_rotate_ccw_selected = 0x7f08020b;
        public static final int ic_rotate_cw = 0x7f08020c;
        public static final int ic_rotate_cw_selected = 0x7f08020d;
        public static final int ic_smile = 0x7f08020e;
        public static final int ic_sticker_blur = 0x7f08020f;
        public static final int ic_sticker_tab_delete = 0x7f080210;
        public static final int ic_tab_emojis = 0x7f080211;
        public static final int ic_tab_face = 0x7f080212;
        public static final int ic_tab_frame_effect = 0x7f080213;
        public static final int ic_tab_frame_effect_select = 0x7f080214;
        public static final int ic_tab_glass = 0x7f080215;
        public static final int ic_tab_glasses_effect = 0x7f080216;
        public static final int ic_tab_glasses_effect_select = 0x7f080217;
        public static final int ic_tab_heart = 0x7f080218;
        public static final int ic_tab_scenes_effect = 0x7f080219;
        public static final int ic_tab_scenes_effect_select = 0x7f08021a;
        public static final int ic_tab_shines = 0x7f08021b;
        public static final int ic_tab_stars = 0x7f08021c;
        public static final int ic_tab_watermark = 0x7f08021d;
        public static final int ic_take_photo = 0x7f08021e;
        public static final int ic_take_photo_circle_b = 0x7f08021f;
        public static final int ic_take_photo_circle_s = 0x7f080220;
        public static final int ic_take_photo_pressed = 0x7f080221;
        public static final int ic_take_photo_s8 = 0x7f080222;
        public static final int ic_takephoto_when_recording = 0x7f080223;
        public static final int ic_unallow = 0x7f080224;
        public static final int ic_vertical_mirror = 0x7f080225;
        public static final int ic_vertical_mirror_selected = 0x7f080226;
        public static final int ic_video_gif_done = 0x7f080227;
        public static final int ic_video_loop = 0x7f080228;
        public static final int ic_video_loop_select = 0x7f080229;
        public static final int ic_video_pause = 0x7f08022a;
        public static final int ic_video_play = 0x7f08022b;
        public static final int ic_zoom_decrease = 0x7f08022c;
        public static final int ic_zoom_increase = 0x7f08022d;
        public static final int iv_tag_1 = 0x7f08022e;
        public static final int iv_tag_10 = 0x7f08022f;
        public static final int iv_tag_11 = 0x7f080230;
        public static final int iv_tag_12 = 0x7f080231;
        public static final int iv_tag_13 = 0x7f080232;
        public static final int iv_tag_14 = 0x7f080233;
        public static final int iv_tag_15 = 0x7f080234;
        public static final int iv_tag_16 = 0x7f080235;
        public static final int iv_tag_19 = 0x7f080236;
        public static final int iv_tag_2 = 0x7f080237;
        public static final int iv_tag_20 = 0x7f080238;
        public static final int iv_tag_4 = 0x7f080239;
        public static final int iv_tag_6 = 0x7f08023a;
        public static final int iv_tag_7 = 0x7f08023b;
        public static final int iv_tag_9 = 0x7f08023c;
        public static final int photo_blur_round_center = 0x7f08023d;
        public static final int placeholder_image = 0x7f08023e;
        public static final int product_icon_camera_x = 0x7f08023f;
        public static final int product_icon_s9_camera = 0x7f080240;
        public static final int s10_anim_vip_btn = 0x7f080241;
        public static final int s10_edit_icon = 0x7f080242;
        public static final int s10_edit_icon_enable_bg = 0x7f080243;
        public static final int s10_edit_icon_unenable_bg = 0x7f080244;
        public static final int scn_action = 0x7f080245;
        public static final int scn_action_slt = 0x7f080246;
        public static final int scn_ar = 0x7f080247;
        public static final int scn_ar_slt = 0x7f080248;
        public static final int scn_auto = 0x7f080249;
        public static final int scn_auto_slt = 0x7f08024a;
        public static final int scn_backlight = 0x7f08024b;
        public static final int scn_backlight_slt = 0x7f08024c;
        public static final int scn_beach = 0x7f08024d;
        public static final int scn_beach_slt = 0x7f08024e;
        public static final int scn_candlelight = 0x7f08024f;
        public static final int scn_candlelight_slt = 0x7f080250;
        public static final int scn_fireworks = 0x7f080251;
        public static final int scn_fireworks_slt = 0x7f080252;
        public static final int scn_flowers = 0x7f080253;
        public static final int scn_flowers_slt = 0x7f080254;
        public static final int scn_landscape = 0x7f080255;
        public static final int scn_landscape_slt = 0x7f080256;
        public static final int scn_night = 0x7f080257;
        public static final int scn_night_portrait = 0x7f080258;
        public static final int scn_night_portrait_slt = 0x7f080259;
        public static final int scn_night_slt = 0x7f08025a;
        public static final int scn_party = 0x7f08025b;
        public static final int scn_party_slt = 0x7f08025c;
        public static final int scn_portrait = 0x7f08025d;
        public static final int scn_portrait_slt = 0x7f08025e;
        public static final int scn_snow = 0x7f08025f;
        public static final int scn_snow_slt = 0x7f080260;
        public static final int scn_sports = 0x7f080261;
        public static final int scn_sports_slt = 0x7f080262;
        public static final int scn_steadyphoto = 0x7f080263;
        public static final int scn_steadyphoto_slt = 0x7f080264;
        public static final int scn_sunset = 0x7f080265;
        public static final int scn_sunset_slt = 0x7f080266;
        public static final int scn_theatre = 0x7f080267;
        public static final int scn_theatre_slt = 0x7f080268;
        public static final int selector_filter_store_free = 0x7f080269;
        public static final int selector_filter_store_prime = 0x7f08026a;
        public static final int selector_share_back_to_camera = 0x7f08026b;
        public static final int selector_share_close = 0x7f08026c;
        public static final int selector_tab_home = 0x7f08026d;
        public static final int shape_border_background_collage = 0x7f08026e;
        public static final int shape_filter_item_bg_sticker = 0x7f08026f;
        public static final int shape_fliter_item_bg = 0x7f080270;
        public static final int shape_frame_01_thumb = 0x7f080271;
        public static final int shape_frame_02_thumb = 0x7f080272;
        public static final int shape_frame_03_thumb = 0x7f080273;
        public static final int shape_frame_04_thumb = 0x7f080274;
        public static final int shape_frame_05_thumb = 0x7f080275;
        public static final int shape_frame_06_thumb = 0x7f080276;
        public static final int shape_frame_07_thumb = 0x7f080277;
        public static final int shape_frame_08_thumb = 0x7f080278;
        public static final int shape_frame_09_thumb = 0x7f080279;
        public static final int shape_frame_10_thumb = 0x7f08027a;
        public static final int shape_frame_11_thumb = 0x7f08027b;
        public static final int shape_frame_12_thumb = 0x7f08027c;
        public static final int shape_frame_13_thumb = 0x7f08027d;
        public static final int shape_frame_14_thumb = 0x7f08027e;
        public static final int shape_frame_15_thumb = 0x7f08027f;
        public static final int shape_frame_16_thumb = 0x7f080280;
        public static final int shape_texture_01_thumb = 0x7f080281;
        public static final int shape_texture_02_thumb = 0x7f080282;
        public static final int shape_texture_03_thumb = 0x7f080283;
        public static final int shape_texture_04_thumb = 0x7f080284;
        public static final int shape_texture_05_thumb = 0x7f080285;
        public static final int shape_texture_06_thumb = 0x7f080286;
        public static final int sticker_50109_12 = 0x7f080287;
        public static final int sticker_50109_13 = 0x7f080288;
        public static final int sticker_50109_14 = 0x7f080289;
        public static final int sticker_50109_15 = 0x7f08028a;
        public static final int sticker_50109_16 = 0x7f08028b;
        public static final int sticker_50109_17 = 0x7f08028c;
        public static final int sticker_50109_18 = 0x7f08028d;
        public static final int sticker_50109_19 = 0x7f08028e;
        public static final int sticker_50109_20 = 0x7f08028f;
        public static final int sticker_50109_21 = 0x7f080290;
        public static final int sticker_50109_22 = 0x7f080291;
        public static final int sticker_50109_23 = 0x7f080292;
        public static final int sticker_50109_24 = 0x7f080293;
        public static final int sticker_50109_25 = 0x7f080294;
        public static final int sticker_50109_26 = 0x7f080295;
        public static final int sticker_50109_27 = 0x7f080296;
        public static final int sticker_50109_28 = 0x7f080297;
        public static final int sticker_50109_29 = 0x7f080298;
        public static final int sticker_50109_30 = 0x7f080299;
        public static final int sticker_50109_31 = 0x7f08029a;
        public static final int sticker_50109_32 = 0x7f08029b;
        public static final int sticker_50109_33 = 0x7f08029c;
        public static final int sticker_50109_34 = 0x7f08029d;
        public static final int sticker_50109_35 = 0x7f08029e;
        public static final int sticker_50109_36 = 0x7f08029f;
        public static final int sticker_50109_37 = 0x7f0802a0;
        public static final int sticker_50109_38 = 0x7f0802a1;
        public static final int sticker_50109_39 = 0x7f0802a2;
        public static final int sticker_50109_40 = 0x7f0802a3;
        public static final int sticker_delete = 0x7f0802a4;
        public static final int sticker_delete_white = 0x7f0802a5;
        public static final int sticker_place_holder_icon = 0x7f0802a6;
        public static final int sticker_rotate = 0x7f0802a7;
        public static final int sticker_world_cup_9 = 0x7f0802a8;
        public static final int tag1 = 0x7f0802a9;
        public static final int tag2 = 0x7f0802aa;
        public static final int tag4 = 0x7f0802ab;
        public static final int tag6 = 0x7f0802ac;
        public static final int tiltshift_linear_icon = 0x7f0802ad;
        public static final int tiltshift_linear_select_icon = 0x7f0802ae;
        public static final int tiltshift_radial_icon = 0x7f0802af;
        public static final int tiltshift_radial_select_icon = 0x7f0802b0;
        public static final int typeface_agentletouch = 0x7f0802b1;
        public static final int typeface_agnezlovely = 0x7f0802b2;
        public static final int typeface_beneathyourbeautiful = 0x7f0802b3;
        public static final int typeface_bpilialena = 0x7f0802b4;
        public static final int typeface_brookes8 = 0x7f0802b5;
        public static final int typeface_cool = 0x7f0802b6;
        public static final int typeface_crusogp = 0x7f0802b7;
        public static final int typeface_cutiepatootiehollow = 0x7f0802b8;
        public static final int typeface_cutiepatootieskinny = 0x7f0802b9;
        public static final int typeface_deltahey = 0x7f0802ba;
        public static final int typeface_eutemia = 0x7f0802bb;
        public static final int typeface_firstcrush = 0x7f0802bc;
        public static final int unedit_icon = 0x7f0802bd;
        public static final int video_icon = 0x7f0802be;
        public static final int video_pause = 0x7f0802bf;
        public static final int video_play = 0x7f0802c0;
        public static final int vignette_feather_icon = 0x7f0802c1;
        public static final int vignette_feather_select_icon = 0x7f0802c2;
        public static final int vignette_intensity_icon = 0x7f0802c3;
        public static final int vignette_intensity_select_icon = 0x7f0802c4;
        public static final int wb_auto = 0x7f0802c5;
        public static final int wb_auto_slt = 0x7f0802c6;
        public static final int wb_cloudy_daylight = 0x7f0802c7;
        public static final int wb_cloudy_daylight_slt = 0x7f0802c8;
        public static final int wb_daylight = 0x7f0802c9;
        public static final int wb_daylight_slt = 0x7f0802ca;
        public static final int wb_incandescent = 0x7f0802cb;
        public static final int wb_incandescent_slt = 0x7f0802cc;
        public static final int wb_manual_cct = 0x7f0802cd;
        public static final int wb_manual_cct_slt = 0x7f0802ce;
        public static final int wb_shade = 0x7f0802cf;
        public static final int wb_shade_slt = 0x7f0802d0;
        public static final int wb_twilight = 0x7f0802d1;
        public static final int wb_twilight_slt = 0x7f0802d2;
        public static final int wb_warm_fluorescent = 0x7f0802d3;
        public static final int wb_warm_fluorescent_slt = 0x7f0802d4;
        public static final int ic_flash_auto = 0x7f0802d5;
        public static final int ic_flash_on = 0x7f0802d6;
        public static final int ic_flash_torch = 0x7f0802d7;
        public static final int ic_flash_off = 0x7f0802d8;
        public static final int ic_ratio_1x1 = 0x7f0802d9;
        public static final int ic_ratio_full = 0x7f0802da;
        public static final int ic_ratio_4x3 = 0x7f0802db;
        public static final int ic_more_timer = 0x7f0802dc;
        public static final int ic_more_grid = 0x7f0802dd;
        public static final int ic_more_hdr = 0x7f0802de;
        public static final int ic_more_tilt_shift = 0x7f0802df;
        public static final int ic_more_collage = 0x7f0802e0;
        public static final int ic_more_sound = 0x7f0802e1;
        public static final int ic_more_straighten = 0x7f0802e2;
        public static final int ic_more_pro = 0x7f0802e3;
        public static final int gallery_favorite_icon = 0x7f0808c0;
        public static final int video_info_icon = 0x7f0808c1;
        public static final int video_shoot_icon = 0x7f0808c2;
        public static final int shoot_save_icon = 0x7f0808c3;
        public static final int share_back_arrow = 0x7f080668;
        public static final int ad_dialog_close = 0x7f080669;
        public static final int star_normal = 0x7f08066a;
        public static final int star_selected = 0x7f08066b;
        public static final int selector_rate_star = 0x7f08066c;
        public static final int edit_close = 0x7f0809ec;
        public static final int edit_clear = 0x7f0809ed;
        public static final int edit_download_icon = 0x7f080b18;
        public static final int bg_more_item = 0x7f0802e4;
        public static final int ic_settings = 0x7f0802e5;
        public static final int ic_exposure = 0x7f0802e6;
        public static final int ic_more = 0x7f0802e7;
        public static final int ic_switch_camera = 0x7f0802ea;
        public static final int vip_frame_1 = 0x7f0808c4;
        public static final int vip_frame_2 = 0x7f0808c5;
    }

    public static final class id {
        private id() {}
        public static final int ad_layout = 0x7f090080;
        public static final int address = 0x7f090081;
        public static final int adjust_back_to_type = 0x7f090082;
        public static final int adjust_brightness = 0x7f090083;
        public static final int adjust_contrast = 0x7f090084;
        public static final int adjust_progress_text = 0x7f090085;
        public static final int adjust_saturation = 0x7f090086;
        public static final int adjust_seekbar = 0x7f090087;
        public static final int adjust_seekbar_layout = 0x7f090088;
        public static final int adjust_seekbar_touch_layout = 0x7f090089;
        public static final int adjust_tone = 0x7f09008a;
        public static final int album = 0x7f09008b;
        public static final int album_text = 0x7f09008c;
        public static final int apply = 0x7f09008d;
        public static final int back = 0x7f09008e;
        public static final int back_btn = 0x7f09008f;
        public static final int back_layout = 0x7f090090;
        public static final int back_text = 0x7f090091;
        public static final int back_to_home = 0x7f090092;
        public static final int back_to_main = 0x7f090093;
        public static final int back_to_main_frame = 0x7f090094;
        public static final int back_to_main_icon = 0x7f090095;
        public static final int back_to_main_texture = 0x7f090096;
        public static final int back_to_select_tag = 0x7f090097;
        public static final int back_to_type = 0x7f090098;
        public static final int back_up = 0x7f090099;
        public static final int back_up_gallery = 0x7f09009a;
        public static final int background = 0x7f09009b;
        public static final int background_panel = 0x7f09009c;
        public static final int banner = 0x7f09009d;
        public static final int banner_ad_fb_container = 0x7f09009e;
        public static final int beauty = 0x7f09009f;
        public static final int beauty_icon = 0x7f0900a0;
        public static final int beauty_layout = 0x7f0900a1;
        public static final int bg_type_four = 0x7f0900a2;
        public static final int bg_type_four_back_to_type = 0x7f0900a3;
        public static final int bg_type_four_layout = 0x7f0900a4;
        public static final int bg_type_four_list = 0x7f0900a5;
        public static final int bg_type_one = 0x7f0900a6;
        public static final int bg_type_one_back_to_type = 0x7f0900a7;
        public static final int bg_type_one_layout = 0x7f0900a8;
        public static final int bg_type_one_list = 0x7f0900a9;
        public static final int bg_type_three = 0x7f0900aa;
        public static final int bg_type_three_back_to_type = 0x7f0900ab;
        public static final int bg_type_three_layout = 0x7f0900ac;
        public static final int bg_type_three_list = 0x7f0900ad;
        public static final int bg_type_two = 0x7f0900ae;
        public static final int bg_type_two_back_to_type = 0x7f0900af;
        public static final int bg_type_two_layout = 0x7f0900b0;
        public static final int bg_type_two_list = 0x7f0900b1;
        public static final int bigeyes_level_4 = 0x7f0900b2;
        public static final int bigeyes_level_5 = 0x7f0900b3;
        public static final int bigeyes_level_none = 0x7f0900b4;
        public static final int bigeyes_none_icon = 0x7f0900b5;
        public static final int blur_image1 = 0x7f0900b7;
        public static final int blur_image2 = 0x7f0900b8;
        public static final int blur_view = 0x7f0900b9;
        public static final int border_background = 0x7f0900ba;
        public static final int border_bg_layout = 0x7f0900bb;
        public static final int border_bg_list = 0x7f0900bc;
        public static final int border_panel = 0x7f0900bd;
        public static final int bottom_bar = 0x7f0900bf;
        public static final int bottom_btn_layout = 0x7f0900c0;
        public static final int bottom_gallery = 0x7f0900c1;
        public static final int bottom_layout = 0x7f0900c2;
        public static final int bottom_sides = 0x7f0900c3;
        public static final int brightness_image = 0x7f0900c9;
        public static final int brightness_text = 0x7f0900ca;
        public static final int bsb_exposure = 0x7f0900d0;
        public static final int bt_no = 0x7f0900d1;
        public static final int bt_send = 0x7f0900d2;
        public static final int btnCheck = 0x7f0900d3;
        public static final int btnEnglish = 0x7f0900d4;
        public static final int btnSpanish = 0x7f0900d5;
        public static final int btn_back = 0x7f0900d6;
        public static final int btn_background = 0x7f0900d7;
        public static final int btn_border = 0x7f0900d8;
        public static final int btn_camera = 0x7f0900d9;
        public static final int btn_cancel = 0x7f0900da;
        public static final int btn_close = 0x7f0900db;
        public static final int btn_colormatrix = 0x7f0900dc;
        public static final int btn_commit = 0x7f0900dd;
        public static final int btn_crop = 0x7f0900de;
        public static final int btn_edit = 0x7f0900df;
        public static final int btn_exit = 0x7f0900e0;
        public static final int btn_filter_store = 0x7f0900e1;
        public static final int btn_fliter = 0x7f0900e2;
        public static final int btn_frag_save_video = 0x7f0900e3;
        public static final int btn_gallery = 0x7f0900e4;
        public static final int btn_gif_video = 0x7f0900e5;
        public static final int btn_info = 0x7f0900e6;
        public static final int btn_later = 0x7f0900e7;
        public static final int btn_layout = 0x7f0900e8;
        public static final int btn_loop = 0x7f0900e9;
        public static final int btn_no = 0x7f0900ea;
        public static final int btn_paint = 0x7f0900eb;
        public static final int btn_play = 0x7f0900ec;
        public static final int btn_prime = 0x7f0900ed;
        public static final int btn_rate = 0x7f0900ee;
        public static final int btn_rotate = 0x7f0900ef;
        public static final int btn_save = 0x7f0900f0;
        public static final int btn_setting = 0x7f0900f1;
        public static final int btn_shape = 0x7f0900f2;
        public static final int btn_shoot = 0x7f0900f3;
        public static final int btn_stickers = 0x7f0900f4;
        public static final int btn_tag = 0x7f0900f5;
        public static final int btn_text = 0x7f0900f6;
        public static final int btn_tiltshift = 0x7f0900f7;
        public static final int btn_vignette = 0x7f0900f8;
        public static final int btn_yes = 0x7f0900f9;
        public static final int btnall = 0x7f0900fa;
        public static final int btnfrensh = 0x7f0900fb;
        public static final int btnrabic = 0x7f0900fc;
        public static final int butt = 0x7f0900fd;
        public static final int button_bnfb_closeads = 0x7f0900ff;
        public static final int button_layout = 0x7f090100;
        public static final int cacel_image = 0x7f090101;
        public static final int camera_scroller = 0x7f090104;
        public static final int camera_text = 0x7f090105;
        public static final int camera_x = 0x7f090106;
        public static final int camera_x_nophototip = 0x7f090107;
        public static final int cancel = 0x7f090108;
        public static final int cancel_layout = 0x7f09010b;
        public static final int cancel_pro_mode = 0x7f09010c;
        public static final int cb_not_show = 0x7f09010e;
        public static final int check = 0x7f090117;
        public static final int check_auto_newline = 0x7f090118;
        public static final int check_icon = 0x7f090119;
        public static final int civ_gallery = 0x7f09011e;
        public static final int close = 0x7f090123;
        public static final int close_ad = 0x7f090124;
        public static final int close_icon = 0x7f090125;
        public static final int coin_layout = 0x7f090127;
        public static final int coin_text = 0x7f090128;
        public static final int collage_indicator_view = 0x7f090129;
        public static final int color = 0x7f09012b;
        public static final int color_matrix_panel = 0x7f09012c;
        public static final int color_panel_more = 0x7f09012d;
        public static final int color_panel_view = 0x7f09012e;
        public static final int color_picker_view = 0x7f09012f;
        public static final int color_selected_frame = 0x7f090130;
        public static final int colorlist_layout = 0x7f090131;
        public static final int compare_btn = 0x7f090132;
        public static final int compare_icon = 0x7f090133;
        public static final int compare_image = 0x7f090134;
        public static final int compare_mask_view = 0x7f090135;
        public static final int constraintLayout_migration = 0x7f090139;
        public static final int content = 0x7f09013b;
        public static final int content_layout = 0x7f09013d;
        public static final int contrast_image = 0x7f090140;
        public static final int contrast_text = 0x7f090141;
        public static final int cover_ad_sponsored = 0x7f090145;
        public static final int cover_image = 0x7f090146;
        public static final int crop_16_9 = 0x7f090148;
        public static final int crop_16_9_image = 0x7f090149;
        public static final int crop_16_9_text = 0x7f09014a;
        public static final int crop_1_1 = 0x7f09014b;
        public static final int crop_1_1_image = 0x7f09014c;
        public static final int crop_1_1_text = 0x7f09014d;
        public static final int crop_2_1 = 0x7f09014e;
        public static final int crop_2_1_image = 0x7f09014f;
        public static final int crop_2_1_text = 0x7f090150;
        public static final int crop_2_3 = 0x7f090151;
        public static final int crop_2_3_image = 0x7f090152;
        public static final int crop_2_3_text = 0x7f090153;
        public static final int crop_3_2 = 0x7f090154;
        public static final int crop_3_2_image = 0x7f090155;
        public static final int crop_3_2_text = 0x7f090156;
        public static final int crop_3_4 = 0x7f090157;
        public static final int crop_3_4_image = 0x7f090158;
        public static final int crop_3_4_text = 0x7f090159;
        public static final int crop_4_3 = 0x7f09015a;
        public static final int crop_4_3_image = 0x7f09015b;
        public static final int crop_4_3_text = 0x7f09015c;
        public static final int crop_4_5 = 0x7f09015d;
        public static final int crop_4_5_image = 0x7f09015e;
        public static final int crop_4_5_text = 0x7f09015f;
        public static final int crop_9_16 = 0x7f090160;
        public static final int crop_9_16_image = 0x7f090161;
        public static final int crop_9_16_text = 0x7f090162;
        public static final int crop_cover = 0x7f090163;
        public static final int crop_cover_image = 0x7f090164;
        public static final int crop_cover_text = 0x7f090165;
        public static final int crop_custom = 0x7f090166;
        public static final int crop_custom_image = 0x7f090167;
        public static final int crop_custom_text = 0x7f090168;
        public static final int crop_panel = 0x7f090169;
        public static final int current_color = 0x7f09016b;
        public static final int current_edit_name = 0x7f09016c;
        public static final int custom_paint_view = 0x7f09016f;
        public static final int delete = 0x7f090177;
        public static final int delete_image = 0x7f090178;
        public static final int desc_1 = 0x7f09017b;
        public static final int desc_2 = 0x7f09017c;
        public static final int desc_3 = 0x7f09017d;
        public static final int detail = 0x7f090183;
        public static final int detail_text = 0x7f090184;
        public static final int detail_title = 0x7f090185;
        public static final int dialog_title = 0x7f090187;
        public static final int dismiss_colorlist = 0x7f09018f;
        public static final int dismiss_fontlist = 0x7f090190;
        public static final int divider = 0x7f090191;
        public static final int divider1 = 0x7f090192;
        public static final int down_btn = 0x7f090193;
        public static final int download = 0x7f090194;
        public static final int download_art = 0x7f090195;
        public static final int download_four = 0x7f090196;
        public static final int download_frame = 0x7f090197;
        public static final int download_halo = 0x7f090198;
        public static final int download_icon = 0x7f090199;
        public static final int download_one = 0x7f09019a;
        public static final int download_progress = 0x7f09019b;
        public static final int download_texture = 0x7f09019c;
        public static final int download_three = 0x7f09019d;
        public static final int duration = 0x7f0901a7;
        public static final int edit = 0x7f0901ad;
        public static final int edit_icon = 0x7f0901ae;
        public static final int edit_icon_bg = 0x7f0901af;
        public static final int edit_layout = 0x7f0901b0;
        public static final int edit_text = 0x7f0901b2;
        public static final int ef = 0x7f0901b4;
        public static final int effect_bottom_divider = 0x7f0901b5;
        public static final int effect_img_panel = 0x7f0901b6;
        public static final int effect_list = 0x7f0901b7;
        public static final int effect_root = 0x7f0901b8;
        public static final int effect_scrollview = 0x7f0901b9;
        public static final int effect_thumb_image = 0x7f0901ba;
        public static final int effect_top_divider = 0x7f0901bb;
        public static final int empty_view = 0x7f0901be;
        public static final int entra = 0x7f0901c4;
        public static final int et_feedback = 0x7f0901c6;
        public static final int exposure_less = 0x7f0901e2;
        public static final int exposure_lock = 0x7f0901e3;
        public static final int exposure_plus = 0x7f0901e4;
        public static final int face_lift = 0x7f0901e5;
        public static final int face_lift_btn = 0x7f0901e6;
        public static final int face_lift_point = 0x7f0901e7;
        public static final int face_lift_text = 0x7f0901e8;
        public static final int facebook = 0x7f0901e9;
        public static final int facelift_level_1 = 0x7f0901ea;
        public static final int facelift_level_2 = 0x7f0901eb;
        public static final int facelift_level_3 = 0x7f0901ec;
        public static final int facelift_level_4 = 0x7f0901ed;
        public static final int facelift_level_5 = 0x7f0901ee;
        public static final int facelift_level_none = 0x7f0901ef;
        public static final int facelift_none_icon = 0x7f0901f0;
        public static final int favorite = 0x7f0901f2;
        public static final int favorite_icon = 0x7f0901f3;
        public static final int favorite_image = 0x7f0901f4;
        public static final int favorite_tag = 0x7f0901f5;
        public static final int fb_ad_action_call = 0x7f0901f6;
        public static final int fb_ad_action_call_small = 0x7f0901f7;
        public static final int fb_ad_social = 0x7f0901f8;
        public static final int fb_ad_summary_textview = 0x7f0901f9;
        public static final int fb_ad_summary_textview_1 = 0x7f0901fa;
        public static final int fb_ad_summary_textview_2 = 0x7f0901fb;
        public static final int fb_ad_title = 0x7f0901fc;
        public static final int fb_cover_ig_container = 0x7f0901fd;
        public static final int fb_detail_container = 0x7f0901fe;
        public static final int fb_detail_icon = 0x7f0901ff;
        public static final int fb_recommend_container = 0x7f090200;
        public static final int fb_recommend_parent = 0x7f090201;
        public static final int fb_summary = 0x7f090202;
        public static final int feather_image = 0x7f090203;
        public static final int feather_text = 0x7f090204;
        public static final int feedback_btn_submit = 0x7f090205;
        public static final int feedback_et_address = 0x7f090206;
        public static final int feedback_et_message = 0x7f090207;
        public static final int feedback_iv = 0x7f090208;
        public static final int feedback_lv_message = 0x7f090209;
        public static final int feedback_message_bg = 0x7f09020a;
        public static final int feedback_rl_addimage = 0x7f09020b;
        public static final int feedback_tv_addimage = 0x7f09020c;
        public static final int feedback_tv_image_name = 0x7f09020d;
        public static final int filter_alpha_seekbar = 0x7f090212;
        public static final int filter_alpha_seekbar_touch_layout = 0x7f090213;
        public static final int filter_alpha_text = 0x7f090214;
        public static final int filter_auxiliary_layout = 0x7f090215;
        public static final int filter_group_lists = 0x7f090216;
        public static final int filter_list = 0x7f090217;
        public static final int filter_new = 0x7f090218;
        public static final int filter_root = 0x7f090219;
        public static final int filter_seekbar_layout = 0x7f09021a;
        public static final int filter_shop = 0x7f09021b;
        public static final int filter_store_text = 0x7f09021c;
        public static final int filter_tab_layout = 0x7f09021d;
        public static final int filter_thumb_image = 0x7f09021e;
        public static final int filter_thumb_name = 0x7f09021f;
        public static final int filters_architecture_m = 0x7f090220;
        public static final int filters_art = 0x7f090221;
        public static final int filters_back_to_type = 0x7f090222;
        public static final int filters_blackwhite = 0x7f090223;
        public static final int filters_foodie_a = 0x7f090224;
        public static final int filters_fruit = 0x7f090225;
        public static final int filters_halo = 0x7f090226;
        public static final int filters_layout = 0x7f090227;
        public static final int filters_life = 0x7f090228;
        public static final int filters_list = 0x7f090229;
        public static final int filters_outside_r = 0x7f09022a;
        public static final int filters_outside_v = 0x7f09022b;
        public static final int filters_portrait_b = 0x7f09022c;
        public static final int filters_portrait_m = 0x7f09022d;
        public static final int filters_seaside_a = 0x7f09022e;
        public static final int filters_season = 0x7f09022f;
        public static final int filters_stilllife_c = 0x7f090230;
        public static final int filters_vintage = 0x7f090231;
        public static final int fl_folder = 0x7f09023b;
        public static final int flash_layout = 0x7f09023c;
        public static final int flipper = 0x7f09023e;
        public static final int floating_camera_button = 0x7f090240;
        public static final int font_panel_view = 0x7f090241;
        public static final int fontlist_layout = 0x7f090242;
        public static final int foodie = 0x7f090243;
        public static final int fragment_collage = 0x7f090245;
        public static final int frame_ad_layout = 0x7f090247;
        public static final int frame_btn = 0x7f090248;
        public static final int frame_item_layout = 0x7f090249;
        public static final int frame_layout_Exit = 0x7f09024a;
        public static final int frame_list = 0x7f09024b;
        public static final int frame_panel = 0x7f09024c;
        public static final int free = 0x7f09024d;
        public static final int free_text = 0x7f09024e;
        public static final int front_zoom_1x = 0x7f09024f;
        public static final int front_zoom_2x = 0x7f090250;
        public static final int front_zoom_layout = 0x7f090251;
        public static final int gallery_text = 0x7f090254;
        public static final int gif_layout = 0x7f090257;
        public static final int gif_progress_bar = 0x7f090258;
        public static final int give_five_star = 0x7f090259;
        public static final int glide_tag_id = 0x7f09025a;
        public static final int go_rate = 0x7f09025b;
        public static final int go_vip = 0x7f09025c;
        public static final int goto_beauty = 0x7f09025e;
        public static final int goto_filter_first_item = 0x7f09025f;
        public static final int grid = 0x7f090262;
        public static final int group_class = 0x7f090263;
        public static final int guideline02 = 0x7f090267;
        public static final int guideline65 = 0x7f090268;
        public static final int guideline75 = 0x7f090269;
        public static final int guideline95 = 0x7f09026a;
        public static final int hdr_loading_view = 0x7f09026c;
        public static final int hdr_wait_view = 0x7f09026d;
        public static final int height = 0x7f09026f;
        public static final int hex_val = 0x7f090270;
        public static final int horizontalScrollView = 0x7f090276;
        public static final int horizontalScrollView_layout = 0x7f090277;
        public static final int horizontal_mirror = 0x7f090278;
        public static final int ib_auto_collage = 0x7f09027a;
        public static final int ib_beauty = 0x7f09027b;
        public static final int ib_collage_1x2 = 0x7f09027c;
        public static final int ib_collage_1x3 = 0x7f09027d;
        public static final int ib_collage_2x1 = 0x7f09027e;
        public static final int ib_collage_2x2 = 0x7f09027f;
        public static final int ib_collage_3x1 = 0x7f090280;
        public static final int ib_collage_3x3 = 0x7f090281;
        public static final int ib_color = 0x7f090282;
        public static final int ib_color_temperature = 0x7f090283;
        public static final int ib_compare = 0x7f090284;
        public static final int ib_exposure = 0x7f090285;
        public static final int ib_filter = 0x7f090286;
        public static final int ib_flash = 0x7f090287;
        public static final int ib_focus = 0x7f090288;
        public static final int ib_homepage = 0x7f090289;
        public static final int ib_iso = 0x7f09028a;
        public static final int ib_led = 0x7f09028b;
        public static final int ib_more = 0x7f09028c;
        public static final int ib_random_filter = 0x7f09028d;
        public static final int ib_ratio = 0x7f09028e;
        public static final int ib_ratio_16x9 = 0x7f09028f;
        public static final int ib_ratio_1x1 = 0x7f090290;
        public static final int ib_ratio_4x3 = 0x7f090291;
        public static final int ib_scene = 0x7f090292;
        public static final int ib_sticker = 0x7f090293;
        public static final int ib_video_size = 0x7f090294;
        public static final int ib_white_balance = 0x7f090295;
        public static final int ic_border = 0x7f090296;
        public static final int ic_color = 0x7f090297;
        public static final int ic_corner = 0x7f090298;
        public static final int icon = 0x7f090299;
        public static final int id_tab_txt = 0x7f09029c;
        public static final int image = 0x7f0902a0;
        public static final int imageView = 0x7f0902a1;
        public static final int image_filter_architecture_m = 0x7f0902a2;
        public static final int image_filter_art = 0x7f0902a3;
        public static final int image_filter_blackwhite = 0x7f0902a4;
        public static final int image_filter_foodie_a = 0x7f0902a5;
        public static final int image_filter_fruit = 0x7f0902a6;
        public static final int image_filter_halo = 0x7f0902a7;
        public static final int image_filter_life = 0x7f0902a8;
        public static final int image_filter_outside_r = 0x7f0902a9;
        public static final int image_filter_outside_v = 0x7f0902aa;
        public static final int image_filter_portrait_b = 0x7f0902ab;
        public static final int image_filter_portrait_m = 0x7f0902ac;
        public static final int image_filter_seaside_a = 0x7f0902ad;
        public static final int image_filter_season = 0x7f0902ae;
        public static final int image_filter_stilllife_c = 0x7f0902af;
        public static final int image_filter_vintage = 0x7f0902b0;
        public static final int image_layout = 0x7f0902b1;
        public static final int img = 0x7f0902b2;
        public static final int imglogo = 0x7f0902b3;
        public static final int indicator_layout = 0x7f0902b7;
        public static final int indicator_view = 0x7f0902b8;
        public static final int info = 0x7f0902b9;
        public static final int instagram = 0x7f0902ba;
        public static final int intensity_image = 0x7f0902bb;
        public static final int intensity_text = 0x7f0902bc;
        public static final int invisible = 0x7f0902bd;
        public static final int item_layout = 0x7f0902c1;
        public static final int iv_backtomain = 0x7f0902c3;
        public static final int iv_blur_mask = 0x7f0902c4;
        public static final int iv_collage = 0x7f0902c5;
        public static final int iv_color = 0x7f0902c6;
        public static final int iv_delete = 0x7f0902c7;
        public static final int iv_focus = 0x7f0902c8;
        public static final int iv_image = 0x7f0902c9;
        public static final int iv_in = 0x7f0902ca;
        public static final int iv_iso = 0x7f0902cb;
        public static final int iv_marking = 0x7f0902cc;
        public static final int iv_more = 0x7f0902cd;
        public static final int iv_out = 0x7f0902ce;
        public static final int iv_rotate = 0x7f0902cf;
        public static final int iv_scene = 0x7f0902d0;
        public static final int iv_white_balance = 0x7f0902d1;
        public static final int languageRadioGroup = 0x7f0902d5;
        public static final int later = 0x7f0902d6;
        public static final int layout = 0x7f0902d7;
        public static final int layout1 = 0x7f0902d8;
        public static final int layout_blur = 0x7f0902d9;
        public static final int li_adapter = 0x7f0902de;
        public static final int line = 0x7f0902e0;
        public static final int linear = 0x7f0902e3;
        public static final int linearLayout = 0x7f0902e4;
        public static final int linear_image = 0x7f0902e5;
        public static final int linear_text = 0x7f0902e6;
        public static final int ll_border = 0x7f0902e9;
        public static final int ll_bsb_exposure = 0x7f0902ea;
        public static final int ll_btn = 0x7f0902eb;
        public static final int ll_color = 0x7f0902ec;
        public static final int ll_corner = 0x7f0902ed;
        public static final int ll_eraser = 0x7f0902ee;
        public static final int ll_exposure = 0x7f0902ef;
        public static final int ll_focus = 0x7f0902f0;
        public static final int ll_frame = 0x7f0902f1;
        public static final int ll_iso = 0x7f0902f2;
        public static final int ll_jpg_format = 0x7f0902f3;
        public static final int ll_low = 0x7f0902f4;
        public static final int ll_middle = 0x7f0902f5;
        public static final int ll_original = 0x7f0902f6;
        public static final int ll_paint = 0x7f0902f7;
        public static final int ll_png_format = 0x7f0902f8;
        public static final int ll_pro_mode_hide_show = 0x7f0902f9;
        public static final int ll_scene = 0x7f0902fa;
        public static final int ll_stickers = 0x7f0902fb;
        public static final int ll_stickers_type = 0x7f0902fc;
        public static final int ll_texture = 0x7f0902fd;
        public static final int ll_video_time = 0x7f0902fe;
        public static final int ll_white_balance = 0x7f0902ff;
        public static final int loading = 0x7f090300;
        public static final int loading_art = 0x7f090301;
        public static final int loading_four = 0x7f090302;
        public static final int loading_frame = 0x7f090303;
        public static final int loading_halo = 0x7f090304;
        public static final int loading_layout = 0x7f090305;
        public static final int loading_one = 0x7f090306;
        public static final int loading_tag = 0x7f090307;
        public static final int loading_texture = 0x7f090308;
        public static final int loading_three = 0x7f090309;
        public static final int logo = 0x7f09030a;
        public static final int logo_bg = 0x7f09030b;
        public static final int logo_layout = 0x7f09030c;
        public static final int long_press_tip = 0x7f09030d;
        public static final int lout1 = 0x7f09030f;
        public static final int low_resolution = 0x7f090310;
        public static final int main_image = 0x7f090312;
        public static final int make_again = 0x7f090313;
        public static final int make_again_icon = 0x7f090314;
        public static final int manual = 0x7f090315;
        public static final int mask = 0x7f090317;
        public static final int mask_square1 = 0x7f090318;
        public static final int mask_square2 = 0x7f090319;
        public static final int mask_view = 0x7f09031a;
        public static final int media_view = 0x7f090334;
        public static final int message_textview = 0x7f090336;
        public static final int middle_resolution = 0x7f090338;
        public static final int mix_camera = 0x7f09033a;
        public static final int more_share = 0x7f090341;
        public static final int my_snackbar = 0x7f09035b;
        public static final int nativeLay = 0x7f09035c;
        public static final int native_ad_small = 0x7f09035d;
        public static final int nativepermission = 0x7f09035e;
        public static final int negative_button = 0x7f090366;
        public static final int never = 0x7f090367;
        public static final int new_color_panel = 0x7f09036a;
        public static final int normal = 0x7f09036e;
        public static final int not_show_layout = 0x7f090370;
        public static final int number_bar = 0x7f090374;
        public static final int ok = 0x7f090379;
        public static final int old_color_panel = 0x7f09037a;
        public static final int one_s10_camera = 0x7f09037e;
        public static final int online_effect_list = 0x7f09037f;
        public static final int original_resolution = 0x7f09038e;
        public static final int paint = 0x7f090393;
        public static final int paint_color_list = 0x7f090394;
        public static final int paint_eraser = 0x7f090395;
        public static final int paint_font_list = 0x7f090396;
        public static final int paint_stokewidth_seekbar = 0x7f090397;
        public static final int paint_stokewidth_seekbar_layout = 0x7f090398;
        public static final int paint_stokewidth_seekbar_touch_layout = 0x7f090399;
        public static final int path = 0x7f0903a0;
        public static final int permission_accept = 0x7f0903a4;
        public static final int photo = 0x7f0903a5;
        public static final int pic = 0x7f0903a6;
        public static final int point1 = 0x7f0903a8;
        public static final int point2 = 0x7f0903a9;
        public static final int point3 = 0x7f0903aa;
        public static final int positive_button = 0x7f0903ad;
        public static final int prefs_container = 0x7f0903af;
        public static final int preview = 0x7f0903b1;
        public static final int primary = 0x7f0903b2;
        public static final int prime = 0x7f0903b3;
        public static final int prime_banner_close = 0x7f0903b4;
        public static final int prime_banner_layout = 0x7f0903b5;
        public static final int prime_icon = 0x7f0903b6;
        public static final int prime_monthly = 0x7f0903b7;
        public static final int prime_monthly_text1 = 0x7f0903b8;
        public static final int prime_monthly_text2 = 0x7f0903b9;
        public static final int prime_monthly_text3 = 0x7f0903ba;

        public static final int prime_remove_ad_banner_close = 2131297211;
        public static final int prime_remove_ad_banner_layout = 2131297212;
        public static final int prime_text = 2131297213;
        public static final int prime_video = 2131297214;
        public static final int prime_year = 2131297215;
        public static final int prime_year_text1 = 2131297216;
        public static final int prime_year_text2 = 2131297217;
        public static final int privacy_start = 2131297218;
        public static final int privacy_text = 2131297219;
        public static final int pro_mode = 2131297220;
        public static final int pro_mode_content = 2131297221;
        public static final int pro_mode_content_line = 2131297222;
        public static final int pro_mode_hide_show = 2131297223;
        public static final int pro_mode_name = 2131297224;
        public static final int pro_mode_tab = 2131297225;
        public static final int profile_image = 2131297226;
        public static final int progressBar = 2131297227;
        public static final int progress_bar = 2131297228;
        public static final int quality1 = 2131297231;
        public static final int quality2 = 2131297232;
        public static final int quality3 = 2131297233;
        public static final int radial = 2131297234;
        public static final int radial_image = 2131297235;
        public static final int radial_text = 2131297236;
        public static final int rate = 2131297238;
        public static final int rate_hand = 2131297239;
        public static final int rate_icon = 2131297240;
        public static final int rate_image = 2131297241;
        public static final int rate_later = 2131297242;
        public static final int rate_star = 2131297243;
        public static final int rate_star_1 = 2131297244;
        public static final int rate_star_2 = 2131297245;
        public static final int rate_star_3 = 2131297246;
        public static final int rate_star_4 = 2131297247;
        public static final int rate_star_5 = 2131297248;
        public static final int rate_star_layout = 2131297249;
        public static final int rate_star_view = 2131297250;
        public static final int rate_top = 2131297251;
        public static final int ratio_list_group = 2131297253;
        public static final int rb_stars = 2131297254;
        public static final int rear_zoom_1x = 2131297255;
        public static final int rear_zoom_2x = 2131297256;
        public static final int rear_zoom_3x = 2131297257;
        public static final int rear_zoom_layout = 2131297258;
        public static final int recyclerview = 2131297260;
        public static final int red_point = 2131297261;
        public static final int remove_ad = 2131297262;
        public static final int remove_filter_effect = 2131297263;
        public static final int remove_sticker_effect = 2131297264;
        public static final int rl = 2131297274;
        public static final int rl_collage_bg = 2131297275;
        public static final int rl_collage_indicator = 2131297276;
        public static final int rl_effect = 2131297277;
        public static final int rl_exposure = 2131297278;
        public static final int rl_frag_decorate_tool = 2131297279;
        public static final int rl_more = 2131297280;
        public static final int rl_top_bar = 2131297281;
        public static final int root = 2131297282;
        public static final int root_view = 2131297283;
        public static final int rotate_back_to_type = 2131297284;
        public static final int rotate_ccw = 2131297285;
        public static final int rotate_cw = 2131297286;
        public static final int rotate_degree_text = 2131297287;
        public static final int rotate_panel = 2131297288;
        public static final int rotate_seekbar = 2131297289;
        public static final int rotate_seekbar_layout = 2131297290;
        public static final int rotate_seekbar_touch_layout = 2131297291;
        public static final int rotationratingbar_main = 2131297292;
        public static final int round = 2131297293;
        public static final int rv_color = 2131297296;
        public static final int rv_focus = 2131297297;
        public static final int rv_iso = 2131297298;
        public static final int rv_more = 2131297299;
        public static final int rv_scene = 2131297300;
        public static final int rv_white_balance = 2131297301;
        public static final int s9_camera = 2131297302;
        public static final int saturation_image = 2131297303;
        public static final int saturation_text = 2131297304;
        public static final int save = 2131297305;
        public static final int save_btn = 2131297306;
        public static final int save_format = 2131297307;
        public static final int save_layout = 2131297308;
        public static final int save_quality = 2131297311;
        public static final int save_text = 2131297312;
        public static final int sb_color_temperature = 2131297314;
        public static final int sb_exposure = 2131297315;
        public static final int sb_layout = 2131297316;
        public static final int sb_vignette = 2131297317;
        public static final int seekbar_border = 2131297335;
        public static final int seekbar_border_touch_layout = 2131297336;
        public static final int seekbar_corner = 2131297337;
        public static final int seekbar_corner_touch_layout = 2131297338;
        public static final int select_count_text = 2131297339;
        public static final int select_icon = 2131297341;
        public static final int share = 2131297344;
        public static final int share_facebook = 2131297345;
        public static final int share_image = 2131297346;
        public static final int share_instagram = 2131297347;
        public static final int share_layout = 2131297348;
        public static final int share_linkedin = 2131297349;
        public static final int share_more = 2131297350;
        public static final int share_twitter = 2131297351;
        public static final int share_whatsapp = 2131297352;
        public static final int shoot_delete = 2131297355;
        public static final int shoot_image = 2131297356;
        public static final int shoot_save = 2131297357;
        public static final int shoot_share = 2131297358;
        public static final int short_video = 2131297359;
        public static final int show_message = 2131297364;
        public static final int sides = 2131297365;
        public static final int size = 2131297367;
        public static final int skin_level_1 = 2131297368;
        public static final int skin_level_2 = 2131297369;
        public static final int skin_level_3 = 2131297370;
        public static final int skin_level_4 = 2131297371;
        public static final int skin_level_5 = 2131297372;
        public static final int skin_level_none = 2131297373;
        public static final int skin_none_icon = 2131297374;
        public static final int sleep_tip = 2131297377;
        public static final int smooth = 2131297379;
        public static final int smooth_btn = 2131297380;
        public static final int smooth_point = 2131297381;
        public static final int smooth_text = 2131297382;
        public static final int smooth_to_top = 2131297383;
        public static final int solid = 2131297389;
        public static final int solid_line = 2131297390;
        public static final int speed_0_5 = 2131297394;
        public static final int speed_0_75 = 2131297395;
        public static final int speed_1 = 2131297396;
        public static final int speed_1_25 = 2131297397;
        public static final int speed_1_5 = 2131297398;
        public static final int speed_2 = 2131297399;
        public static final int square = 2131297406;
        public static final int star_1 = 2131297411;
        public static final int star_1_slt = 2131297412;
        public static final int star_2 = 2131297413;
        public static final int star_2_slt = 2131297414;
        public static final int star_3 = 2131297415;
        public static final int star_3_slt = 2131297416;
        public static final int star_4 = 2131297417;
        public static final int star_4_slt = 2131297418;
        public static final int star_5 = 2131297419;
        public static final int star_5_slt = 2131297420;
        public static final int sticker_item_layout = 2131297428;
        public static final int sticker_list = 2131297429;
        public static final int sticker_panel = 2131297430;
        public static final int sticker_root = 2131297431;
        public static final int sticker_select_rect = 2131297432;
        public static final int sticker_tab = 2131297433;
        public static final int sticker_tab_divider = 2131297434;
        public static final int sticker_tab_list = 2131297435;
        public static final int sticker_tab_root = 2131297436;
        public static final int sticker_thumb_image = 2131297437;
        public static final int sticker_view = 2131297438;
        public static final int stickers_list = 2131297439;
        public static final int stickers_type_list = 2131297440;
        public static final int surfaceViewCamera = 2131297446;
        public static final int surfaceViewOverlap = 2131297447;
        public static final int surface_view = 2131297448;
        public static final int sweep = 2131297449;
        public static final int switch_camera = 2131297450;
        public static final int tabs = 2131297452;
        public static final int tag_item_layout = 2131297457;
        public static final int tag_position = 2131297461;
        public static final int tag_sticker_panel = 2131297464;
        public static final int take_photo_count = 2131297469;
        public static final int take_photo_flash_view = 2131297470;
        public static final int tap = 2131297471;
        public static final int text = 2131297472;
        public static final int text_clear = 2131297479;
        public static final int text_color = 2131297480;
        public static final int text_confirm = 2131297481;
        public static final int text_font = 2131297482;
        public static final int text_hex_wrapper = 2131297483;
        public static final int text_input = 2131297484;
        public static final int text_msg = 2131297488;
        public static final int text_name = 2131297489;
        public static final int text_sticker_panel = 2131297490;
        public static final int texture_btn = 2131297497;
        public static final int texture_list = 2131297498;
        public static final int tilt_shift_blur_seekbar = 2131297500;
        public static final int tilt_shift_blur_seekbar_layout = 2131297501;
        public static final int tilt_shift_blur_seekbar_touch_layout = 2131297502;
        public static final int tilt_shift_blur_text = 2131297503;
        public static final int tilt_shift_panel = 2131297504;
        public static final int tiltshift_linear = 2131297505;
        public static final int tiltshift_radial = 2131297506;
        public static final int time = 2131297507;
        public static final int title = 2131297508;
        public static final int title_bar = 2131297510;
        public static final int title_layout = 2131297511;
        public static final int tone = 2131297514;
        public static final int tone_btn = 2131297515;
        public static final int tone_image = 2131297516;
        public static final int tone_level_1 = 2131297517;
        public static final int tone_level_2 = 2131297518;
        public static final int tone_level_3 = 2131297519;
        public static final int tone_level_4 = 2131297520;
        public static final int tone_level_5 = 2131297521;
        public static final int tone_level_none = 2131297522;
        public static final int tone_none_icon = 2131297523;
        public static final int tone_point = 2131297524;
        public static final int tone_text = 2131297525;
        public static final int tools = 2131297526;
        public static final int top_bar = 2131297529;
        public static final int top_layout = 2131297530;
        public static final int topapp = 2131297532;
        public static final int tpb = 2131297534;
        public static final int try_prime = 2131297546;
        public static final int tvCamera = 2131297547;
        public static final int tvClickToButton = 2131297548;
        public static final int tvGuys = 2131297549;
        public static final int tvMicPermission = 2131297550;
        public static final int tvStart = 2131297551;
        public static final int tvStorage = 2131297552;
        public static final int tv_camera_mode = 2131297553;
        public static final int tv_color = 2131297554;
        public static final int tv_doodle_eraser = 2131297555;
        public static final int tv_doodle_paint = 2131297556;
        public static final int tv_exposure = 2131297557;
        public static final int tv_filter_group_class = 2131297558;
        public static final int tv_filter_group_name = 2131297559;
        public static final int tv_filter_group_size = 2131297560;
        public static final int tv_focus = 2131297561;
        public static final int tv_folder_name = 2131297562;
        public static final int tv_folder_size = 2131297563;
        public static final int tv_frag_camera_time_lapse_number = 2131297564;
        public static final int tv_iso = 2131297565;
        public static final int tv_item_message = 2131297566;
        public static final int tv_item_time = 2131297567;
        public static final int tv_name = 2131297568;
        public static final int tv_nophoto = 2131297569;
        public static final int tv_pro_mode = 2131297570;
        public static final int tv_save_path = 2131297571;
        public static final int tv_scene = 2131297572;
        public static final int tv_tag = 2131297573;
        public static final int tv_time_header = 2131297574;
        public static final int tv_video_time = 2131297575;
        public static final int tv_white_balance = 2131297576;
        public static final int twitter = 2131297577;
        public static final int update = 2131297582;
        public static final int vertical_mirror = 2131297584;
        public static final int video = 2131297586;
        public static final int video_bg = 2131297587;
        public static final int video_duration = 2131297588;
        public static final int video_duration_text = 2131297589;
        public static final int video_frame = 2131297590;
        public static final int video_icon = 2131297591;
        public static final int video_position_text = 2131297592;
        public static final int video_progress = 2131297593;
        public static final int video_sb = 2131297594;
        public static final int video_size_layout = 2131297595;
        public static final int video_time_icon = 2131297596;
        public static final int vidoe_size_1_1 = 2131297597;
        public static final int vidoe_size_1_1_layout = 2131297598;
        public static final int vidoe_size_1_1_text = 2131297599;
        public static final int vidoe_size_fhd = 2131297600;
        public static final int vidoe_size_fhd_layout = 2131297601;
        public static final int vidoe_size_fhd_text = 2131297602;
        public static final int vidoe_size_hd = 2131297603;
        public static final int vidoe_size_hd_layout = 2131297604;
        public static final int vidoe_size_hd_text = 2131297605;
        public static final int vidoe_size_uhd = 2131297606;
        public static final int vidoe_size_uhd_layout = 2131297607;
        public static final int vidoe_size_uhd_text = 2131297608;
        public static final int vidoe_size_vga = 2131297609;
        public static final int vidoe_size_vga_layout = 2131297610;
        public static final int vidoe_size_vga_text = 2131297611;
        public static final int viewPager = 2131297612;
        public static final int viewpager = 2131297619;
        public static final int viewpager_layout = 2131297620;
        public static final int vignette_back_to_type = 2131297621;
        public static final int vignette_feather = 2131297622;
        public static final int vignette_intensity = 2131297623;
        public static final int vignette_panel = 2131297624;
        public static final int vignette_seekbar = 2131297625;
        public static final int vignette_seekbar_layout = 2131297626;
        public static final int vignette_seekbar_touch_layout = 2131297627;
        public static final int vip_icon = 2131297628;
        public static final int visible = 2131297629;
        public static final int watch_video = 2131297631;
        public static final int watch_video_layout = 2131297632;
        public static final int webview = 2131297633;
        public static final int whatsapp = 2131297635;
        public static final int white_screen_view = 2131297637;
        public static final int width = 2131297639;
        public static final int work_space = 2131297643;
        public static final int zoom_lens_layout = 2131297650;
        public static final int ib_video_pause = 0x7f090573;
    }

    public static final class integer {
        private integer() {}

        public static final int rotation = 2131361859;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_feedback = 2131492892;
        public static final int activity_filter_effect_shop = 2131492893;
        public static final int activity_filter_shop = 2131492894;
        public static final int activity_homepage = 2131492895;
        public static final int activity_homepage_s8 = 2131492896;
        public static final int activity_image_edit = 2131492897;
        public static final int activity_image_edit_low = 2131492898;
        public static final int activity_language_selection = 2131492899;
        public static final int activity_main_permision = 2131492900;
        public static final int activity_manage_sticker = 2131492901;
        public static final int activity_one_pixel = 2131492902;
        public static final int activity_ones10_share = 2131492903;
        public static final int activity_ones10_share_low = 2131492904;
        public static final int activity_pic_view = 2131492905;
        public static final int activity_prime = 2131492906;
        public static final int activity_prime_detail = 2131492907;
        public static final int activity_prime_dialog = 2131492908;
        public static final int activity_prime_s8 = 2131492909;
        public static final int activity_privacy = 2131492910;
        public static final int activity_privacy_detail = 2131492911;
        public static final int activity_privacy_s8 = 2131492912;
        public static final int activity_settings = 2131492913;
        public static final int activity_share = 2131492914;
        public static final int activity_show_picture = 2131492915;
        public static final int activity_show_production_image = 2131492916;
        public static final int activity_show_production_image_camera_x = 2131492917;
        public static final int activity_show_video = 2131492918;
        public static final int activity_splashprime = 2131492919;
        public static final int activity_splashprime_s8 = 2131492920;
        public static final int activity_video = 2131492921;
        public static final int ad_preference = 2131492922;
        public static final int admob_native_unified = 2131492924;
        public static final int beauty_layout = 2131492925;
        public static final int beauty_layout_s8 = 2131492926;
        public static final int bigeyes_btn_layout = 2131492927;
        public static final int bucketitem = 2131492930;
        public static final int camera_preview = 2131492931;
        public static final int camera_preview_max = 2131492932;
        public static final int camera_preview_s8 = 2131492933;
        public static final int custom_dialog_layout = 2131492935;
        public static final int debug_fragment_camera_overlap = 2131492936;
        public static final int dialog_ad = 2131492952;
        public static final int dialog_color_picker = 2131492953;
        public static final int dialog_detail = 2131492954;
        public static final int dialog_download = 2131492955;
        public static final int dialog_download_store = 2131492956;
        public static final int dialog_feedback = 2131492957;
        public static final int dialog_filter_primevideo = 2131492958;
        public static final int dialog_mix_prime_rate = 2131492959;
        public static final int dialog_mix_rate = 2131492960;
        public static final int dialog_os_prime_rate = 2131492961;
        public static final int dialog_permission = 2131492962;
        public static final int dialog_permission_s8 = 2131492963;
        public static final int dialog_rate = 2131492964;
        public static final int dialog_rate_style_one = 2131492965;
        public static final int dialog_rate_us = 2131492966;
        public static final int dialog_review_picture = 2131492967;
        public static final int dialog_rotate_loading = 2131492968;
        public static final int dialog_s10_prime_rate = 2131492969;
        public static final int dialog_s10_rate = 2131492970;
        public static final int dialog_s9_ad = 2131492971;
        public static final int dialog_save_options_layout = 2131492972;
        public static final int dialog_shoot = 2131492973;
        public static final int dialog_update = 2131492974;
        public static final int effect_item_layout = 2131492975;
        public static final int exit_dialog = 2131492976;
        public static final int facelift_btn_layout = 2131492983;
        public static final int feedback_activity_main = 2131492984;
        public static final int feedback_adapter_images_item = 2131492985;
        public static final int feedback_item_message_client = 2131492986;
        public static final int feedback_item_message_server = 2131492987;
        public static final int filter_division_layout = 2131492988;
        public static final int filter_item_layout = 2131492989;
        public static final int fragment_collage = 2131492990;
        public static final int fragment_edit_image_add_text = 2131492991;
        public static final int fragment_edit_image_background = 2131492992;
        public static final int fragment_edit_image_border = 2131492993;
        public static final int fragment_edit_image_colormatrix = 2131492994;
        public static final int fragment_edit_image_crop = 2131492995;
        public static final int fragment_edit_image_doodle = 2131492996;
        public static final int fragment_edit_image_fliter = 2131492997;
        public static final int fragment_edit_image_main_menu = 2131492998;
        public static final int fragment_edit_image_main_menu_s9 = 2131492999;
        public static final int fragment_edit_image_rotate = 2131493000;
        public static final int fragment_edit_image_shape = 2131493001;
        public static final int fragment_edit_image_sticker_type = 2131493002;
        public static final int fragment_edit_image_tag_add_text = 2131493003;
        public static final int fragment_edit_image_tag_sticker_type = 2131493004;
        public static final int fragment_edit_image_tilt_shift = 2131493005;
        public static final int fragment_edit_image_vignette = 2131493006;
        public static final int gallery = 2131493007;
        public static final int help_view = 2131493008;
        public static final int imageitem = 2131493009;
        public static final int indicator_scroller_layout = 2131493012;
        public static final int item_collage = 2131493013;
        public static final int item_color = 2131493014;
        public static final int item_doodle_color_panel = 2131493015;
        public static final int item_filter_effect_shop = 2131493016;
        public static final int item_filter_shop_banner = 2131493017;
        public static final int item_filter_shop_group = 2131493018;
        public static final int item_filters_with_mask = 2131493019;
        public static final int item_focus = 2131493020;
        public static final int item_iso = 2131493021;
        public static final int item_more = 2131493022;
        public static final int item_more_max = 2131493023;
        public static final int item_scene = 2131493024;
        public static final int item_white_balance = 2131493025;
        public static final int layout_dialog_after_rate_star = 2131493026;
        public static final int layout_dialog_rate_star = 2131493027;
        public static final int layout_rate_star = 2131493028;
        public static final int layout_recycling_transition = 2131493029;
        public static final int layout_save_format_options_popup_window = 2131493030;
        public static final int layout_save_size_options_popup_window = 2131493031;
        public static final int layout_tag = 2131493032;
        public static final int layout_text = 2131493033;
        public static final int loading_dialog = 2131493034;
        public static final int manage_sticker_adapter_item = 2131493040;
        public static final int materialcolorpicker_layout_color_picker = 2131493055;
        public static final int materialcolorpicker_layout_color_picker_old_android = 2131493056;
        public static final int mix_fb_native_ad = 2131493057;
        public static final int mix_layout_dialog_after_rate_star = 2131493058;
        public static final int mix_layout_dialog_rate_star = 2131493059;
        public static final int more_video_size_layout = 2131493060;
        public static final int native_admob_ad = 2131493093;
        public static final int nice_dialog_rate = 2131493094;
        public static final int online_effect_item_layout = 2131493111;
        public static final int preference = 2131493112;
        public static final int production_activity_image_select = 2131493113;
        public static final int production_adapter_images_item = 2131493114;
        public static final int production_adapter_videos_item = 2131493115;
        public static final int rate_dialog_layout = 2131493116;
        public static final int save_folder_layout = 2131493117;
        public static final int single_adapter_folder = 2131493121;
        public static final int skin_btn_layout = 2131493122;
        public static final int sticker_item_layout = 2131493123;
        public static final int sticker_tab_item_layout = 2131493124;
        public static final int time_header_view = 2131493126;
        public static final int toast_exit_view = 2131493127;
        public static final int toast_generating_view = 2131493128;
        public static final int toast_view = 2131493129;
        public static final int tone_btn_layout = 2131493130;
        public static final int view_banner_fb_view = 2131493131;
        public static final int view_border_bg_fill_item = 2131493132;
        public static final int view_card_item = 2131493133;
        public static final int view_color_more_panel = 2131493134;
        public static final int view_color_panel = 2131493135;
        public static final int view_edit_bg_color_item = 2131493136;
        public static final int view_fill_item = 2131493137;
        public static final int view_font_panel = 2131493138;
        public static final int view_shape_item = 2131493139;
        public static final int view_sticker_item = 2131493140;
        public static final int view_sticker_type_item = 2131493141;
        public static final int view_tag_item = 2131493142;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_background = 2131623937;
        public static final int ic_launcher_foreground = 2131623938;
        public static final int ic_launcher_round = 2131623939;
    }

    public static final class raw {
        private raw() {}

        public static final int lib_rate = 2131755009;
    }

    public static final class string {
        private string() {
        }

        public static final int Exit = 2131820544;

        public static final int High = 2131820545;

        public static final int Middle = 2131820546;

        public static final int Normal = 2131820547;

        public static final int OpenAppAds = 2131820548;

        public static final int Original = 2131820549;

        public static final int Save = 2131820550;

        public static final int Store = 2131820551;

        public static final int _1_permission = 2131820552;

        public static final int _2_draw_over_other_apps = 2131820553;

        public static final int _CAM_permission = 2131820554;

        public static final int action_settings = 2131820582;

        public static final int ad = 2131820583;

        public static final int adjust = 2131820584;

        public static final int admob_banner = 2131820585;

        public static final int admob_full = 2131820586;

        public static final int admob_full_2 = 2131820587;

        public static final int admob_interstitial_id = 2131820588;

        public static final int admob_native_permi = 2131820589;

        public static final int admob_rewarded = 2131820590;

        public static final int ads_loading = 2131820591;

        public static final int advanced_settings = 2131820592;

        public static final int aero_glass = 2131820593;

        public static final int albums = 2131820594;

        public static final int all_pictures = 2131820595;

        public static final int all_videos = 2131820596;

        public static final int allow = 2131820597;

        public static final int answer_no = 2131820599;

        public static final int answer_yes = 2131820600;

        public static final int app_name = 2131820601;

        public static final int applovin_key = 2131820603;

        public static final int apply = 2131820604;

        public static final int arabic = 2131820605;

        public static final int auto = 2131820606;

        public static final int auto_newline = 2131820607;

        public static final int background = 2131820608;

        public static final int beauty = 2131820609;

        public static final int beauty_abs = 2131820610;

        public static final int beauty_arm = 2131820611;

        public static final int beauty_blush = 2131820612;

        public static final int beauty_contacts = 2131820613;

        public static final int beauty_enlarge = 2131820614;

        public static final int beauty_eye_brow = 2131820615;

        public static final int beauty_eye_lash = 2131820616;

        public static final int beauty_eye_shadow = 2131820617;

        public static final int beauty_face_lift = 2131820618;

        public static final int beauty_filter = 2131820619;

        public static final int beauty_pecs = 2131820620;

        public static final int beauty_skin = 2131820621;

        public static final int beauty_tone = 2131820622;

        public static final int big_eyes = 2131820623;

        public static final int blur = 2131820624;

        public static final int blur_with_mask = 2131820625;

        public static final int blur_with_paint = 2131820626;

        public static final int border = 2131820627;

        public static final int border_background_color = 2131820628;

        public static final int border_size = 2131820629;

        public static final int bright_color = 2131820636;

        public static final int bright_eyes = 2131820637;

        public static final int brightness = 2131820638;

        public static final int btn_eraser = 2131820639;

        public static final int btn_paint = 2131820640;

        public static final int btn_share = 2131820641;

        public static final int camera_auto = 2131820649;

        public static final int camera_foodie = 2131820650;

        public static final int camera_fullscreen = 2131820651;

        public static final int camera_manual = 2131820652;

        public static final int camera_permission_denied_forever_message = 2131820653;

        public static final int camera_permission_rationale_message = 2131820654;

        public static final int camera_selfie = 2131820655;

        public static final int camera_set_para_error = 2131820656;

        public static final int camera_settings = 2131820657;

        public static final int camera_short_video = 2131820658;

        public static final int camera_square = 2131820659;

        public static final int camera_take_photo = 2131820660;

        public static final int camera_video = 2131820661;

        public static final int can_not_use_hdr = 2131820662;

        public static final int cancel = 2131820663;

        public static final int cancelled_timer = 2131820664;

        public static final int cant_access_folder = 2131820665;

        public static final int cant_write_folder = 2131820666;

        public static final int cant_write_folder_above_19 = 2131820667;

        public static final int change_language = 2131820668;

        public static final int choose_image = 2131820672;

        public static final int circular_bead_size = 2131820673;

        public static final int clean = 2131820674;

        public static final int click_to_input_text = 2131820676;

        public static final int collage_album = 2131820677;

        public static final int collage_camera = 2131820678;

        public static final int collage_mirror = 2131820679;

        public static final int collage_reversal = 2131820680;

        public static final int collage_rotate = 2131820681;

        public static final int collage_save = 2131820682;

        public static final int compare = 2131820701;

        public static final int confirm = 2131820702;

        public static final int contrast = 2131820703;

        public static final int crop = 2131820705;

        public static final int default_web_client_id = 2131820706;

        public static final int delete = 2131820707;

        public static final int delete_photo = 2131820708;

        public static final int delete_tips = 2131820709;

        public static final int delete_video = 2131820710;

        public static final int device_language = 2131820711;

        public static final int do_not_support_1x1 = 2131820712;

        public static final int do_you_want_to_exit = 2131820713;

        public static final int done = 2131820714;

        public static final int doodle = 2131820715;

        public static final int double_finger_move = 2131820716;

        public static final int double_finger_zoom = 2131820717;

        public static final int download_by_data = 2131820718;

        public static final int downloaded = 2131820719;

        public static final int downloading = 2131820720;

        public static final int edit = 2131820721;

        public static final int edit_background = 2131820722;

        public static final int edit_error = 2131820723;

        public static final int edit_image = 2131820724;

        public static final int edit_layout = 2131820725;

        public static final int effect_blur_ = 2131820726;

        public static final int email = 2131820727;

        public static final int english = 2131820728;

        public static final int enjoying_the_app = 2131820729;

        public static final int enter_new_folder = 2131820730;

        public static final int eraser = 2131820731;

        public static final int error = 2131820732;

        public static final int exit = 2131820735;

        public static final int exit_or_save = 2131820736;

        public static final int exit_tip = 2131820737;

        public static final int exit_without_save = 2131820738;

        public static final int exposure_lock = 2131820777;

        public static final int face_mode1 = 2131820780;

        public static final int face_mode2 = 2131820781;

        public static final int face_mode3 = 2131820782;

        public static final int face_recognition_failed_1 = 2131820783;

        public static final int face_recognition_failed_2 = 2131820784;

        public static final int fail_get_thumbnail = 2131820785;

        public static final int failed_create_folder = 2131820786;

        public static final int failed_to_add_location_watermark = 2131820787;

        public static final int failed_to_add_watermark = 2131820788;

        public static final int failed_to_adjust_exposure_compensation = 2131820789;

        public static final int failed_to_open_camera = 2131820790;

        public static final int failed_to_save_video = 2131820791;

        public static final int failed_to_stamp = 2131820792;

        public static final int failed_to_start_camera_preview = 2131820793;

        public static final int failed_to_start_recording = 2131820794;

        public static final int failed_to_sticker_image = 2131820795;

        public static final int failed_to_take_picture = 2131820796;

        public static final int feather = 2131820800;

        public static final int feedback = 2131820801;

        public static final int feedback_add_image = 2131820802;

        public static final int feedback_address_content = 2131820803;

        public static final int feedback_email = 2131820804;

        public static final int feedback_fail = 2131820805;

        public static final int feedback_fail_by_without_network = 2131820806;

        public static final int feedback_massage_content = 2131820807;

        public static final int feedback_no_find_image = 2131820808;

        public static final int feedback_send = 2131820809;

        public static final int feedback_sending = 2131820810;

        public static final int feedback_submit = 2131820811;

        public static final int feedback_succeed = 2131820812;

        public static final int feedback_title_name = 2131820813;

        public static final int fill = 2131820814;

        public static final int filter_favorite_msg = 2131820815;

        public static final int filter_favorite_title = 2131820816;

        public static final int finger_blur = 2131820817;

        public static final int first_open_food_mode_tip = 2131820818;

        public static final int fliter = 2131820819;

        public static final int folder_exists = 2131820820;

        public static final int food_mode = 2131820821;

        public static final int frame = 2131820822;

        public static final int frensh = 2131820823;

        public static final int gcm_defaultSenderId = 2131820824;

        public static final int generating_image = 2131820825;

        public static final int google_api_key = 2131820826;

        public static final int google_app_id = 2131820827;

        public static final int google_crash_reporting_api_key = 2131820828;

        public static final int google_storage_bucket = 2131820829;

        public static final int hair_color = 2131820830;

        public static final int have_not_enough_storage = 2131820831;

        public static final int hdr_dialog_message = 2131820832;

        public static final int hdr_dialog_positive = 2131820833;

        public static final int hdr_dialog_title = 2131820834;

        public static final int hdr_generating = 2131820835;

        public static final int image = 2131820838;

        public static final int image_address = 2131820839;

        public static final int image_height = 2131820840;

        public static final int image_info = 2131820841;

        public static final int image_no_address = 2131820842;

        public static final int image_path = 2131820843;

        public static final int image_select_text = 2131820844;

        public static final int image_select_toast = 2131820845;

        public static final int image_selected = 2131820846;

        public static final int image_share = 2131820847;

        public static final int image_size = 2131820848;

        public static final int image_time = 2131820849;

        public static final int image_title = 2131820850;

        public static final int image_width = 2131820851;

        public static final int images = 2131820852;

        public static final int input_hint = 2131820853;

        public static final int intensity = 2131820854;

        public static final int interstitial_ad_unit_id = 2131820855;

        public static final int keep_3x4_in_collage_mode = 2131820857;

        public static final int later = 2131820858;

        public static final int layout = 2131820859;

        public static final int lipstick = 2131820860;

        public static final int loadNativeSettings = 2131820861;

        public static final int loading = 2131820862;

        public static final int location_permission_denied_forever_message = 2131820863;

        public static final int location_permission_rationale_message = 2131820864;

        public static final int long_press_tip = 2131820865;

        public static final int magnifier = 2131820882;

        public static final int main_beauty = 2131820883;

        public static final int main_blur = 2131820884;

        public static final int main_camera = 2131820885;

        public static final int main_collage = 2131820886;

        public static final int main_edit = 2131820887;

        public static final int main_gallery = 2131820888;

        public static final int main_makeup = 2131820889;

        public static final int main_pip = 2131820890;

        public static final int main_rate = 2131820891;

        public static final int main_splash = 2131820892;

        public static final int main_square = 2131820893;

        public static final int manual = 2131820894;

        public static final int materialcolorpicker__app_name = 2131820917;

        public static final int materialcolorpicker__btnSelectColor = 2131820918;

        public static final int materialcolorpicker__descLib = 2131820919;

        public static final int materialcolorpicker__errHex = 2131820920;

        public static final int materialcolorpicker__inputColor = 2131820921;

        public static final int microphone_permission_denied_forever_message = 2131820922;

        public static final int microphone_permission_rationale_message = 2131820923;

        public static final int might_fail_record_video = 2131820924;

        public static final int mode_blur = 2131820925;

        public static final int month = 2131820926;

        public static final int more = 2131820927;

        public static final int more_beauty = 2131820928;

        public static final int more_blur = 2131820929;

        public static final int more_collage = 2131820930;

        public static final int more_food = 2131820931;

        public static final int more_grid = 2131820932;

        public static final int more_hdr = 2131820933;

        public static final int more_mirror = 2131820934;

        public static final int more_night_scene = 2131820935;

        public static final int more_picture = 2131820936;

        public static final int more_pro = 2131820937;

        public static final int more_reduction = 2131820938;

        public static final int more_setting = 2131820939;

        public static final int more_sound = 2131820940;

        public static final int more_straighten = 2131820941;

        public static final int more_tilt_shift = 2131820942;

        public static final int more_timer = 2131820943;

        public static final int more_touch = 2131820944;

        public static final int more_video = 2131820945;

        public static final int more_vignette = 2131820946;

        public static final int more_zoom_lens = 2131820947;

        public static final int mosaic_blur = 2131820948;

        public static final int my_favorite = 2131821011;

        public static final int native_splash = 2131821015;

        public static final int network_unavailable = 2131821016;

        public static final int new_folder = 2131821017;

        public static final int no = 2131821018;

        public static final int no_choose = 2131821019;

        public static final int no_face = 2131821020;

        public static final int no_google_play_toast = 2131821021;

        public static final int no_images = 2131821022;

        public static final int no_network_tip = 2131821023;

        public static final int no_select_image_toast = 2131821024;

        public static final int none_picture = 2131821025;

        public static final int none_video = 2131821026;

        public static final int not_enough_storage = 2131821027;

        public static final int not_show = 2131821028;

        public static final int not_support_hdr = 2131821029;

        public static final int not_support_media_codec = 2131821030;

        public static final int ok = 2131821042;

        public static final int original = 2131821043;

        public static final int outline = 2131821044;

        public static final int paint_power = 2131821045;

        public static final int paint_size = 2131821046;

        public static final int parent_folder = 2131821047;

        public static final int picture_quality_high = 2131821053;

        public static final int picture_quality_low = 2131821054;

        public static final int picture_quality_medium = 2131821055;

        public static final int preference_0_s = 2131821056;

        public static final int preference_10_s = 2131821057;

        public static final int preference_12_hour = 2131821058;

        public static final int preference_15_s = 2131821059;

        public static final int preference_24_hour = 2131821060;

        public static final int preference_3_s = 2131821061;

        public static final int preference_5_s = 2131821062;

        public static final int preference_about = 2131821063;

        public static final int preference_common = 2131821064;

        public static final int preference_default = 2131821065;

        public static final int preference_default_camera = 2131821066;

        public static final int preference_default_camera_default = 2131821067;

        public static final int preference_default_camera_video_size = 2131821068;

        public static final int preference_default_front_camera_quality = 2131821069;

        public static final int preference_default_front_camera_video_size = 2131821070;

        public static final int preference_default_rear_camera_quality = 2131821071;

        public static final int preference_default_rear_camera_video_size = 2131821072;

        public static final int preference_face_detection = 2131821073;

        public static final int preference_feedback = 2131821074;

        public static final int preference_floating_camera_button = 2131821075;

        public static final int preference_front_camera = 2131821076;

        public static final int preference_front_camera_mirror = 2131821077;

        public static final int preference_front_camera_mirror_summary = 2131821078;

        public static final int preference_front_resolution = 2131821079;

        public static final int preference_grid = 2131821080;

        public static final int preference_grid_default = 2131821081;

        public static final int preference_location_tags = 2131821082;

        public static final int preference_location_tags_summary = 2131821083;

        public static final int preference_long_press_control = 2131821084;

        public static final int preference_long_press_default = 2131821085;

        public static final int preference_long_press_record_video = 2131821086;

        public static final int preference_long_press_take_pictures = 2131821087;

        public static final int preference_manage_sticker_res = 2131821088;

        public static final int preference_none = 2131821089;

        public static final int preference_notification_push = 2131821090;

        public static final int preference_photo_focus_shoot = 2131821091;

        public static final int preference_photo_focus_shoot_summary = 2131821092;

        public static final int preference_photo_location_watermark = 2131821093;

        public static final int preference_photo_watermark = 2131821094;

        public static final int preference_photo_watermark_summary = 2131821095;

        public static final int preference_photo_zoom = 2131821096;

        public static final int preference_photo_zoom_summary = 2131821097;

        public static final int preference_privacy_policy = 2131821098;

        public static final int preference_rate = 2131821099;

        public static final int preference_ratio = 2131821100;

        public static final int preference_rear_camera = 2131821101;

        public static final int preference_rear_resolution = 2131821102;

        public static final int preference_record_video = 2131821103;

        public static final int preference_remove_ad = 2131821104;

        public static final int preference_remove_picture = 2131821105;

        public static final int preference_remove_picture_summary = 2131821106;

        public static final int preference_reset = 2131821107;

        public static final int preference_reset_question = 2131821108;

        public static final int preference_reset_summary = 2131821109;

        public static final int preference_resolution = 2131821110;

        public static final int preference_save = 2131821111;

        public static final int preference_save_location = 2131821112;

        public static final int preference_save_location_summary = 2131821113;

        public static final int preference_share = 2131821114;

        public static final int preference_share_message = 2131821115;

        public static final int preference_share_subject = 2131821116;

        public static final int preference_shutter_sound = 2131821117;

        public static final int preference_shutter_sound_summary = 2131821118;

        public static final int preference_sleep_mode = 2131821119;

        public static final int preference_sleep_mode_summary = 2131821120;

        public static final int preference_square = 2131821121;

        public static final int preference_stamp_dateformat = 2131821122;

        public static final int preference_stamp_dateformat_default_value = 2131821123;

        public static final int preference_stamp_timeformat = 2131821124;

        public static final int preference_stamp_timeformat_default_value = 2131821125;

        public static final int preference_system_volum = 2131821126;

        public static final int preference_take_pictures = 2131821127;

        public static final int preference_timer = 2131821128;

        public static final int preference_timer_default = 2131821129;

        public static final int preference_unit_s = 2131821130;

        public static final int preference_version = 2131821131;

        public static final int preference_video_resolution = 2131821132;

        public static final int preference_volume = 2131821133;

        public static final int preference_volume_default = 2131821134;

        public static final int preference_zoom = 2131821135;

        public static final int press_back_again_to_close_s9_camera = 2131821136;

        public static final int preview = 2131821137;

        public static final int prime_user_toast = 2131821138;

        public static final int privacy_policy = 2131821139;

        public static final int privacy_policy_text = 2131821140;

        public static final int pro_mode = 2131821141;

        public static final int progress_dialog_loading = 2131821142;

        public static final int project_id = 2131821143;

        public static final int rate = 2131821144;

        public static final int rate_app = 2131821145;

        public static final int rate_app_dis = 2131821146;

        public static final int rate_dialog_5_star = 2131821147;

        public static final int rate_dialog_describe = 2131821148;

        public static final int rate_dialog_msg_text = 2131821149;

        public static final int rate_dialog_never = 2131821150;

        public static final int rate_dialog_send_email = 2131821151;

        public static final int rate_dialog_tilte_5_star = 2131821152;

        public static final int rate_dialog_tilte_feedback = 2131821153;

        public static final int rate_dialog_title_enjoy = 2131821154;

        public static final int rate_message = 2131821155;

        public static final int rate_new = 2131821156;

        public static final int rate_no = 2131821157;

        public static final int rate_style_one_go = 2131821158;

        public static final int rate_style_one_text = 2131821159;

        public static final int rate_style_three_text = 2131821160;

        public static final int rate_text = 2131821161;

        public static final int rate_title = 2131821162;

        public static final int rate_us_ads = 2131821163;

        public static final int rate_yes = 2131821164;

        public static final int ratenow = 2131821165;

        public static final int rating_dialog_maybe_later = 2131821166;

        public static final int ratio = 2131821167;

        public static final int ratio_16x9 = 2131821168;

        public static final int ratio_1x1 = 2131821169;

        public static final int ratio_4x3 = 2131821170;

        public static final int ratio_none = 2131821171;

        public static final int redo_blur = 2131821172;

        public static final int remove_effect = 2131821173;

        public static final int request_permission = 2131821174;

        public static final int reset_blur = 2131821175;

        public static final int retouch = 2131821176;

        public static final int rewarded_ad_unit_id = 2131821177;

        public static final int rotate = 2131821178;

        public static final int ruddy = 2131821179;

        public static final int s_photo_collagerate_dialog_msg_text = 2131821187;

        public static final int saturation = 2131821188;

        public static final int save = 2131821189;

        public static final int save_dialog_format = 2131821190;

        public static final int save_dialog_path = 2131821191;

        public static final int save_error = 2131821192;

        public static final int save_path = 2131821193;

        public static final int saved = 2131821194;

        public static final int saving = 2131821195;

        public static final int saving_image = 2131821196;

        public static final int search_menu_title = 2131821197;

        public static final int select = 2131821201;

        public static final int select_you_language = 2131821202;

        public static final int setting = 2131821203;

        public static final int settings = 2131821204;

        public static final int shape = 2131821205;

        public static final int share = 2131821206;

        public static final int share_image = 2131821207;

        public static final int share_message = 2131821208;

        public static final int share_subject = 2131821209;

        public static final int sharpen = 2131821210;

        public static final int single_picture = 2131821213;

        public static final int single_video = 2131821214;

        public static final int skin_color = 2131821215;

        public static final int sleep_tip = 2131821216;

        public static final int slim_face = 2131821217;

        public static final int smoother = 2131821218;

        public static final int spanish = 2131821219;

        public static final int sphotocollage_share_message = 2131821220;

        public static final int splash_brush_opacity = 2131821221;

        public static final int splash_brush_size = 2131821222;

        public static final int splash_brush_tip = 2131821223;

        public static final int splash_brush_vagueness = 2131821224;

        public static final int splash_gray = 2131821225;

        public static final int splash_magnify = 2131821226;

        public static final int splash_new_color = 2131821227;

        public static final int splash_original = 2131821228;

        public static final int splash_redo = 2131821229;

        public static final int splash_save = 2131821230;

        public static final int splash_select_brush = 2131821231;

        public static final int splash_select_color_dialog_cancel = 2131821232;

        public static final int splash_select_color_dialog_confirm = 2131821233;

        public static final int splash_select_image = 2131821234;

        public static final int splash_undo = 2131821235;

        public static final int splash_with_mask = 2131821236;

        public static final int splash_with_paint = 2131821237;

        public static final int splash_zoom_move = 2131821238;

        public static final int sponsored = 2131821239;

        public static final int square_blur = 2131821240;

        public static final int start = 2131821241;

        public static final int start_collage = 2131821242;

        public static final int stickers = 2131821244;

        public static final int storage_permission_denied_forever_message = 2131821245;

        public static final int storage_permission_rationale_message = 2131821246;

        public static final int system_album = 2131821247;

        public static final int tag = 2131821248;

        public static final int take_photo = 2131821249;

        public static final int teams_service_detail = 2131821250;

        public static final int teams_service_text = 2131821251;

        public static final int teeth_white = 2131821252;

        public static final int temperature = 2131821253;

        public static final int text = 2131821254;

        public static final int text_brush = 2131821255;

        public static final int text_eraser = 2131821256;

        public static final int text_paint = 2131821257;

        public static final int text_transparence = 2131821258;

        public static final int tile_shift_linear = 2131821259;

        public static final int tile_shift_round = 2131821260;

        public static final int tilt_shift = 2131821261;

        public static final int today = 2131821262;

        public static final int tone = 2131821263;

        public static final int undo_blur = 2131821264;

        public static final int unsupport = 2131821265;

        public static final int unsupport_so_file = 2131821266;

        public static final int version_code = 2131821267;

        public static final int version_name = 2131821268;

        public static final int video_duration = 2131821269;

        public static final int video_to_gif_done = 2131821270;

        public static final int video_to_gif_tip = 2131821271;

        public static final int vignette = 2131821272;

        public static final int week = 2131821274;

        public static final int welcome = 2131821275;

        public static final int white = 2131821276;

        public static final int write_your_feedback_here = 2131821277;

        public static final int yes = 2131821278;
        public static final int resource_server_url = 0x7f1102df;
        public static final int feedback_server_url = 0x7f1102e0;
        public static final int push_notification_text = 0x7f1102e1;
        public static final int gallery_back = 0x7f1108be;
        public static final int gallery_favorite = 0x7f1108bf;
        public static final int gallery_top = 0x7f1108c0;
        public static final int gallery_go_pro = 0x7f1108c1;
        public static final int filter_vintage = 0x7f110b16;
        public static final int filter_fruit = 0x7f110b17;
        public static final int filter_art = 0x7f110b18;
        public static final int filter_halo = 0x7f110b19;
        public static final int filter_outside_r = 0x7f110b1a;
        public static final int filter_blackwhite = 0x7f110b1b;
        public static final int filter_life = 0x7f110b1c;
        public static final int filter_portrait_b = 0x7f110b1d;
        public static final int filter_portrait_m = 0x7f110b1e;
        public static final int filter_seaside_a = 0x7f110b1f;
        public static final int filter_foodie_a = 0x7f110b20;
        public static final int filter_stilllife_c = 0x7f110b21;
        public static final int filter_architecture_m = 0x7f110b22;
        public static final int filter_outside_v = 0x7f110b23;
        public static final int filter_season = 0x7f110b24;
        public static final int texture = 0x7f110b25;
        public static final int bg_images_one = 0x7f110b26;
        public static final int bg_images_two = 0x7f110b27;
        public static final int bg_images_three = 0x7f110b28;
        public static final int tag_color_label = 0x7f110b29;
        public static final int tag_font_label = 0x7f110b2a;
        public static final int camera_flash = 0x7f1102e2;
        public static final int camera_exposure = 0x7f1102e3;
        public static final int camera_filter = 0x7f1102e4;
        public static final int camera_switch = 0x7f1102e5;
        public static final int camera_close = 0x7f1102e6;
        public static final int camera_scene = 0x7f1102e7;
        public static final int camera_white_balance = 0x7f1102e8;
        public static final int camera_prime_banner = 0x7f1102e9;
        public static final int camera_coins = 0x7f1102ea;
    }

    public static final class style {
        private style() {}
        public static final int ActivityTheme = 2131886080;
        public static final int AdsAppTheme = 2131886082;
        public static final int AlertDialogTheme = 2131886085;
        public static final int AppRatingBar = 2131886095;
        public static final int AppTheme = 2131886096;
        public static final int AppTheme_AdAttribution = 2131886097;
        public static final int AppTheme_Ads = 2131886098;
        public static final int ApplicationTheme = 2131886099;
        public static final int DialogButton = 2131886379;
        public static final int EditTextUnderLine = 2131886380;
        public static final int GalleryActivityTheme = 2131886390;
        public static final int OnePixelTheme = 2131886419;
        public static final int PicViewTheme = 2131886420;
        public static final int RecordVideoSelfie15ActivityTheme = 2131886435;
        public static final int SaveOptionNotShowCheckBoxTheme = 2131886453;
        public static final int SettingsActivityTheme = 2131886454;
        public static final int TransparentActivityTheme = 2131886862;
        public static final int WideDialog = 2131886863;
        public static final int fade_out_theme = 2131887248;
        public static final int lib_material_rating_style = 2131887249;
        public static final int style_transparent_background_dialog = 2131887250;
        public static final int CardBarButton = 0x7f120a6f;
        public static final int CardBarLabel = 0x7f120a70;
        public static final int VideoSpeed = 0x7f120a71;
        public static final int VideoToolLabel = 0x7f1205bf;
        public static final int VideoShareItem = 0x7f1205c0;
        public static final int VideoShareLabel = 0x7f1205c1;
        public static final int EditToolLabel = 0x7f120b9b;
        public static final int EditToolItem = 0x7f120b9c;
        public static final int CameraControl = 0x7f120493;
        public static final int CameraControlIcon = 0x7f120494;
        public static final int CameraControlLabel = 0x7f120495;
        public static final int ProModeTabRow = 0x7f120496;
        public static final int ProModeTab = 0x7f120497;
        public static final int CollageButton = 0x7f120498;
        public static final int EffectPanel = 0x7f120499;
        public static final int BottomBarButton = 0x7f12049a;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] AdvancedPagerSlidingTabStrip = {
                2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641,
                2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648
        };
        public static final int AdvancedPagerSlidingTabStrip_apTabBackground = 0;
        public static final int AdvancedPagerSlidingTabStrip_apTabDividerColor = 1;
        public static final int AdvancedPagerSlidingTabStrip_apTabDividerPadding = 2;
        public static final int AdvancedPagerSlidingTabStrip_apTabDrawMode = 3;
        public static final int AdvancedPagerSlidingTabStrip_apTabIndicatorColor = 4;
        public static final int AdvancedPagerSlidingTabStrip_apTabIndicatorHeight = 5;
        public static final int AdvancedPagerSlidingTabStrip_apTabPaddingLeftRight = 6;
        public static final int AdvancedPagerSlidingTabStrip_apTabPaddingTopBottom = 7;
        public static final int AdvancedPagerSlidingTabStrip_apTabScrollOffset = 8;
        public static final int AdvancedPagerSlidingTabStrip_apTabShouldExpand = 9;
        public static final int AdvancedPagerSlidingTabStrip_apTabTextAllCaps = 10;
        public static final int AdvancedPagerSlidingTabStrip_apTabTextSelectColor = 11;
        public static final int AdvancedPagerSlidingTabStrip_apTabUnderlineColor = 12;
        public static final int AdvancedPagerSlidingTabStrip_apTabUnderlineHeight = 13;

        public static final int[] AlphaView = {
                2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671
        };
        public static final int AlphaView_av_tabIconNormal = 0;
        public static final int AlphaView_av_tabIconSelected = 1;
        public static final int AlphaView_av_tabText = 2;
        public static final int AlphaView_av_tabTextSize = 3;
        public static final int AlphaView_av_textColorNormal = 4;
        public static final int AlphaView_av_textColorSelected = 5;

        public static final int[] BaseRatingBar = {
                2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752,
                2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758
        };
        public static final int BaseRatingBar_srb_clearRatingEnabled = 0;
        public static final int BaseRatingBar_srb_clickable = 1;
        public static final int BaseRatingBar_srb_drawableEmpty = 2;
        public static final int BaseRatingBar_srb_drawableFilled = 3;
        public static final int BaseRatingBar_srb_isIndicator = 4;
        public static final int BaseRatingBar_srb_minimumStars = 5;
        public static final int BaseRatingBar_srb_numStars = 6;
        public static final int BaseRatingBar_srb_rating = 7;
        public static final int BaseRatingBar_srb_scrollable = 8;
        public static final int BaseRatingBar_srb_starHeight = 9;
        public static final int BaseRatingBar_srb_starPadding = 10;
        public static final int BaseRatingBar_srb_starWidth = 11;
        public static final int BaseRatingBar_srb_stepSize = 12;

        public static final int[] BubbleSeekBar = {
                2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748,
                2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755,
                2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762,
                2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769,
                2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776,
                2130968777, 2130968778, 2130968779, 2130968780, 2130968781
        };
        public static final int BubbleSeekBar_bsb_always_show_bubble = 0;
        public static final int BubbleSeekBar_bsb_always_show_bubble_delay = 1;
        public static final int BubbleSeekBar_bsb_anim_duration = 2;
        public static final int BubbleSeekBar_bsb_auto_adjust_section_mark = 3;
        public static final int BubbleSeekBar_bsb_bubble_color = 4;
        public static final int BubbleSeekBar_bsb_bubble_text_color = 5;
        public static final int BubbleSeekBar_bsb_bubble_text_size = 6;
        public static final int BubbleSeekBar_bsb_draw_one_track_width = 7;
        public static final int BubbleSeekBar_bsb_draw_second_track = 8;
        public static final int BubbleSeekBar_bsb_draw_thumb_line_width = 9;
        public static final int BubbleSeekBar_bsb_draw_vertical_line_width = 10;
        public static final int BubbleSeekBar_bsb_hide_bubble = 11;
        public static final int BubbleSeekBar_bsb_is_float_type = 12;
        public static final int BubbleSeekBar_bsb_max = 13;
        public static final int BubbleSeekBar_bsb_min = 14;
        public static final int BubbleSeekBar_bsb_progress = 15;
        public static final int BubbleSeekBar_bsb_rtl = 16;
        public static final int BubbleSeekBar_bsb_second_track_color = 17;
        public static final int BubbleSeekBar_bsb_second_track_size = 18;
        public static final int BubbleSeekBar_bsb_section_count = 19;
        public static final int BubbleSeekBar_bsb_section_text_color = 20;
        public static final int BubbleSeekBar_bsb_section_text_interval = 21;
        public static final int BubbleSeekBar_bsb_section_text_position = 22;
        public static final int BubbleSeekBar_bsb_section_text_size = 23;
        public static final int BubbleSeekBar_bsb_seek_by_section = 24;
        public static final int BubbleSeekBar_bsb_seek_step_section = 25;
        public static final int BubbleSeekBar_bsb_show_progress_in_float = 26;
        public static final int BubbleSeekBar_bsb_show_section_mark = 27;
        public static final int BubbleSeekBar_bsb_show_section_text = 28;
        public static final int BubbleSeekBar_bsb_show_section_vertical_line = 29;
        public static final int BubbleSeekBar_bsb_show_thumb_text = 30;
        public static final int BubbleSeekBar_bsb_thumb_color = 31;
        public static final int BubbleSeekBar_bsb_thumb_radius = 32;
        public static final int BubbleSeekBar_bsb_thumb_radius_on_dragging = 33;
        public static final int BubbleSeekBar_bsb_thumb_text_color = 34;
        public static final int BubbleSeekBar_bsb_thumb_text_size = 35;
        public static final int BubbleSeekBar_bsb_thumb_vertical_line_half_size = 36;
        public static final int BubbleSeekBar_bsb_touch_to_seek = 37;
        public static final int BubbleSeekBar_bsb_track_color = 38;
        public static final int BubbleSeekBar_bsb_track_size = 39;

        public static final int[] CircleProgressBar = {
                2130968684, 2130969361, 2130969362, 2130969594, 2130969596, 2130969600, 2130969601,
                2130969602, 2130969603, 2130969783
        };
        public static final int CircleProgressBar_background_color = 0;
        public static final int CircleProgressBar_line_count = 1;
        public static final int CircleProgressBar_line_width = 2;
        public static final int CircleProgressBar_progress_background_color = 3;
        public static final int CircleProgressBar_progress_end_color = 4;
        public static final int CircleProgressBar_progress_shader = 5;
        public static final int CircleProgressBar_progress_start_color = 6;
        public static final int CircleProgressBar_progress_stroke_cap = 7;
        public static final int CircleProgressBar_progress_stroke_width = 8;
        public static final int CircleProgressBar_style = 9;

        public static final int[] NumberProgressBar = {
                2130969595, 2130969597, 2130969598, 2130969599, 2130969604, 2130969605, 2130969606,
                2130969607, 2130969608, 2130969609
        };
        public static final int NumberProgressBar_progress_current = 0;
        public static final int NumberProgressBar_progress_max = 1;
        public static final int NumberProgressBar_progress_reached_bar_height = 2;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_color = 4;
        public static final int NumberProgressBar_progress_text_offset = 5;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_visibility = 7;
        public static final int NumberProgressBar_progress_unreached_bar_height = 8;
        public static final int NumberProgressBar_progress_unreached_color = 9;

        public static final int[] RotateLoading = {
                2130969379, 2130969380, 2130969381, 2130969674
        };
        public static final int RotateLoading_loading_color = 0;
        public static final int RotateLoading_loading_speed = 1;
        public static final int RotateLoading_loading_width = 2;
        public static final int RotateLoading_shadow_position = 3;

        public static final int[] TextDrawable = {
                2130969352, 2130969353, 2130969354, 2130969646, 2130969647, 2130969648, 2130969956,
                2130969957, 2130969958
        };
        public static final int TextDrawable_leftDrawable = 0;
        public static final int TextDrawable_leftDrawableHeight = 1;
        public static final int TextDrawable_leftDrawableWidth = 2;
        public static final int TextDrawable_rightDrawable = 3;
        public static final int TextDrawable_rightDrawableHeight = 4;
        public static final int TextDrawable_rightDrawableWidth = 5;
        public static final int TextDrawable_topDrawable = 6;
        public static final int TextDrawable_topDrawableHeight = 7;
        public static final int TextDrawable_topDrawableWidth = 8;
    }

    public static final class xml {
        private xml() {}
        public static final int data_extraction_rules = 2132017152;
        public static final int file_paths = 2132017153;
        public static final int preference_save = 2132017157;
        public static final int preferences = 2132017158;
        public static final int preferences_4_x = 2132017159;
        public static final int splits1 = 2132017160;
        public static final int splits2 = 2132017161;
        public static final int util_code_provider_paths = 2132017162;
    }
}
