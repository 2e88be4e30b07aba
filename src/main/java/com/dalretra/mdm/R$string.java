/*
 * Gives int identifiers to the app's string resources, each a compile-time constant in the high
 * half 0x7f0a. The 190 entries have low halves between 0x0000 (app_name) and 0x00bd
 * (errcode_unknown) and follow no single name order. The numbers are copied into every class that
 * reads them at compile time, so a change here needs those classes rebuilt. Several names, such as
 * billing, query and month, also appear in R$id with different values.
 */
package com.dalretra.mdm;

public final class R$string {
	/**
	 * app_name holds 0x0000, and hello_world and title_activity_main take 0x01 and 0x02, though by
	 * name they sit far apart.
	 */
	public static final int app_name = 0x7f0a0000;
	/**
	 * From app_picker_name (0x47) to wa_name (0xaf), values rise by one in name order across the
	 * button_*, contents_*, history_*, menu_*, msg_*, preferences_* and result_* groups; the
	 * wifi_* strings after wa_name do not keep name order.
	 */
	public static final int app_picker_name = 0x7f0a0047;
	public static final int authentication_failure = 0x7f0a0017;
	public static final int authentication_success = 0x7f0a0016;
	/**
	 * billing, query and unsub hold 0x2a to 0x2c, but their Text strings run billingText,
	 * unsubText, queryText at 0x2d to 0x2f, and the intro strings follow in that same order at
	 * 0x30 to 0x32, so a fixed offset from a label to its text does not hold.
	 */
	public static final int billing = 0x7f0a002a;
	public static final int billingNext = 0x7f0a0035;
	public static final int billingNextText = 0x7f0a0034;
	public static final int billingNextintro = 0x7f0a0036;
	public static final int billingText = 0x7f0a002d;
	public static final int billingintro = 0x7f0a0030;
	public static final int bind_account = 0x7f0a0019;
	public static final int bookmark_picker_name = 0x7f0a0048;
	public static final int btn_save = 0x7f0a0007;
	public static final int button_add_calendar = 0x7f0a0049;
	public static final int button_add_contact = 0x7f0a004a;
	public static final int button_back = 0x7f0a004b;
	public static final int button_book_search = 0x7f0a004c;
	public static final int button_cancel = 0x7f0a004d;
	public static final int button_clipboard_empty = 0x7f0a004e;
	public static final int button_custom_product_search = 0x7f0a004f;
	public static final int button_dial = 0x7f0a0050;
	public static final int button_done = 0x7f0a0051;
	public static final int button_email = 0x7f0a0052;
	public static final int button_get_directions = 0x7f0a0053;
	public static final int button_google_shopper = 0x7f0a0054;
	public static final int button_mms = 0x7f0a0055;
	public static final int button_ok = 0x7f0a0056;
	public static final int button_open_browser = 0x7f0a0057;
	public static final int button_product_search = 0x7f0a0058;
	public static final int button_read_book = 0x7f0a0059;
	public static final int button_search_book_contents = 0x7f0a005a;
	public static final int button_share_app = 0x7f0a005b;
	public static final int button_share_bookmark = 0x7f0a005c;
	public static final int button_share_by_email = 0x7f0a005d;
	public static final int button_share_by_sms = 0x7f0a005e;
	public static final int button_share_clipboard = 0x7f0a005f;
	public static final int button_share_contact = 0x7f0a0060;
	public static final int button_show_map = 0x7f0a0061;
	public static final int button_sms = 0x7f0a0062;
	public static final int button_web_search = 0x7f0a0063;
	public static final int button_wifi = 0x7f0a0064;
	public static final int cancel_bind_account = 0x7f0a001a;
	/**
	 * check (0x40), purchase (0x41), unsubscribe (0x42) and clear (0x43) are consecutive values
	 * although scattered by name, while clean (0x33) belongs to a different run.
	 */
	public static final int check = 0x7f0a0040;
	public static final int clean = 0x7f0a0033;
	public static final int clear = 0x7f0a0043;
	public static final int contents_contact = 0x7f0a0065;
	public static final int contents_email = 0x7f0a0066;
	public static final int contents_location = 0x7f0a0067;
	public static final int contents_phone = 0x7f0a0068;
	public static final int contents_sms = 0x7f0a0069;
	public static final int contents_text = 0x7f0a006a;
	public static final int download_image_error = 0x7f0a0009;
	public static final int email_client_not_found = 0x7f0a0025;
	public static final int email_share = 0x7f0a0012;
	/**
	 * The errcode_* strings hold the four highest values, success 0xba, cancel 0xbb, deny 0xbc and
	 * unknown 0xbd, while the file lists them cancel, deny, success, unknown.
	 */
	public static final int errcode_cancel = 0x7f0a00bb;
	public static final int errcode_deny = 0x7f0a00bc;
	public static final int errcode_success = 0x7f0a00ba;
	public static final int errcode_unknown = 0x7f0a00bd;
	public static final int exit_dialog = 0x7f0a0003;
	public static final int exit_dialog_cancel = 0x7f0a0005;
	public static final int exit_dialog_ok = 0x7f0a0004;
	public static final int file_browser = 0x7f0a000f;
	public static final int go_back = 0x7f0a0006;
	public static final int hello_world = 0x7f0a0001;
	public static final int hisquery = 0x7f0a003c;
	public static final int hisqueryText = 0x7f0a003b;
	public static final int history_clear_text = 0x7f0a006b;
	public static final int history_email_title = 0x7f0a006c;
	public static final int history_send = 0x7f0a006d;
	public static final int history_title = 0x7f0a006e;
	public static final int is_authentication = 0x7f0a0015;
	public static final int items = 0x7f0a003f;
	public static final int itemsintro = 0x7f0a0046;
	public static final int level = 0x7f0a003e;
	public static final int levelintro = 0x7f0a0045;
	public static final int login_to_server_downloading = 0x7f0a000d;
	public static final int menu_about = 0x7f0a006f;
	public static final int menu_help = 0x7f0a0070;
	public static final int menu_history = 0x7f0a0071;
	public static final int menu_refresh = 0x7f0a000c;
	public static final int menu_settings = 0x7f0a0072;
	public static final int menu_share = 0x7f0a0073;
	/**
	 * month (0x7f0a003d) and R$id.month (0x7f07003a) share a name, as do billing, billingNext,
	 * clean, hisquery, menu_settings, query, unsubs and urlquery, so each must be read through the
	 * intended class.
	 */
	public static final int month = 0x7f0a003d;
	/**
	 * monthintro (0x44), levelintro (0x45) and itemsintro (0x46) sit at a fixed distance of seven
	 * above month (0x3d), level (0x3e) and items (0x3f) within these three pairs.
	 */
	public static final int monthintro = 0x7f0a0044;
	public static final int msg_about = 0x7f0a0074;
	public static final int msg_buggy = 0x7f0a0075;
	public static final int msg_bulk_mode_scanned = 0x7f0a0076;
	public static final int msg_camera_framework_bug = 0x7f0a0077;
	public static final int msg_default_contents = 0x7f0a0078;
	public static final int msg_default_format = 0x7f0a0079;
	public static final int msg_default_meta = 0x7f0a007a;
	public static final int msg_default_mms_subject = 0x7f0a007b;
	public static final int msg_default_status = 0x7f0a007c;
	public static final int msg_default_time = 0x7f0a007d;
	public static final int msg_default_type = 0x7f0a007e;
	public static final int msg_encode_barcode_failed = 0x7f0a007f;
	public static final int msg_encode_contents_failed = 0x7f0a0080;
	public static final int msg_google_shopper_missing = 0x7f0a0081;
	public static final int msg_install_google_shopper = 0x7f0a0082;
	public static final int msg_intent_failed = 0x7f0a0083;
	public static final int msg_loading_apps = 0x7f0a0084;
	public static final int msg_not_our_results = 0x7f0a0085;
	public static final int msg_sbc_book_not_searchable = 0x7f0a0086;
	public static final int msg_sbc_failed = 0x7f0a0087;
	public static final int msg_sbc_no_page_returned = 0x7f0a0088;
	public static final int msg_sbc_page = 0x7f0a0089;
	public static final int msg_sbc_searching_book = 0x7f0a008a;
	public static final int msg_sbc_snippet_unavailable = 0x7f0a008b;
	public static final int msg_sbc_unknown_page = 0x7f0a008c;
	public static final int msg_share_explanation = 0x7f0a008d;
	public static final int msg_share_subject_line = 0x7f0a008e;
	public static final int msg_unmount_usb = 0x7f0a008f;
	public static final int network_error = 0x7f0a000e;
	public static final int pic_is_compress = 0x7f0a000b;
	public static final int picture = 0x7f0a0008;
	public static final int preferences_actions_title = 0x7f0a0090;
	public static final int preferences_bulk_mode_summary = 0x7f0a0091;
	public static final int preferences_bulk_mode_title = 0x7f0a0092;
	public static final int preferences_copy_to_clipboard_title = 0x7f0a0093;
	public static final int preferences_custom_product_search_summary = 0x7f0a0094;
	public static final int preferences_custom_product_search_title = 0x7f0a0095;
	public static final int preferences_decode_1D_title = 0x7f0a0096;
	public static final int preferences_decode_Data_Matrix_title = 0x7f0a0097;
	public static final int preferences_decode_QR_title = 0x7f0a0098;
	public static final int preferences_front_light_summary = 0x7f0a0099;
	public static final int preferences_front_light_title = 0x7f0a009a;
	public static final int preferences_general_title = 0x7f0a009b;
	public static final int preferences_name = 0x7f0a009c;
	public static final int preferences_play_beep_title = 0x7f0a009d;
	public static final int preferences_result_title = 0x7f0a009e;
	public static final int preferences_scanning_title = 0x7f0a009f;
	public static final int preferences_vibrate_title = 0x7f0a00a0;
	/**
	 * The pull_to_refresh labels run pull 0x26, release 0x27, refreshing 0x28, tap 0x29, so their
	 * value order differs from the name order shown here.
	 */
	public static final int pull_to_refresh_pull_label = 0x7f0a0026;
	public static final int pull_to_refresh_refreshing_label = 0x7f0a0028;
	public static final int pull_to_refresh_release_label = 0x7f0a0027;
	public static final int pull_to_refresh_tap_label = 0x7f0a0029;
	public static final int purchase = 0x7f0a0041;
	public static final int query = 0x7f0a002b;
	public static final int queryText = 0x7f0a002f;
	public static final int queryintro = 0x7f0a0032;
	public static final int registry_dialog_btn_confirm = 0x7f0a0023;
	public static final int result_address_book = 0x7f0a00a1;
	public static final int result_calendar = 0x7f0a00a2;
	public static final int result_email_address = 0x7f0a00a3;
	public static final int result_geo = 0x7f0a00a4;
	public static final int result_isbn = 0x7f0a00a5;
	public static final int result_product = 0x7f0a00a6;
	public static final int result_sms = 0x7f0a00a7;
	public static final int result_tel = 0x7f0a00a8;
	public static final int result_text = 0x7f0a00a9;
	public static final int result_uri = 0x7f0a00aa;
	public static final int result_wifi = 0x7f0a00ab;
	public static final int sbc_name = 0x7f0a00ac;
	public static final int sdcard_not_found = 0x7f0a000a;
	public static final int share_failre = 0x7f0a001c;
	public static final int share_info_message = 0x7f0a001d;
	public static final int share_letter = 0x7f0a001e;
	public static final int share_name = 0x7f0a00ad;
	public static final int share_subject = 0x7f0a0014;
	public static final int share_success = 0x7f0a001b;
	public static final int sms_share = 0x7f0a0013;
	public static final int submit_data = 0x7f0a0018;
	/**
	 * share_success (0x1b) through email_client_not_found (0x25) form one consecutive run whose
	 * order is neither alphabetical nor that of the file.
	 */
	public static final int tecent_account_binded = 0x7f0a001f;
	public static final int tecent_account_unbinded = 0x7f0a0020;
	public static final int tencent_share = 0x7f0a0010;
	public static final int title_about = 0x7f0a00ae;
	public static final int title_activity_main = 0x7f0a0002;
	public static final int unsub = 0x7f0a002c;
	public static final int unsubText = 0x7f0a002e;
	public static final int unsubintro = 0x7f0a0031;
	public static final int unsubs = 0x7f0a0038;
	public static final int unsubsText = 0x7f0a0037;
	public static final int unsubscribe = 0x7f0a0042;
	public static final int urlquery = 0x7f0a003a;
	public static final int urlqueryText = 0x7f0a0039;
	public static final int wa_name = 0x7f0a00af;
	public static final int wifi_changing_network = 0x7f0a00b0;
	/**
	 * wifi_connect_failed (0xb6) comes well after wifi_connected (0xb1) in value, and the two
	 * label strings take 0xb7 and 0xb8.
	 */
	public static final int wifi_connect_failed = 0x7f0a00b6;
	public static final int wifi_connected = 0x7f0a00b1;
	public static final int wifi_creating_network = 0x7f0a00b2;
	public static final int wifi_modifying_network = 0x7f0a00b3;
	public static final int wifi_ssid_label = 0x7f0a00b7;
	public static final int wifi_ssid_missing = 0x7f0a00b4;
	public static final int wifi_type_incorrect = 0x7f0a00b5;
	public static final int wifi_type_label = 0x7f0a00b8;
	public static final int wx_client_not_found = 0x7f0a0024;
	public static final int xinlang_account_binded = 0x7f0a0021;
	public static final int xinlang_account_unbinded = 0x7f0a0022;
	public static final int xinlang_share = 0x7f0a0011;
	/**
	 * zxing_url (0xb9) sits directly below the errcode_* block.
	 */
	public static final int zxing_url = 0x7f0a00b9;
}
