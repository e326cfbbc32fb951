package com.selsavik.hd.camera.selfie.pro;

public final class R {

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
    }
}
