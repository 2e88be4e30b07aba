/*
 * Assigns int identifiers to the app's drawable resources as compile-time constants. Each value
 * has 0x7f02 in the high half, and the low half counts up by one per line from 0x0000 (bg_capture)
 * to 0x0050 (wheel_val) with the names in sorted order, so the 81 entries leave no gaps. Since the
 * compiler copies these numbers into the classes that read them, a renumbering must be followed by
 * recompiling those classes.
 */
package com.dalretra.mdm;

public final class R$drawable {
	public static final int bg_capture = 0x7f020000;
	public static final int bg_loading = 0x7f020001;
	public static final int bg_maptop_layout = 0x7f020002;
	public static final int bg_maptop_off = 0x7f020003;
	public static final int bg_maptop_on = 0x7f020004;
	public static final int bg_tip = 0x7f020005;
	public static final int bot_bg_1 = 0x7f020006;
	/**
	 * Normal and pressed images are separate ids, such as btn_close_normal (0x07) and
	 * btn_close_pressed (0x08); nothing in this class links the two.
	 */
	public static final int btn_close_normal = 0x7f020007;
	public static final int btn_close_pressed = 0x7f020008;
	public static final int button_back_normal = 0x7f020009;
	public static final int button_back_pressed = 0x7f02000a;
	public static final int button_return = 0x7f02000b;
	public static final int cr_playbackground_1x = 0x7f02000c;
	public static final int cr_player_btn = 0x7f02000d;
	public static final int cr_player_btn_down = 0x7f02000e;
	public static final int cr_player_btn_up = 0x7f02000f;
	public static final int cr_player_logo = 0x7f020010;
	public static final int custom_info_bubble = 0x7f020011;
	public static final int custom_progress = 0x7f020012;
	public static final int default_landscape = 0x7f020013;
	public static final int footer = 0x7f020014;
	public static final int icon_mark_01 = 0x7f020015;
	public static final int icon_mark_02 = 0x7f020016;
	public static final int icon_top_back = 0x7f020017;
	public static final int img_back = 0x7f020018;
	public static final int img_loading = 0x7f020019;
	public static final int img_loading_error = 0x7f02001a;
	public static final int launcher_icon = 0x7f02001b;
	public static final int layout_bg = 0x7f02001c;
	/**
	 * loading (0x7f02001d) shares its name with R$id.loading (0x7f070054), and return_back
	 * likewise appears in both classes, so the class prefix decides which kind of resource a
	 * reference means.
	 */
	public static final int loading = 0x7f02001d;
	public static final int loading_progress = 0x7f02001e;
	public static final int login_top = 0x7f02001f;
	public static final int logo = 0x7f020020;
	public static final int map_return_back = 0x7f020021;
	public static final int map_top_return = 0x7f020022;
	public static final int mark = 0x7f020023;
	public static final int nav1 = 0x7f020024;
	public static final int nav1_f = 0x7f020025;
	public static final int nav2 = 0x7f020026;
	public static final int pic_default_loading = 0x7f020027;
	public static final int player_exit = 0x7f020028;
	/**
	 * player_full1 and player_full2 (0x29, 0x2a) and player_full_1 to player_full_4 (0x2b to 0x2e)
	 * are six distinct ids; a digit sorts before an underscore, which is why the names without the
	 * underscore come first.
	 */
	public static final int player_full1 = 0x7f020029;
	public static final int player_full2 = 0x7f02002a;
	public static final int player_full_1 = 0x7f02002b;
	public static final int player_full_2 = 0x7f02002c;
	public static final int player_full_3 = 0x7f02002d;
	public static final int player_full_4 = 0x7f02002e;
	public static final int player_paly1 = 0x7f02002f;
	public static final int player_paly2 = 0x7f020030;
	public static final int player_pause = 0x7f020031;
	public static final int player_play = 0x7f020032;
	public static final int player_re1 = 0x7f020033;
	public static final int player_re2 = 0x7f020034;
	public static final int player_stop1 = 0x7f020035;
	public static final int player_stop2 = 0x7f020036;
	public static final int plugin_audio_back_normal = 0x7f020037;
	public static final int plugin_audio_back_pressed = 0x7f020038;
	public static final int plugin_audio_button_normal = 0x7f020039;
	public static final int plugin_audio_button_pressed = 0x7f02003a;
	public static final int plugin_audio_recorder_use_normal = 0x7f02003b;
	public static final int plugin_audio_recorder_use_pressed = 0x7f02003c;
	public static final int plugin_image_preview_repick_normal = 0x7f02003d;
	public static final int plugin_image_preview_repick_pressed = 0x7f02003e;
	public static final int pulltorefresh_down_arrow = 0x7f02003f;
	public static final int pulltorefresh_up_arrow = 0x7f020040;
	public static final int return_back = 0x7f020041;
	public static final int save_button = 0x7f020042;
	public static final int seekbar = 0x7f020043;
	public static final int seekbar_bg = 0x7f020044;
	public static final int seekbar_pro = 0x7f020045;
	public static final int seekbar_thumb = 0x7f020046;
	public static final int selected_sys_menu_imgbac_left = 0x7f020047;
	public static final int selected_sys_menu_imgbac_right = 0x7f020048;
	public static final int share_via_barcode = 0x7f020049;
	public static final int shopper_icon = 0x7f02004a;
	public static final int start = 0x7f02004b;
	public static final int title_bar = 0x7f02004c;
	public static final int toast_frame = 0x7f02004d;
	public static final int topbg = 0x7f02004e;
	public static final int wheel_bg = 0x7f02004f;
	/**
	 * The top value, 0x7f020050; no low half above 0x50 is used in this class.
	 */
	public static final int wheel_val = 0x7f020050;
}
