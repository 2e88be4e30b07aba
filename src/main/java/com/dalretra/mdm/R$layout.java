/*
 * Assigns int identifiers to the app's layout resources as compile-time constants with the high
 * half 0x7f03. The low half counts up by one per line from 0x0000 (alert_dialog_text_entry) to
 * 0x0028 (webview_video_view) with the names in sorted order, so the 41 entries have no gaps.
 */
package com.dalretra.mdm;

public final class R$layout {
	public static final int alert_dialog_text_entry = 0x7f030000;
	/**
	 * baidu_map (0x01) precedes baidumap_marker_layout (0x02) because the underscore sorts before
	 * the letter m; a name that is a prefix of another, such as dialog (0x07) before dialognum
	 * (0x08), also comes first.
	 */
	public static final int baidu_map = 0x7f030001;
	public static final int baidumap_marker_layout = 0x7f030002;
	public static final int bookmark_picker_list_item = 0x7f030003;
	public static final int capture = 0x7f030004;
	public static final int custom = 0x7f030005;
	public static final int date_layout = 0x7f030006;
	/**
	 * dialog, dialognum, empty, video_view, webview_layout and share_webview also exist in R$id
	 * with other values, so a layout and a view named by the same word use two different numbers.
	 */
	public static final int dialog = 0x7f030007;
	public static final int dialognum = 0x7f030008;
	public static final int downloading_dialog = 0x7f030009;
	public static final int empty = 0x7f03000a;
	public static final int empty_loading = 0x7f03000b;
	public static final int encode = 0x7f03000c;
	public static final int gallery_item = 0x7f03000d;
	public static final int gallery_layout = 0x7f03000e;
	public static final int gridview_image_browse_layout = 0x7f03000f;
	public static final int help = 0x7f030010;
	public static final int item_grid_image = 0x7f030011;
	public static final int item_pager_image = 0x7f030012;
	public static final int map = 0x7f030013;
	public static final int net_error = 0x7f030014;
	public static final int network = 0x7f030015;
	public static final int panorama = 0x7f030016;
	public static final int pay_view = 0x7f030017;
	public static final int pull_to_refresh_header = 0x7f030018;
	public static final int rotate360 = 0x7f030019;
	public static final int search_book_contents = 0x7f03001a;
	public static final int search_book_contents_header = 0x7f03001b;
	public static final int search_book_contents_list_item = 0x7f03001c;
	public static final int selected_img_from_net = 0x7f03001d;
	public static final int selected_img_from_sys = 0x7f03001e;
	public static final int share = 0x7f03001f;
	public static final int share_main = 0x7f030020;
	public static final int share_webview = 0x7f030021;
	public static final int single_image_browse_layout = 0x7f030022;
	public static final int test = 0x7f030023;
	public static final int time_layout = 0x7f030024;
	public static final int toast = 0x7f030025;
	public static final int video_view = 0x7f030026;
	public static final int webview_layout = 0x7f030027;
	public static final int webview_video_view = 0x7f030028;
}
