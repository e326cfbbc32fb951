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
    }

    public static final class dimen {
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
    }

}
