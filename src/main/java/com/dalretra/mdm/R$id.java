/*
 * Gives int identifiers to the app's id resources, all of the form 0x7f07xxxx, with low halves
 * between 0x0000 (pullDownFromTop) and 0x0098 (menu_settings). Unlike the layout and drawable
 * tables, values here do not follow name order. Each field is a compile-time constant, so it can
 * serve as a case label in a switch, and its number is copied into any class that reads it, which
 * then needs recompiling if the value changes. Several names repeat names from the color,
 * drawable, layout and string tables with different values.
 */
package com.dalretra.mdm;

public final class R$id {
	/**
	 * app_button (0x77) opens the file by name, yet the values around it are scattered: atmapsView
	 * is 0x55 and auto_focus 0x13, so neighbouring lines say nothing about neighbouring values.
	 */
	public static final int app_button = 0x7f070077;
	public static final int atmapsView = 0x7f070055;
	/**
	 * auto_focus (0x13) through search_book_contents_succeeded (0x1e) form one consecutive run in
	 * name order: decode, decode_failed, decode_succeeded, encode_failed, encode_succeeded,
	 * launch_product_query, quit, restart_preview, return_scan_result and
	 * search_book_contents_failed lie between them.
	 */
	public static final int auto_focus = 0x7f070013;
	public static final int back_button = 0x7f070051;
	public static final int back_logo = 0x7f070059;
	public static final int barcode_image_view = 0x7f070028;
	public static final int billing = 0x7f07005b;
	public static final int billingNext = 0x7f07005d;
	public static final int bindAccount = 0x7f07007d;
	public static final int bookmark_button = 0x7f070078;
	public static final int bookmark_title = 0x7f070023;
	public static final int bookmark_url = 0x7f070024;
	/**
	 * pullDownFromTop, pullUpFromBottom, both and normal hold 0x00 to 0x03, the four lowest values
	 * in this class.
	 */
	public static final int both = 0x7f070002;
	public static final int bottom = 0x7f07000b;
	public static final int bt_full_not = 0x7f070090;
	public static final int bt_playpause = 0x7f070091;
	public static final int btn_datetime_cancel = 0x7f07003d;
	public static final int btn_datetime_sure = 0x7f07003c;
	public static final int button_close = 0x7f070095;
	public static final int center = 0x7f070010;
	public static final int center_horizontal = 0x7f07000f;
	public static final int center_vertical = 0x7f07000e;
	public static final int clean = 0x7f070061;
	public static final int clipboard_button = 0x7f07007a;
	public static final int contact_button = 0x7f070079;
	public static final int contents_text_view = 0x7f070031;
	public static final int ctrl_panel = 0x7f07008f;
	public static final int current_time = 0x7f070092;
	public static final int dashboard = 0x7f070004;
	public static final int day = 0x7f07003b;
	public static final int decode = 0x7f070014;
	public static final int decode_failed = 0x7f070015;
	public static final int decode_succeeded = 0x7f070016;
	/**
	 * dialog (0x7f07003e) has the same name as R$layout.dialog (0x7f030007); dialognum, empty,
	 * video_view, webview_layout and share_webview also repeat names from R$layout, each pair with
	 * two different numbers.
	 */
	public static final int dialog = 0x7f07003e;
	public static final int dialognum = 0x7f070041;
	public static final int done_button = 0x7f070052;
	public static final int empty = 0x7f070005;
	/**
	 * emptyProgress (0x46), emptyText (0x47) and empty_text (0x45) are three separate ids;
	 * emptyText and empty_text differ only in spelling, yet neither equals the other.
	 */
	public static final int emptyProgress = 0x7f070046;
	public static final int emptyText = 0x7f070047;
	public static final int empty_text = 0x7f070045;
	public static final int encode_failed = 0x7f070017;
	public static final int encode_succeeded = 0x7f070018;
	public static final int encode_view = 0x7f070048;
	public static final int end_time = 0x7f070093;
	public static final int format_text_view = 0x7f07002a;
	public static final int format_text_view_label = 0x7f070029;
	public static final int gallery_image = 0x7f07004a;
	public static final int goodsshelf_top = 0x7f070058;
	public static final int gridview = 0x7f07004f;
	/**
	 * ldpi, mdpi, hdpi and xhdpi take 0x06 to 0x09 in that order, value order rather than name
	 * order.
	 */
	public static final int hdpi = 0x7f070008;
	public static final int header_net_text = 0x7f07006f;
	public static final int help_contents = 0x7f070050;
	public static final int hisquery = 0x7f070060;
	public static final int hour = 0x7f07008a;
	public static final int image = 0x7f070053;
	public static final int imgOuter = 0x7f070067;
	public static final int img_sys_left = 0x7f070075;
	public static final int img_sys_right = 0x7f070076;
	public static final int info_text = 0x7f07008e;
	public static final int launch_product_query = 0x7f070019;
	public static final int ldpi = 0x7f070006;
	public static final int left = 0x7f07000c;
	public static final int llToast = 0x7f070035;
	/**
	 * loading (0x54) shares its name with R$drawable.loading, and return_back (0x4d) with
	 * R$drawable.return_back.
	 */
	public static final int loading = 0x7f070054;
	public static final int loading_bar_progress = 0x7f070036;
	public static final int loading_bar_text = 0x7f070044;
	public static final int loading_group = 0x7f070069;
	public static final int main_loading_bar = 0x7f070043;
	public static final int map_view = 0x7f070020;
	public static final int marker_image = 0x7f070021;
	public static final int marker_title = 0x7f070022;
	public static final int mdpi = 0x7f070007;
	public static final int menu_settings = 0x7f070098;
	public static final int menu_sys_img = 0x7f070074;
	public static final int message = 0x7f07008b;
	public static final int meta_text_view = 0x7f070030;
	public static final int meta_text_view_label = 0x7f07002f;
	public static final int minute = 0x7f070089;
	public static final int month = 0x7f07003a;
	public static final int multiple = 0x7f070012;
	public static final int neterorr_text = 0x7f070056;
	public static final int networkStatus = 0x7f070057;
	public static final int normal = 0x7f070003;
	public static final int num = 0x7f070042;
	public static final int page_number_view = 0x7f07006d;
	public static final int pager = 0x7f070072;
	public static final int parent = 0x7f070066;
	public static final int paycode = 0x7f070040;
	public static final int picture_progress = 0x7f07004e;
	public static final int preview_view = 0x7f070025;
	public static final int pullDownFromTop = 0x7f070000;
	public static final int pullUpFromBottom = 0x7f070001;
	public static final int pull_to_lebel_text = 0x7f070063;
	public static final int pull_to_refresh_image = 0x7f070065;
	public static final int pull_to_refresh_progress = 0x7f070064;
	public static final int pull_to_refresh_text = 0x7f070062;
	public static final int query = 0x7f07005c;
	public static final int query_button = 0x7f07006b;
	public static final int query_text_view = 0x7f07006a;
	public static final int quit = 0x7f07001a;
	public static final int restart_preview = 0x7f07001b;
	public static final int result_button_view = 0x7f070032;
	public static final int result_list_view = 0x7f07006c;
	public static final int result_view = 0x7f070027;
	public static final int return_back = 0x7f07004d;
	public static final int return_scan_result = 0x7f07001c;
	public static final int right = 0x7f07000d;
	public static final int rotate360image = 0x7f070068;
	public static final int search_book_contents_failed = 0x7f07001d;
	public static final int search_book_contents_succeeded = 0x7f07001e;
	public static final int selected_sys_img = 0x7f070073;
	public static final int shareBtn = 0x7f07007e;
	public static final int shareContent = 0x7f07007b;
	public static final int shareCount = 0x7f07007c;
	public static final int share_webview = 0x7f07007f;
	public static final int shopper_button = 0x7f070033;
	public static final int show_request_progress_bar = 0x7f070097;
	public static final int single = 0x7f070011;
	public static final int singleImg_gallery_layout = 0x7f07004b;
	public static final int singleimg_gallery = 0x7f07004c;
	public static final int snippet_view = 0x7f07006e;
	public static final int status_view = 0x7f070034;
	public static final int test_layout = 0x7f070080;
	/**
	 * text1 to text5 hold consecutive values 0x83 to 0x87, rising by one with their digit.
	 */
	public static final int text1 = 0x7f070083;
	public static final int text2 = 0x7f070084;
	public static final int text3 = 0x7f070085;
	public static final int text4 = 0x7f070086;
	public static final int text5 = 0x7f070087;
	public static final int textView1 = 0x7f07003f;
	public static final int text_net_left = 0x7f070070;
	public static final int text_net_middle = 0x7f070071;
	public static final int timePicker1 = 0x7f070038;
	public static final int time_text_view = 0x7f07002e;
	public static final int time_text_view_label = 0x7f07002d;
	/**
	 * top, bottom, left, right, center_vertical, center_horizontal and center take 0x0a to 0x10 in
	 * that order, followed by single (0x11) and multiple (0x12).
	 */
	public static final int top = 0x7f07000a;
	public static final int top_layout = 0x7f070082;
	public static final int topimageview = 0x7f070081;
	public static final int tvTextToast = 0x7f070037;
	public static final int type_text_view = 0x7f07002c;
	public static final int type_text_view_label = 0x7f07002b;
	public static final int unsubs = 0x7f07005e;
	public static final int urlquery = 0x7f07005f;
	public static final int username_edit = 0x7f07001f;
	public static final int video_prg = 0x7f070094;
	public static final int video_screen = 0x7f07008c;
	public static final int video_view = 0x7f07008d;
	public static final int viewfinder_view = 0x7f070026;
	/**
	 * show_request_progress_bar (0x97) and menu_settings (0x98) hold the two highest values, just
	 * above webview (0x96).
	 */
	public static final int webview = 0x7f070096;
	public static final int webview_layout = 0x7f070088;
	public static final int xhdpi = 0x7f070009;
	/**
	 * year, month and day take 0x39, 0x3a and 0x3b in that order, while minute (0x89) sits below
	 * hour (0x8a).
	 */
	public static final int year = 0x7f070039;
	public static final int zoomControls = 0x7f07005a;
}
