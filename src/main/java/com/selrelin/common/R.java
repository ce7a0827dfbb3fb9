package com.selrelin.common;

public final class R {
    public static final class array {
        public static final int background=0x7f080015;
        public static final int background_size=0x7f080016;
        public static final int clock=0x7f080017;
        public static final int clock_analog=0x7f080018;
        public static final int clock_color_style=0x7f08001e;
        public static final int clock_digital_hidebg=0x7f08001a;
        public static final int clock_digital_hidebg_size=0x7f08001b;
        public static final int clock_digital_showbg=0x7f080019;
        public static final int clock_outline_style=0x7f08001f;
        public static final int editor_menu=0x7f080003;
        public static final int editor_menu_icon=0x7f080004;
        public static final int effect=0x7f08001c;
        public static final int pref_delay_lock=0x7f080022;
        public static final int pref_delay_lock_value=0x7f080023;
        public static final int pref_music_player=0x7f080028;
        public static final int pref_music_player_value=0x7f080029;
        public static final int pref_security=0x7f080024;
        public static final int pref_security_value=0x7f080025;
        public static final int pref_shake_unlock=0x7f080026;
        public static final int pref_shake_unlock_value=0x7f080027;
        public static final int pref_silent_mode=0x7f08002a;
        public static final int pref_silent_mode_value=0x7f08002b;
        public static final int pref_timeout=0x7f08002c;
        public static final int pref_timeout_value=0x7f08002d;
        public static final int pref_vibrate=0x7f080020;
        public static final int pref_vibrate_value=0x7f080021;
        public static final int sound=0x7f08001d;
        public static final int style=0x7f080000;
        public static final int style_eclair=0x7f080009;
        public static final int style_eclair_size=0x7f08000a;
        public static final int style_froyo=0x7f08000b;
        public static final int style_froyo_size=0x7f08000c;
        public static final int style_galaxy=0x7f08000f;
        public static final int style_galaxy_size=0x7f080010;
        public static final int style_hero=0x7f080007;
        public static final int style_hero_size=0x7f080008;
        public static final int style_hint=0x7f080001;
        public static final int style_honeycomb=0x7f080011;
        public static final int style_honeycomb_size=0x7f080012;
        public static final int style_icecream=0x7f080013;
        public static final int style_icecream_size=0x7f080014;
        public static final int style_icon=0x7f080002;
        public static final int style_iphone=0x7f080005;
        public static final int style_iphone_size=0x7f080006;
        public static final int style_x10=0x7f08000d;
        public static final int style_x10_size=0x7f08000e;
    }
    public static final class anim {
        public static final int bg_fade_in=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int froyo_fade_in=0x7f040003;
        public static final int froyo_sound_cross_out=0x7f040004;
        public static final int froyo_sound_out=0x7f040005;
        public static final int froyo_unlock_cross_out=0x7f040006;
        public static final int froyo_unlock_out=0x7f040007;
        public static final int galaxy_fade_out=0x7f040008;
        public static final int layout_reset=0x7f040009;
        public static final int push_left_in=0x7f04000a;
        public static final int push_left_out=0x7f04000b;
        public static final int push_right_in=0x7f04000c;
        public static final int push_right_out=0x7f04000d;
        public static final int reset=0x7f04000e;
        public static final int slide_left_out=0x7f04000f;
        public static final int slide_right_out=0x7f040010;
        public static final int toast_in=0x7f040011;
        public static final int toast_out=0x7f040012;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int about_compare_even_bg=0x7f090009;
        public static final int about_compare_even_font=0x7f09000a;
        public static final int about_compare_odd_bg=0x7f090007;
        public static final int about_compare_odd_font=0x7f090008;
        public static final int about_compare_title_bg=0x7f090005;
        public static final int about_compare_title_font=0x7f090006;
        public static final int galaxy_glass=0x7f09000b;
        public static final int img_empty_border=0x7f090000;
        public static final int img_link_border=0x7f090001;
        public static final int transparent_background=0x7f090004;
        public static final int web_picture_thumb_border_non_select=0x7f090002;
        public static final int web_picture_thumb_border_selected=0x7f090003;
    }
    public static final class dimen {
        /** eclair用
         */
        public static final int eclairClockBgTop=0x7f0a0015;
        /** eclair用
         */
        public static final int eclairClockCenterTop=0x7f0a0016;
        /** eclair用
         */
        public static final int eclairDateFontSize=0x7f0a0018;
        /** eclair用
         */
        public static final int eclairSliderBgTop=0x7f0a0013;
        /** eclair用
         */
        public static final int eclairSliderTop=0x7f0a0014;
        /** eclair用
         */
        public static final int eclairTimeFontSize=0x7f0a0017;
        public static final int eclair_circle_padding_top=0x7f0a0012;
        public static final int eclair_circle_radius=0x7f0a0011;
        public static final int eclair_dimple_height=0x7f0a0010;
        public static final int eclair_dimple_width=0x7f0a000f;
        public static final int editor_digital_clock_preview_height=0x7f0a0002;
        /** froyo用
         */
        public static final int froyoClockBgTop=0x7f0a0023;
        /** froyo用
         */
        public static final int froyoClockCenterLeft=0x7f0a0025;
        /** froyo用
         */
        public static final int froyoClockCenterTop=0x7f0a0024;
        /** froyo用
         */
        public static final int froyoDateFontSize=0x7f0a0027;
        /** froyo用
         */
        public static final int froyoSliderBgTop=0x7f0a0021;
        /** froyo用
         */
        public static final int froyoSliderTop=0x7f0a0022;
        /** froyo用
         */
        public static final int froyoTimeFontSize=0x7f0a0026;
        /** froyo用
         */
        public static final int froyo_slider_hint_padding=0x7f0a001c;
        /** froyo用
         */
        public static final int froyo_slider_hint_text=0x7f0a001d;
        /** froyo用
         */
        public static final int froyo_slider_icon_height=0x7f0a0020;
        /** froyo用
         */
        public static final int froyo_slider_icon_margin=0x7f0a001e;
        /** froyo用
         */
        public static final int froyo_slider_icon_width=0x7f0a001f;
        /** froyo用
         */
        public static final int froyo_slider_sound_scrollx=0x7f0a001a;
        /** froyo用
         */
        public static final int froyo_slider_unlock_scrollx=0x7f0a0019;
        /** froyo用
         */
        public static final int froyo_slider_width=0x7f0a001b;
        /** galaxy用
         */
        public static final int galaxyClockBgHeight=0x7f0a0032;
        /** galaxy用
         */
        public static final int galaxyDateFontSize=0x7f0a0031;
        /** galaxy用
         */
        public static final int galaxyTimeFontSize=0x7f0a0030;
        public static final int gallery_top=0x7f0a0001;
        /** hero用
         */
        public static final int heroClockBgTop=0x7f0a000b;
        /** hero用
         */
        public static final int heroClockCenterTop=0x7f0a000c;
        /** hero用
         */
        public static final int heroDateFontSize=0x7f0a000e;
        /** hero用
         */
        public static final int heroSliderBgTop=0x7f0a0009;
        /** hero用
         */
        public static final int heroSliderTop=0x7f0a000a;
        /** hero用
         */
        public static final int heroTimeFontSize=0x7f0a000d;
        public static final int honeycombDateFontSize=0x7f0a0034;
        public static final int honeycombTimeFontSize=0x7f0a0033;
        /** iphone
         */
        public static final int iPhoneClockBgTop=0x7f0a0005;
        /** iphone
         */
        public static final int iPhoneClockCenterTop=0x7f0a0006;
        /** iphone
         */
        public static final int iPhoneDateFontSize=0x7f0a0008;
        /** iphone
         */
        public static final int iPhoneTimeFontSize=0x7f0a0007;
        public static final int icecreamClockCenterLeft=0x7f0a0037;
        public static final int icecreamDateFontSize=0x7f0a0036;
        public static final int icecreamTimeFontSize=0x7f0a0035;
        /** iphone
         */
        public static final int iphone_slider_padding=0x7f0a0004;
        /** iphone
         */
        public static final int iphone_slider_width=0x7f0a0003;
        public static final int main_bg_top=0x7f0a0000;
        /** x10用
         */
        public static final int x10DateFontSize=0x7f0a0029;
        /** x10用
         */
        public static final int x10TimeFontSize=0x7f0a0028;
        /** x10用
         */
        public static final int x10_arrow_height=0x7f0a002f;
        /** x10用
         */
        public static final int x10_arrow_width=0x7f0a002e;
        /** x10用
         */
        public static final int x10_ghost_horizontal_padding=0x7f0a002c;
        /** x10用
         */
        public static final int x10_ghost_vertical_padding=0x7f0a002d;
        /** x10用
         */
        public static final int x10_slider_radius=0x7f0a002b;
        /** x10用
         */
        public static final int x10_slider_vertical_padding=0x7f0a002a;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int activity_title_bar=0x7f020001;
        public static final int add=0x7f020002;
        public static final int add2=0x7f020003;
        public static final int add_image=0x7f020004;
        public static final int album=0x7f020005;
        public static final int back=0x7f020006;
        public static final int background=0x7f020007;
        public static final int background_s=0x7f020008;
        public static final int backspace=0x7f020009;
        public static final int bg_title=0x7f02000a;
        public static final int calendar=0x7f02000b;
        public static final int checkbox=0x7f02000c;
        public static final int clean=0x7f02000d;
        public static final int clock=0x7f02000e;
        public static final int clock_dial=0x7f02000f;
        public static final int clock_hand_hour=0x7f020010;
        public static final int clock_hand_minute=0x7f020011;
        public static final int clock_s=0x7f020012;
        public static final int config=0x7f020013;
        public static final int custom_clock=0x7f020014;
        public static final int delete=0x7f020015;
        public static final int delete_s=0x7f020016;
        public static final int dialog_divider_horizontal_light=0x7f020017;
        public static final int direction_green_up=0x7f020018;
        public static final int direction_red_up=0x7f020019;
        public static final int disable=0x7f02001a;
        public static final int download=0x7f02001b;
        public static final int duplicate=0x7f02001c;
        public static final int duplicate_s=0x7f02001d;
        public static final int eclair_bg=0x7f02001e;
        public static final int eclair_clock_bg=0x7f02001f;
        public static final int eclair_dimple=0x7f020020;
        public static final int eclair_preview=0x7f020021;
        public static final int eclair_slider_bg=0x7f020022;
        public static final int eclair_sound_off=0x7f020023;
        public static final int eclair_sound_on=0x7f020024;
        public static final int eclair_unlock=0x7f020025;
        public static final int edit=0x7f020026;
        public static final int edit_layout_bg=0x7f020027;
        public static final int edit_theme=0x7f020028;
        public static final int edit_theme_s=0x7f020029;
        public static final int effect=0x7f02002a;
        public static final int effect_s=0x7f02002b;
        public static final int empty_item=0x7f02002c;
        public static final int expander_ic_minimized=0x7f02002d;
        public static final int file=0x7f02002e;
        public static final int file_b=0x7f02002f;
        public static final int file_grid=0x7f020030;
        public static final int file_img_border=0x7f020031;
        public static final int file_list=0x7f020032;
        public static final int flickr=0x7f020033;
        public static final int flickr_bar=0x7f020034;
        public static final int folder=0x7f020035;
        public static final int folder_b=0x7f020036;
        public static final int froyo_preview=0x7f020037;
        public static final int froyo_sound_bg=0x7f020038;
        public static final int froyo_sound_light_bg=0x7f020039;
        public static final int froyo_unlock_bg=0x7f02003a;
        public static final int froyo_unlock_light_bg=0x7f02003b;
        public static final int galaxy_bg=0x7f02003c;
        public static final int galaxy_clock_bg=0x7f02003d;
        public static final int galaxy_preview=0x7f02003e;
        public static final int galaxy_slider=0x7f02003f;
        public static final int gallery_eclair=0x7f020040;
        public static final int gallery_eclair_normal=0x7f020041;
        public static final int gallery_eclair_selected=0x7f020042;
        public static final int gallery_froyo=0x7f020043;
        public static final int gallery_froyo_normal=0x7f020044;
        public static final int gallery_froyo_selected=0x7f020045;
        public static final int gallery_galaxy=0x7f020046;
        public static final int gallery_galaxy_normal=0x7f020047;
        public static final int gallery_galaxy_selected=0x7f020048;
        public static final int gallery_hero=0x7f020049;
        public static final int gallery_hero_normal=0x7f02004a;
        public static final int gallery_hero_selected=0x7f02004b;
        public static final int gallery_honeycomb=0x7f02004c;
        public static final int gallery_honeycomb_normal=0x7f02004d;
        public static final int gallery_honeycomb_selected=0x7f02004e;
        public static final int gallery_icecream=0x7f02004f;
        public static final int gallery_icecream_normal=0x7f020050;
        public static final int gallery_icecream_selected=0x7f020051;
        public static final int gallery_iphone=0x7f020052;
        public static final int gallery_iphone_normal=0x7f020053;
        public static final int gallery_iphone_selected=0x7f020054;
        public static final int gallery_x10=0x7f020055;
        public static final int gallery_x10_normal=0x7f020056;
        public static final int gallery_x10_selected=0x7f020057;
        public static final int hero_bg=0x7f020058;
        public static final int hero_preview=0x7f020059;
        public static final int hero_slider=0x7f02005a;
        public static final int honeycomb_bg=0x7f02005b;
        public static final int honeycomb_default=0x7f02005c;
        public static final int honeycomb_halo=0x7f02005d;
        public static final int honeycomb_preview=0x7f02005e;
        public static final int honeycomb_ring=0x7f02005f;
        public static final int honeycomb_wave=0x7f020060;
        public static final int ic_dialog_menu_generic=0x7f020061;
        public static final int icecream_bg=0x7f020062;
        public static final int icecream_camera_activated=0x7f020063;
        public static final int icecream_camera_normal=0x7f020064;
        public static final int icecream_handle_locker=0x7f020065;
        public static final int icecream_handle_normal=0x7f020066;
        public static final int icecream_handle_pressed=0x7f020067;
        public static final int icecream_preview=0x7f020068;
        public static final int icecream_ripple=0x7f020069;
        public static final int icecream_unlock_activated=0x7f02006a;
        public static final int icecream_unlock_normal=0x7f02006b;
        public static final int icon_free=0x7f02006c;
        public static final int icon_locknow=0x7f02006d;
        public static final int icon_pro=0x7f02006e;
        public static final int iphone_bg=0x7f02006f;
        public static final int iphone_clock_bg=0x7f020070;
        public static final int iphone_preview=0x7f020071;
        public static final int iphone_slider=0x7f020072;
        public static final int iphone_slider_bg=0x7f020073;
        public static final int jpg=0x7f020074;
        public static final int jpg_b=0x7f020075;
        public static final int left=0x7f020076;
        public static final int locknow_bg=0x7f020077;
        public static final int locknow_bg_pressed=0x7f020078;
        public static final int locknow_text_bg=0x7f020079;
        public static final int main=0x7f02007a;
        public static final int main_bg=0x7f02007b;
        public static final int main_free=0x7f02007c;
        public static final int ok=0x7f02007d;
        public static final int panel_background=0x7f02007e;
        public static final int picasa=0x7f02007f;
        public static final int picasa_bar=0x7f020080;
        public static final int picture=0x7f020081;
        public static final int playlist=0x7f020082;
        public static final int png=0x7f020083;
        public static final int png_b=0x7f020084;
        public static final int point_default=0x7f020085;
        public static final int point_green=0x7f020086;
        public static final int point_red=0x7f020087;
        public static final int preview=0x7f020088;
        public static final int preview_s=0x7f020089;
        public static final int progress_vertical=0x7f02008a;
        public static final int rename=0x7f02008b;
        public static final int rename_s=0x7f02008c;
        public static final int right=0x7f02008d;
        public static final int save=0x7f02008e;
        public static final int save_s=0x7f02008f;
        public static final int sdcard_s=0x7f020090;
        public static final int search=0x7f020091;
        public static final int seek_thumb=0x7f020092;
        public static final int seek_thumb_normal=0x7f020093;
        public static final int seek_thumb_pressed=0x7f020094;
        public static final int seek_thumb_selected=0x7f020095;
        public static final int shake=0x7f020096;
        public static final int shine_bg=0x7f020097;
        public static final int sound=0x7f020098;
        public static final int sound_s=0x7f020099;
        public static final int star=0x7f02009a;
        public static final int star_s=0x7f02009b;
        public static final int style=0x7f02009c;
        public static final int style_s=0x7f02009d;
        public static final int title_bar_bg=0x7f02009e;
        public static final int title_button_bg=0x7f02009f;
        public static final int unlock=0x7f0200a0;
        public static final int unstar=0x7f0200a1;
        public static final int unstar_s=0x7f0200a2;
        public static final int up=0x7f0200a3;
        public static final int update=0x7f0200a4;
        public static final int upload=0x7f0200a5;
        public static final int upload_s=0x7f0200a6;
        public static final int wallpaper_bg=0x7f0200a7;
        public static final int warning=0x7f0200a8;
        public static final int wretch_bar=0x7f0200a9;
        public static final int wretch_s=0x7f0200aa;
        public static final int x10_arrow=0x7f0200ab;
        public static final int x10_bg=0x7f0200ac;
        public static final int x10_flipper=0x7f0200ad;
        public static final int x10_ghost=0x7f0200ae;
        public static final int x10_highlight=0x7f0200af;
        public static final int x10_preview=0x7f0200b0;
        public static final int x10_slider_bg=0x7f0200b1;
        public static final int transparent_background=0x7f0200b2;
    }
    public static final class id {
        public static final int TableLayout01=0x7f0d0057;
        public static final int album_icon=0x7f0d00ea;
        public static final int album_picture_count=0x7f0d0001;
        public static final int album_thumb=0x7f0d0000;
        public static final int album_title=0x7f0d0002;
        public static final int analog_clock=0x7f0d0003;
        public static final int analog_clock_gallery=0x7f0d0009;
        public static final int analog_clock_pick_layout=0x7f0d0004;
        public static final int analog_clock_root=0x7f0d000b;
        public static final int bg=0x7f0d0041;
        public static final int bg_outer=0x7f0d00c0;
        public static final int button_analog_clock_pick_dial=0x7f0d0005;
        public static final int button_analog_clock_pick_hour=0x7f0d0006;
        public static final int button_analog_clock_pick_minute=0x7f0d0007;
        public static final int button_analog_clock_pick_save=0x7f0d0008;
        public static final int button_analog_clock_save=0x7f0d000a;
        public static final int button_browse=0x7f0d0065;
        public static final int button_date_to_time=0x7f0d0024;
        public static final int button_file_grid_view=0x7f0d0043;
        public static final int button_file_list_view=0x7f0d0044;
        public static final int button_file_up=0x7f0d0042;
        public static final int button_flickr_user_getit=0x7f0d00ec;
        public static final int button_manage=0x7f0d0066;
        public static final int button_menu=0x7f0d003f;
        public static final int button_new_theme=0x7f0d0067;
        public static final int button_next_pattern=0x7f0d00e5;
        public static final int button_ok=0x7f0d003d;
        public static final int button_password_0=0x7f0d00de;
        public static final int button_password_1=0x7f0d00d4;
        public static final int button_password_2=0x7f0d00d5;
        public static final int button_password_3=0x7f0d00d6;
        public static final int button_password_4=0x7f0d00d7;
        public static final int button_password_5=0x7f0d00d8;
        public static final int button_password_6=0x7f0d00d9;
        public static final int button_password_7=0x7f0d00da;
        public static final int button_password_8=0x7f0d00db;
        public static final int button_password_9=0x7f0d00dc;
        public static final int button_password_back=0x7f0d00df;
        public static final int button_password_cancel=0x7f0d00e2;
        public static final int button_password_clean=0x7f0d00dd;
        public static final int button_password_unlock=0x7f0d00e1;
        public static final int button_pick_folder=0x7f0d004f;
        public static final int button_set_password=0x7f0d009b;
        public static final int button_time_to_date=0x7f0d002f;
        public static final int button_upgrade=0x7f0d00e8;
        public static final int button_web_picture_use_album=0x7f0d00f3;
        public static final int button_web_picture_use_pictures=0x7f0d00f4;
        public static final int check_improve=0x7f0d0053;
        public static final int color_a=0x7f0d0013;
        public static final int color_a_value=0x7f0d0014;
        public static final int color_b=0x7f0d0011;
        public static final int color_b_value=0x7f0d0012;
        public static final int color_g=0x7f0d000f;
        public static final int color_g_value=0x7f0d0010;
        public static final int color_hexcode=0x7f0d0015;
        public static final int color_picker=0x7f0d000c;
        public static final int color_r=0x7f0d000d;
        public static final int color_r_value=0x7f0d000e;
        public static final int color_set=0x7f0d0016;
        public static final int date_color=0x7f0d001f;
        public static final int date_color_2=0x7f0d0020;
        public static final int date_color_style=0x7f0d001d;
        public static final int date_font=0x7f0d001b;
        public static final int date_format=0x7f0d001a;
        public static final int date_outline_button_layout=0x7f0d001e;
        public static final int date_outline_color=0x7f0d0022;
        public static final int date_outline_size=0x7f0d0023;
        public static final int date_outline_style=0x7f0d0021;
        public static final int date_size=0x7f0d001c;
        public static final int dialog_locknow_chechbox=0x7f0d0017;
        public static final int dialog_theme_title=0x7f0d0018;
        public static final int digital_clock_bg=0x7f0d0032;
        public static final int digital_clock_bg_root=0x7f0d0031;
        public static final int digital_clock_date=0x7f0d003b;
        public static final int digital_clock_date2_down=0x7f0d0037;
        public static final int digital_clock_date2_outer=0x7f0d0035;
        public static final int digital_clock_date2_up=0x7f0d0036;
        public static final int digital_clock_datetime_outer=0x7f0d0034;
        public static final int digital_clock_datetime_root=0x7f0d0033;
        public static final int digital_clock_root=0x7f0d0030;
        public static final int digital_clock_time=0x7f0d0039;
        public static final int digital_clock_time_ampm=0x7f0d003a;
        public static final int digital_clock_time_outer=0x7f0d0038;
        public static final int eclair_slider=0x7f0d00a1;
        public static final int eclair_slider_bg=0x7f0d009f;
        public static final int eclair_slider_bg_outer=0x7f0d009e;
        public static final int eclair_slider_outer=0x7f0d00a0;
        public static final int eclair_slider_root=0x7f0d009d;
        public static final int editor_title=0x7f0d003c;
        public static final int file_grid_view=0x7f0d0048;
        public static final int file_icon=0x7f0d004c;
        public static final int file_img=0x7f0d0049;
        public static final int file_item_border=0x7f0d004a;
        public static final int file_item_title=0x7f0d004b;
        public static final int file_list_switcher=0x7f0d0046;
        public static final int file_list_view=0x7f0d0047;
        public static final int file_name=0x7f0d004d;
        public static final int file_path=0x7f0d0045;
        public static final int file_title_bar=0x7f0d004e;
        public static final int flickr_user_gridview=0x7f0d00ee;
        public static final int flickr_user_header=0x7f0d00e9;
        public static final int flickr_user_id=0x7f0d00eb;
        public static final int flipper=0x7f0d0019;
        public static final int font_face=0x7f0d0051;
        public static final int font_hint=0x7f0d0050;
        public static final int fps=0x7f0d0052;
        public static final int froyo_slider_root=0x7f0d00a2;
        public static final int froyo_sound_bg=0x7f0d00ac;
        public static final int froyo_sound_light_bg=0x7f0d00ab;
        public static final int froyo_sound_off=0x7f0d00af;
        public static final int froyo_sound_on=0x7f0d00ae;
        public static final int froyo_sound_on_hint=0x7f0d00ad;
        public static final int froyo_sound_outer=0x7f0d00aa;
        public static final int froyo_sound_root=0x7f0d00a9;
        public static final int froyo_unlock=0x7f0d00a8;
        public static final int froyo_unlock_bg=0x7f0d00a6;
        public static final int froyo_unlock_hint=0x7f0d00a7;
        public static final int froyo_unlock_light_bg=0x7f0d00a5;
        public static final int froyo_unlock_outer=0x7f0d00a4;
        public static final int froyo_unlock_root=0x7f0d00a3;
        public static final int galaxy_slider=0x7f0d00b1;
        public static final int galaxy_slider_root=0x7f0d00b0;
        public static final int gallery_view=0x7f0d00c4;
        public static final int hero_slider=0x7f0d00b3;
        public static final int hero_slider_root=0x7f0d00b2;
        public static final int hint_bar=0x7f0d00ed;
        public static final int honeycomb_slider=0x7f0d00b5;
        public static final int honeycomb_slider_root=0x7f0d00b4;
        public static final int icecream_slider=0x7f0d00b7;
        public static final int icecream_slider_root=0x7f0d00b6;
        public static final int iphone_slider=0x7f0d00bc;
        public static final int iphone_slider_bg=0x7f0d00ba;
        public static final int iphone_slider_bg_outer=0x7f0d00b9;
        public static final int iphone_slider_outer=0x7f0d00bb;
        public static final int iphone_slider_root=0x7f0d00b8;
        public static final int jack_clock_bg_top=0x7f0d0059;
        public static final int jack_clock_x=0x7f0d005c;
        public static final int jack_clock_y=0x7f0d005d;
        public static final int jack_date_size=0x7f0d005a;
        public static final int jack_info=0x7f0d0060;
        public static final int jack_main_layout=0x7f0d0054;
        public static final int jack_pk=0x7f0d0058;
        public static final int jack_save=0x7f0d0061;
        public static final int jack_show_size=0x7f0d0062;
        public static final int jack_slider_bg_top=0x7f0d005f;
        public static final int jack_slider_top=0x7f0d005e;
        public static final int jack_theme_name=0x7f0d0055;
        public static final int jack_theme_size=0x7f0d0056;
        public static final int jack_time_size=0x7f0d005b;
        public static final int locknow_root=0x7f0d0063;
        public static final int main_bg=0x7f0d0064;
        public static final int menu_eclair=0x7f0d00fb;
        public static final int menu_froyo=0x7f0d00fc;
        public static final int menu_hero=0x7f0d00fa;
        public static final int menu_iphone=0x7f0d00f9;
        public static final int playlist_default_theme_title=0x7f0d006b;
        public static final int playlist_default_thumb=0x7f0d0069;
        public static final int playlist_default_thumb_border=0x7f0d0068;
        public static final int playlist_item_checkbox=0x7f0d006f;
        public static final int playlist_item_pro_only=0x7f0d006e;
        public static final int playlist_item_schedule=0x7f0d0072;
        public static final int playlist_item_schedule_count=0x7f0d0074;
        public static final int playlist_item_thumb=0x7f0d0071;
        public static final int playlist_item_thumb_border=0x7f0d0070;
        public static final int playlist_item_title=0x7f0d0073;
        public static final int playlist_pick_default_theme=0x7f0d006a;
        public static final int playschedule_add_schedule=0x7f0d0077;
        public static final int playschedule_all_day=0x7f0d007b;
        public static final int playschedule_end_time=0x7f0d007a;
        public static final int playschedule_end_time_title=0x7f0d0089;
        public static final int playschedule_set_all_day=0x7f0d0085;
        public static final int playschedule_set_bottom=0x7f0d008a;
        public static final int playschedule_set_cancel=0x7f0d008c;
        public static final int playschedule_set_delete=0x7f0d008d;
        public static final int playschedule_set_end_time=0x7f0d0088;
        public static final int playschedule_set_everyday=0x7f0d0083;
        public static final int playschedule_set_friday=0x7f0d0081;
        public static final int playschedule_set_friday_title=0x7f0d0093;
        public static final int playschedule_set_monday=0x7f0d007d;
        public static final int playschedule_set_monday_title=0x7f0d008f;
        public static final int playschedule_set_ok=0x7f0d008b;
        public static final int playschedule_set_saturday=0x7f0d0082;
        public static final int playschedule_set_saturday_title=0x7f0d0094;
        public static final int playschedule_set_start_time=0x7f0d0086;
        public static final int playschedule_set_sunday=0x7f0d007c;
        public static final int playschedule_set_sunday_title=0x7f0d008e;
        public static final int playschedule_set_thursday=0x7f0d0080;
        public static final int playschedule_set_thursday_title=0x7f0d0092;
        public static final int playschedule_set_top=0x7f0d0084;
        public static final int playschedule_set_tuesday=0x7f0d007e;
        public static final int playschedule_set_tuesday_title=0x7f0d0090;
        public static final int playschedule_set_wednesday=0x7f0d007f;
        public static final int playschedule_set_wednesday_title=0x7f0d0091;
        public static final int playschedule_start_time=0x7f0d0078;
        public static final int playschedule_start_time_title=0x7f0d0087;
        public static final int playschedule_theme_title=0x7f0d0076;
        public static final int playschedule_thumb=0x7f0d0075;
        public static final int playschedule_time_symbol=0x7f0d0079;
        public static final int pro_only_error_msg=0x7f0d0096;
        public static final int pro_only_root=0x7f0d0095;
        public static final int pro_only_upgrade=0x7f0d0097;
        public static final int set_password_confirm=0x7f0d0099;
        public static final int set_password_hint=0x7f0d009a;
        public static final int set_password_new=0x7f0d0098;
        public static final int shake_ok=0x7f0d009c;
        public static final int style_root=0x7f0d00bf;
        public static final int theme_background=0x7f0d00d0;
        public static final int theme_creator=0x7f0d00d1;
        public static final int theme_gallery=0x7f0d00c5;
        public static final int theme_gallery_buildtime=0x7f0d00cb;
        public static final int theme_gallery_creator=0x7f0d00ca;
        public static final int theme_gallery_downloadcount=0x7f0d00c8;
        public static final int theme_gallery_img=0x7f0d00c1;
        public static final int theme_gallery_img_shadow=0x7f0d00c3;
        public static final int theme_gallery_no=0x7f0d00c6;
        public static final int theme_gallery_progress=0x7f0d00c2;
        public static final int theme_gallery_themesize=0x7f0d00c9;
        public static final int theme_gallery_title=0x7f0d00c7;
        public static final int theme_list_playlist=0x7f0d00ce;
        public static final int theme_list_text=0x7f0d00cd;
        public static final int theme_list_title=0x7f0d00cc;
        public static final int theme_preview_img=0x7f0d006c;
        public static final int theme_root=0x7f0d0040;
        public static final int theme_star_img=0x7f0d00cf;
        public static final int theme_title=0x7f0d006d;
        public static final int time_color=0x7f0d002a;
        public static final int time_color_2=0x7f0d002b;
        public static final int time_color_style=0x7f0d0028;
        public static final int time_font=0x7f0d0026;
        public static final int time_format=0x7f0d0025;
        public static final int time_outline_button_layout=0x7f0d0029;
        public static final int time_outline_color=0x7f0d002d;
        public static final int time_outline_size=0x7f0d002e;
        public static final int time_outline_style=0x7f0d002c;
        public static final int time_size=0x7f0d0027;
        public static final int title=0x7f0d00d2;
        public static final int title_text=0x7f0d003e;
        public static final int unlock_password=0x7f0d00d3;
        public static final int unlock_password_hint=0x7f0d00e0;
        public static final int unlock_pattern=0x7f0d00e3;
        public static final int unlock_pattern_cancel=0x7f0d00e6;
        public static final int unlock_pattern_hint=0x7f0d00e4;
        public static final int upgrade_root=0x7f0d00e7;
        public static final int web_picture_album_thumb=0x7f0d00f0;
        public static final int web_picture_album_title=0x7f0d00f1;
        public static final int web_picture_border=0x7f0d00f6;
        public static final int web_picture_footer=0x7f0d00f2;
        public static final int web_picture_gridview=0x7f0d00f5;
        public static final int web_picture_header=0x7f0d00ef;
        public static final int web_picture_thumb=0x7f0d00f7;
        public static final int web_picture_thumb_add=0x7f0d00f8;
        public static final int x10_slider=0x7f0d00be;
        public static final int x10_slider_root=0x7f0d00bd;
    }
    public static final class layout {
        public static final int album_item=0x7f030000;
        public static final int analog_clock=0x7f030001;
        public static final int analog_clock2=0x7f030002;
        public static final int color_picker=0x7f030003;
        public static final int compare_editions=0x7f030004;
        public static final int dialog_locknow_hint=0x7f030005;
        public static final int dialog_theme_title=0x7f030006;
        public static final int digital_clock_editor=0x7f030007;
        public static final int digital_clock_time=0x7f030008;
        public static final int editor=0x7f030009;
        public static final int file=0x7f03000a;
        public static final int file_grid_item=0x7f03000b;
        public static final int file_list_item=0x7f03000c;
        public static final int folder=0x7f03000d;
        public static final int font_dropdown_item=0x7f03000e;
        public static final int font_item=0x7f03000f;
        public static final int fps=0x7f030010;
        public static final int improve_hint=0x7f030011;
        public static final int jack=0x7f030012;
        public static final int locknow=0x7f030013;
        public static final int main=0x7f030014;
        public static final int playlist=0x7f030015;
        public static final int playlist_default_themelist_item=0x7f030016;
        public static final int playlist_item=0x7f030017;
        public static final int playschedule=0x7f030018;
        public static final int playschedule_header=0x7f030019;
        public static final int playschedule_item=0x7f03001a;
        public static final int playschedule_setting=0x7f03001b;
        public static final int pro_only_hint=0x7f03001c;
        public static final int set_password=0x7f03001d;
        public static final int shake_unlock=0x7f03001e;
        public static final int slider_eclair=0x7f03001f;
        public static final int slider_froyo=0x7f030020;
        public static final int slider_galaxy=0x7f030021;
        public static final int slider_hero=0x7f030022;
        public static final int slider_honeycomb=0x7f030023;
        public static final int slider_icecream=0x7f030024;
        public static final int slider_iphone=0x7f030025;
        public static final int slider_x10=0x7f030026;
        public static final int style_eclair=0x7f030027;
        public static final int style_froyo=0x7f030028;
        public static final int style_galaxy=0x7f030029;
        public static final int style_hero=0x7f03002a;
        public static final int style_honeycomb=0x7f03002b;
        public static final int style_icecream=0x7f03002c;
        public static final int style_iphone=0x7f03002d;
        public static final int style_x10=0x7f03002e;
        public static final int theme_gallery_item=0x7f03002f;
        public static final int theme_gallery_list=0x7f030030;
        public static final int theme_list=0x7f030031;
        public static final int theme_list_item=0x7f030032;
        public static final int title_bar=0x7f030033;
        public static final int transparent=0x7f030034;
        public static final int unlock_password=0x7f030035;
        public static final int unlock_pattern=0x7f030036;
        public static final int upgrade=0x7f030037;
        public static final int web_album=0x7f030038;
        public static final int web_picture=0x7f030039;
        public static final int web_picture_item=0x7f03003a;
    }
    public static final class menu {
        public static final int new_style=0x7f0c0000;
    }
    public static final class raw {
        public static final int about=0x7f060000;
        public static final int clockalarm=0x7f060001;
        public static final int clockappwidget=0x7f060002;
        public static final int clockdefault=0x7f060003;
        public static final int clockdroid2=0x7f060004;
        public static final int clockdroids=0x7f060005;
        public static final int clockgoog=0x7f060006;
        public static final int clocksimple=0x7f060007;
        public static final int media_bg=0x7f060008;
        public static final int media_playback_pause=0x7f060009;
        public static final int media_playback_start=0x7f06000a;
        public static final int media_seek_backward=0x7f06000b;
        public static final int media_seek_forward=0x7f06000c;
        public static final int release_history=0x7f06000d;
        public static final int sound=0x7f06000e;
    }
    public static final class string {
        public static final int about=0x7f0700e3;
        public static final int album_getalbum_dialog_title=0x7f070050;
        public static final int album_picture_count=0x7f070051;
        public static final int app_name=0x7f070001;
        public static final int app_name_free=0x7f070004;
        public static final int app_name_pro=0x7f070003;
        public static final int array_background_flickr=0x7f07013a;
        public static final int array_background_picasa=0x7f07013b;
        public static final int array_background_sdcard_file=0x7f07013e;
        public static final int array_background_sdcard_folder=0x7f07013d;
        public static final int array_background_size=0x7f070140;
        public static final int array_background_wallpaper=0x7f07013f;
        public static final int array_background_wallpaper_hint=0x7f070141;
        public static final int array_background_wretch=0x7f07013c;
        public static final int array_clock_analog=0x7f070143;
        public static final int array_clock_analog_clock=0x7f070146;
        public static final int array_clock_analog_move_clock=0x7f070145;
        public static final int array_clock_color_style_gradient=0x7f070151;
        public static final int array_clock_color_style_radial_gradient=0x7f070152;
        public static final int array_clock_color_style_single=0x7f070150;
        public static final int array_clock_digital=0x7f070144;
        public static final int array_clock_digital_bg=0x7f07014c;
        public static final int array_clock_digital_bg_size=0x7f07014d;
        public static final int array_clock_digital_clock=0x7f07014b;
        public static final int array_clock_digital_hide_bg=0x7f070148;
        public static final int array_clock_digital_move_bg=0x7f07014a;
        public static final int array_clock_digital_move_clock=0x7f070149;
        public static final int array_clock_digital_show_bg=0x7f070147;
        public static final int array_clock_none=0x7f070142;
        public static final int array_clock_outline_style_shadow=0x7f070154;
        public static final int array_clock_outline_style_single=0x7f070153;
        public static final int array_pref_delay_lock_10_min=0x7f070161;
        public static final int array_pref_delay_lock_10_sec=0x7f07015c;
        public static final int array_pref_delay_lock_1_min=0x7f07015e;
        public static final int array_pref_delay_lock_30_sec=0x7f07015d;
        public static final int array_pref_delay_lock_3_min=0x7f07015f;
        public static final int array_pref_delay_lock_3_sec=0x7f07015a;
        public static final int array_pref_delay_lock_5_min=0x7f070160;
        public static final int array_pref_delay_lock_5_sec=0x7f07015b;
        public static final int array_pref_delay_lock_immediate=0x7f070159;
        public static final int array_pref_music_player_alway_show=0x7f070177;
        public static final int array_pref_music_player_always_show=0x7f070167;
        public static final int array_pref_music_player_none=0x7f070165;
        public static final int array_pref_music_player_show_when_play=0x7f070166;
        public static final int array_pref_security_none=0x7f070162;
        public static final int array_pref_security_password=0x7f070163;
        public static final int array_pref_security_unlock_pattern=0x7f070164;
        public static final int array_pref_silent_mode_not_vibrate=0x7f070168;
        public static final int array_pref_silent_mode_vibrate=0x7f070169;
        public static final int array_pref_timeout_10_min=0x7f070171;
        public static final int array_pref_timeout_10_sec=0x7f07016b;
        public static final int array_pref_timeout_15_sec=0x7f07016c;
        public static final int array_pref_timeout_1_min=0x7f07016e;
        public static final int array_pref_timeout_30_sec=0x7f07016d;
        public static final int array_pref_timeout_3_min=0x7f07016f;
        public static final int array_pref_timeout_5_min=0x7f070170;
        public static final int array_pref_timeout_5_sec=0x7f07016a;
        public static final int array_pref_vibrate_long=0x7f070158;
        public static final int array_pref_vibrate_medium=0x7f070157;
        public static final int array_pref_vibrate_none=0x7f070155;
        public static final int array_pref_vibrate_short=0x7f070156;
        public static final int array_pro_only=0x7f07010b;
        public static final int array_sound_file=0x7f07014e;
        public static final int array_sound_none=0x7f07014f;
        public static final int array_style_eclair_dimple_icon=0x7f07011d;
        public static final int array_style_eclair_dimple_icon_size=0x7f07011e;
        public static final int array_style_eclair_move_slider=0x7f070115;
        public static final int array_style_eclair_move_slider_bg=0x7f070116;
        public static final int array_style_eclair_slider_bg=0x7f07011f;
        public static final int array_style_eclair_slider_bg_size=0x7f070120;
        public static final int array_style_eclair_sound_off_icon=0x7f07011b;
        public static final int array_style_eclair_sound_off_icon_size=0x7f07011c;
        public static final int array_style_eclair_sound_on_icon=0x7f070119;
        public static final int array_style_eclair_sound_on_icon_size=0x7f07011a;
        public static final int array_style_eclair_unlock_icon=0x7f070117;
        public static final int array_style_eclair_unlock_icon_size=0x7f070118;
        public static final int array_style_froyo_move_slider=0x7f070121;
        public static final int array_style_froyo_sound_bg=0x7f07012c;
        public static final int array_style_froyo_sound_bg_confirm=0x7f07012e;
        public static final int array_style_froyo_sound_bg_confirm_size=0x7f07012f;
        public static final int array_style_froyo_sound_bg_size=0x7f07012d;
        public static final int array_style_froyo_sound_off_icon=0x7f070126;
        public static final int array_style_froyo_sound_off_icon_size=0x7f070127;
        public static final int array_style_froyo_sound_on_icon=0x7f070124;
        public static final int array_style_froyo_sound_on_icon_size=0x7f070125;
        public static final int array_style_froyo_unlock_bg=0x7f070128;
        public static final int array_style_froyo_unlock_bg_confirm=0x7f07012a;
        public static final int array_style_froyo_unlock_bg_confirm_size=0x7f07012b;
        public static final int array_style_froyo_unlock_bg_size=0x7f070129;
        public static final int array_style_froyo_unlock_icon=0x7f070122;
        public static final int array_style_froyo_unlock_icon_size=0x7f070123;
        public static final int array_style_galaxy_move_slider=0x7f070132;
        public static final int array_style_galaxy_slider=0x7f070133;
        public static final int array_style_galaxy_slider_size=0x7f070134;
        public static final int array_style_halo_size=0x7f070139;
        public static final int array_style_hero_move_slider=0x7f070112;
        public static final int array_style_hero_slider=0x7f070113;
        public static final int array_style_hero_slider_size=0x7f070114;
        public static final int array_style_honeycomb_halo=0x7f070136;
        public static final int array_style_honeycomb_locker=0x7f070135;
        public static final int array_style_icecream_locker=0x7f070137;
        public static final int array_style_iphone_move_slider=0x7f07010c;
        public static final int array_style_iphone_move_slider_bg=0x7f07010d;
        public static final int array_style_iphone_slider=0x7f07010e;
        public static final int array_style_iphone_slider_bg=0x7f070110;
        public static final int array_style_iphone_slider_bg_size=0x7f070111;
        public static final int array_style_iphone_slider_size=0x7f07010f;
        public static final int array_style_locker_size=0x7f070138;
        public static final int array_style_x10_slider_arrow=0x7f070130;
        public static final int array_style_x10_slider_arrow_size=0x7f070131;
        public static final int button_analog_clock_save=0x7f070036;
        public static final int button_browse=0x7f070005;
        public static final int button_date_to_time=0x7f070028;
        public static final int button_manage=0x7f070006;
        public static final int button_new_theme=0x7f070007;
        public static final int button_pick_dial=0x7f070032;
        public static final int button_pick_folder=0x7f070025;
        public static final int button_pick_hour=0x7f070033;
        public static final int button_pick_minute=0x7f070034;
        public static final int button_pick_save=0x7f070035;
        public static final int button_preview=0x7f0700e5;
        public static final int button_time_to_date=0x7f070029;
        public static final int button_upgrade=0x7f0700e4;
        public static final int button_web_picture_use_album=0x7f07004d;
        public static final int button_web_picture_use_pictures=0x7f07004e;
        public static final int color_set=0x7f070100;
        public static final int config=0x7f0700e2;
        public static final int ct_analog_clock=0x7f0700f5;
        public static final int ct_digital_clock=0x7f0700f2;
        public static final int ct_digital_clock_font=0x7f0700f3;
        public static final int ct_digital_clock_font_color=0x7f0700f4;
        public static final int ct_download_theme=0x7f0700fd;
        public static final int ct_eclair_style=0x7f0700ec;
        public static final int ct_flickr_background=0x7f0700ee;
        public static final int ct_free_edition=0x7f0700e6;
        public static final int ct_froyo_style=0x7f0700ed;
        public static final int ct_hero_style=0x7f0700eb;
        public static final int ct_iphone_style=0x7f0700ea;
        public static final int ct_lock_screen=0x7f0700e8;
        public static final int ct_lock_theme_editor=0x7f0700e9;
        public static final int ct_picasa_background=0x7f0700ef;
        public static final int ct_play_list=0x7f0700fe;
        public static final int ct_play_list_schedule=0x7f0700ff;
        public static final int ct_pro_edition=0x7f0700e7;
        public static final int ct_sdcard_background=0x7f0700f1;
        public static final int ct_security_fullscreen=0x7f0700fa;
        public static final int ct_security_password=0x7f0700f8;
        public static final int ct_security_pattern=0x7f0700f9;
        public static final int ct_theme_gallery=0x7f0700fb;
        public static final int ct_theme_gallery_preview=0x7f0700fc;
        public static final int ct_unlock_sound=0x7f0700f6;
        public static final int ct_upload_theme=0x7f0700f7;
        public static final int ct_wretch_background=0x7f0700f0;
        public static final int date_font_title=0x7f07002b;
        public static final int delete_theme_confirm=0x7f070059;
        public static final int dialog_add_file_begin=0x7f070040;
        public static final int dialog_cancel=0x7f07003b;
        public static final int dialog_close=0x7f07003c;
        public static final int dialog_delete=0x7f07003d;
        public static final int dialog_fet_upgrade=0x7f070047;
        public static final int dialog_flickr_title=0x7f07003f;
        public static final int dialog_initializing_title=0x7f070008;
        public static final int dialog_locknow_hint=0x7f070175;
        public static final int dialog_locknow_hint_checkbox=0x7f070176;
        public static final int dialog_locknow_hint_title=0x7f070174;
        public static final int dialog_no=0x7f070039;
        public static final int dialog_not_support=0x7f070046;
        public static final int dialog_ok=0x7f07003a;
        public static final int dialog_picture_use_album=0x7f070055;
        public static final int dialog_picture_use_album_title=0x7f070054;
        public static final int dialog_picture_use_checked=0x7f070056;
        public static final int dialog_pro_only_msg=0x7f070042;
        public static final int dialog_pro_only_msg_froyo_style=0x7f070043;
        public static final int dialog_pro_only_msg_unlock_pattern=0x7f070044;
        public static final int dialog_pro_only_play_schedule=0x7f070045;
        public static final int dialog_pro_only_title=0x7f070041;
        public static final int dialog_processing_title=0x7f07001d;
        public static final int dialog_theme_title=0x7f07003e;
        public static final int dialog_title_download_smarket=0x7f07004a;
        public static final int dialog_title_download_smarket_msg=0x7f07004b;
        public static final int dialog_title_warning=0x7f070048;
        public static final int dialog_uploading_msg=0x7f07005e;
        public static final int dialog_uploading_title=0x7f07005d;
        public static final int dialog_wait_msg=0x7f07001e;
        public static final int dialog_yes=0x7f070038;
        public static final int disable_history_activity=0x7f07000a;
        public static final int duplicate_theme_confirm=0x7f07005a;
        public static final int edit_theme_name_hint=0x7f070049;
        public static final int editor_menu_btn=0x7f07000f;
        public static final int editor_ok_btn=0x7f07000e;
        public static final int editor_title=0x7f07000c;
        public static final int flickr_user_id=0x7f07004c;
        public static final int flickr_user_loading=0x7f07004f;
        public static final int font_color=0x7f07002f;
        public static final int font_color1=0x7f070030;
        public static final int font_color2=0x7f070031;
        public static final int font_color_title=0x7f07002d;
        public static final int font_outline_title=0x7f07002e;
        public static final int font_pro_only=0x7f07002a;
        public static final int froyo_sound_off_hint=0x7f070084;
        public static final int froyo_sound_on_hint=0x7f070083;
        public static final int froyo_unlock_hint=0x7f070082;
        public static final int get_album_error=0x7f070096;
        public static final int hello=0x7f070000;
        public static final int hint_save_msg=0x7f070024;
        public static final int hint_tap_clock=0x7f070020;
        public static final int hint_tap_slider=0x7f07001f;
        public static final int image_recommend_size=0x7f070023;
        public static final int insert_sdcard=0x7f070009;
        public static final int lock_activity_label=0x7f07000b;
        public static final int menu_background=0x7f070018;
        public static final int menu_background_sdcard=0x7f070019;
        public static final int menu_benchmark=0x7f07007f;
        public static final int menu_clock=0x7f070014;
        public static final int menu_clock_color=0x7f070017;
        public static final int menu_clock_dateformat=0x7f070015;
        public static final int menu_clock_timeformat=0x7f070016;
        public static final int menu_dialog_change_what=0x7f070022;
        public static final int menu_effect=0x7f07001a;
        public static final int menu_execute_from_popup_warning=0x7f070080;
        public static final int menu_rename=0x7f070012;
        public static final int menu_save=0x7f07001c;
        public static final int menu_sound=0x7f07001b;
        public static final int menu_style=0x7f070013;
        public static final int menu_style_eclair=0x7f070109;
        public static final int menu_style_froyo=0x7f07010a;
        public static final int menu_style_hero=0x7f070108;
        public static final int menu_style_iphone=0x7f070107;
        public static final int menu_theme_title=0x7f070011;
        public static final int menu_title=0x7f070010;
        public static final int menu_unlock=0x7f07007e;
        public static final int network_failure_msg=0x7f070092;
        public static final int network_failure_title=0x7f070091;
        public static final int no_id=0x7f070095;
        public static final int no_network=0x7f070094;
        public static final int no_pic_in_album=0x7f070058;
        public static final int no_sdcard=0x7f070093;
        public static final int no_select_pic=0x7f070057;
        public static final int not_bg_file_type=0x7f070097;
        public static final int not_bg_folder=0x7f070098;
        public static final int playlist_default_title_bar=0x7f070071;
        public static final int playlist_pick_default_dialog_title=0x7f070073;
        public static final int playlist_playlist_title_bar=0x7f070072;
        public static final int playlist_pro_only=0x7f070075;
        public static final int playlist_schedule_count=0x7f070074;
        public static final int playlist_title=0x7f070070;
        public static final int playschedule_setting_title=0x7f070077;
        public static final int playschedule_title=0x7f070076;
        public static final int pow_date_color_style=0x7f070102;
        public static final int pow_date_outline_style=0x7f070104;
        public static final int pow_experiment_hint=0x7f0700e1;
        public static final int pow_font=0x7f070101;
        public static final int pow_hint=0x7f070106;
        public static final int pow_time_color_style=0x7f070103;
        public static final int pow_time_outline_style=0x7f070105;
        public static final int pref_about=0x7f0700c8;
        public static final int pref_auto_unlock=0x7f0700bd;
        public static final int pref_auto_unlock_summary=0x7f0700be;
        public static final int pref_compare_editions=0x7f0700ca;
        public static final int pref_consistent_datetime_format=0x7f0700ac;
        public static final int pref_consistent_datetime_format_summary=0x7f0700ad;
        public static final int pref_date_format=0x7f0700ae;
        public static final int pref_delay_lock=0x7f0700a2;
        public static final int pref_delay_lock_summary=0x7f0700a3;
        public static final int pref_edition=0x7f0700c9;
        public static final int pref_enable=0x7f07009a;
        public static final int pref_enable_summary=0x7f07009b;
        public static final int pref_enable_summary_starting=0x7f07009c;
        public static final int pref_enable_summary_stoping=0x7f07009d;
        public static final int pref_feedback=0x7f0700cc;
        public static final int pref_fullscreen=0x7f0700a6;
        public static final int pref_fullscreen_summary=0x7f0700a7;
        public static final int pref_home_page=0x7f0700c7;
        public static final int pref_improvement=0x7f0700b1;
        public static final int pref_improvement_summary=0x7f0700b2;
        public static final int pref_improvement_title=0x7f0700b0;
        public static final int pref_lock_during_call=0x7f0700b9;
        public static final int pref_lock_during_call_summary=0x7f0700ba;
        public static final int pref_lock_long_press_home_key=0x7f0700bb;
        public static final int pref_lock_long_press_home_key_summary=0x7f0700bc;
        public static final int pref_lock_screen=0x7f070099;
        public static final int pref_lock_statusbar=0x7f0700a8;
        public static final int pref_music_player=0x7f0700c6;
        public static final int pref_not_support_shake_unlock=0x7f0700b5;
        public static final int pref_prevent_wake_up=0x7f0700bf;
        public static final int pref_prevent_wake_up_hint=0x7f0700c1;
        public static final int pref_prevent_wake_up_summary=0x7f0700c0;
        public static final int pref_release_history=0x7f0700cb;
        public static final int pref_security=0x7f0700a9;
        public static final int pref_security_summary=0x7f0700aa;
        public static final int pref_shake_sensitivity=0x7f0700b6;
        public static final int pref_shake_test_ok=0x7f0700b7;
        public static final int pref_shake_test_ok_summary=0x7f0700b8;
        public static final int pref_shake_unlock=0x7f0700b3;
        public static final int pref_shake_unlock_summary=0x7f0700b4;
        public static final int pref_silent_mode=0x7f0700c2;
        public static final int pref_silent_mode_summary=0x7f0700c3;
        public static final int pref_sound=0x7f07009e;
        public static final int pref_sound_summary=0x7f07009f;
        public static final int pref_time_format=0x7f0700af;
        public static final int pref_timeout=0x7f0700c4;
        public static final int pref_timeout_summary=0x7f0700c5;
        public static final int pref_ui_title=0x7f0700ab;
        public static final int pref_unlock_menu=0x7f0700a4;
        public static final int pref_unlock_menu_summary=0x7f0700a5;
        public static final int pref_upgrade=0x7f0700cd;
        public static final int pref_vibrate=0x7f0700a0;
        public static final int pref_vibrate_summary=0x7f0700a1;
        public static final int schedule_add_schedule=0x7f070078;
        public static final int schedule_all_day=0x7f07007a;
        public static final int schedule_end_time=0x7f07007c;
        public static final int schedule_repeat=0x7f070079;
        public static final int schedule_repeat_everyday=0x7f07007d;
        public static final int schedule_start_time=0x7f07007b;
        public static final int set_password_button=0x7f0700cf;
        public static final int set_password_confirm=0x7f0700d1;
        public static final int set_password_confirm_empty=0x7f0700d3;
        public static final int set_password_newpassword=0x7f0700d0;
        public static final int set_password_newpassword_empty=0x7f0700d2;
        public static final int set_password_not_match=0x7f0700d4;
        public static final int set_password_title=0x7f0700ce;
        public static final int tab_date_format=0x7f070026;
        public static final int tab_time_format=0x7f070027;
        public static final int theme_cannot_delete=0x7f070064;
        public static final int theme_cannot_unstar=0x7f070063;
        public static final int theme_dl_confirm_msg=0x7f070088;
        public static final int theme_dl_confirm_title=0x7f070087;
        public static final int theme_download_count_label=0x7f07008f;
        public static final int theme_download_ok=0x7f07008e;
        public static final int theme_downloading_msg=0x7f07008c;
        public static final int theme_downloading_title=0x7f07008b;
        public static final int theme_gallery_error=0x7f07008d;
        public static final int theme_gallery_loading_msg=0x7f070086;
        public static final int theme_gallery_loading_title=0x7f070085;
        public static final int theme_id_not_found=0x7f070021;
        public static final int theme_list_from_default=0x7f07006e;
        public static final int theme_list_from_theme_gallery=0x7f07006d;
        public static final int theme_list_menu_delete=0x7f07006c;
        public static final int theme_list_menu_duplicate=0x7f070068;
        public static final int theme_list_menu_edit=0x7f070067;
        public static final int theme_list_menu_info=0x7f070065;
        public static final int theme_list_menu_preview=0x7f070069;
        public static final int theme_list_menu_star=0x7f07006a;
        public static final int theme_list_menu_unstar=0x7f07006b;
        public static final int theme_list_menu_upload=0x7f070066;
        public static final int theme_list_playlist_menu=0x7f07006f;
        public static final int theme_name=0x7f07000d;
        public static final int theme_star=0x7f070061;
        public static final int theme_unstar=0x7f070062;
        public static final int theme_update_msg=0x7f07008a;
        public static final int theme_update_title=0x7f070089;
        public static final int theme_upgrade=0x7f070090;
        public static final int time_font_title=0x7f07002c;
        public static final int toast_clock_file_leak=0x7f070037;
        public static final int unlock_password_not_match=0x7f0700d6;
        public static final int unlock_password_title=0x7f0700d5;
        public static final int unlock_pattern_cancel=0x7f0700da;
        public static final int unlock_pattern_confirm=0x7f0700d8;
        public static final int unlock_pattern_continue=0x7f0700d7;
        public static final int unlock_pattern_draw=0x7f0700dd;
        public static final int unlock_pattern_draw_again=0x7f0700de;
        public static final int unlock_pattern_less_than_4=0x7f0700db;
        public static final int unlock_pattern_record=0x7f0700dc;
        public static final int unlock_pattern_retry=0x7f0700d9;
        public static final int unlock_pattern_title=0x7f0700e0;
        public static final int unlock_pattern_try_again=0x7f0700df;
        public static final int upload_failure=0x7f070060;
        public static final int upload_success=0x7f07005f;
        public static final int upload_theme_confirm=0x7f07005b;
        public static final int upload_too_large=0x7f07005c;
        public static final int user_not_found_end=0x7f070053;
        public static final int user_not_found_start=0x7f070052;
        public static final int widget_locknow=0x7f070172;
        public static final int widget_locknow_only_pro_hint=0x7f070173;
        public static final int x10_unlock_hint=0x7f070081;
        public static final int updateutils_downloading=0x7f070002;
    }
    public static final class style {
        public static final int PanelBackground=0x7f0b0007;
        public static final int SpecialText=0x7f0b0006;
        public static final int Theme=0x7f0b0000;
        public static final int Theme_FullLockScreen=0x7f0b0002;
        public static final int Theme_HeroLockScreen=0x7f0b0001;
        public static final int Theme_LockScreen=0x7f0b0003;
        public static final int Theme_LockScreen_Wallpaper=0x7f0b0004;
        public static final int Theme_Transparent=0x7f0b0005;
    }
    public static final class xml {
        public static final int config=0x7f050000;
        public static final int locknow_appwidget=0x7f050001;
    }
    public static final class styleable {
        public static final int[] ProgressBar = {
            0x0101011f, 0x01010120, 0x01010136, 0x01010137,
            0x01010138, 0x0101013c, 0x0101013f, 0x01010140
        };
        public static final int ProgressBar_android_max = 2;
        public static final int ProgressBar_android_maxHeight = 1;
        public static final int ProgressBar_android_maxWidth = 0;
        public static final int ProgressBar_android_minHeight = 7;
        public static final int ProgressBar_android_minWidth = 6;
        public static final int ProgressBar_android_progress = 3;
        public static final int ProgressBar_android_progressDrawable = 5;
        public static final int ProgressBar_android_secondaryProgress = 4;
        public static final int[] SeekBar = {
            0x01010142, 0x01010143
        };
        public static final int SeekBar_android_thumb = 0;
        public static final int SeekBar_android_thumbOffset = 1;
        public static final int[] Theme = {
            0x01010033
        };
        public static final int Theme_android_disabledAlpha = 0;
    }
}
