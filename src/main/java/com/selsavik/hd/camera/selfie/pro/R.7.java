package com.selsavik.hd.camera.selfie.pro;

public final class R {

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
