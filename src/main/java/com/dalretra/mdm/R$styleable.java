package com.dalretra.mdm;

/**
 * Attribute-ID arrays for obtainStyledAttributes, plus index constants into the returned
 * TypedArray. Each index must equal its attribute's position in the array it belongs to. For
 * example, ActionBar_title = 2 reads 0x7f010050.
 */
public final class R$styleable {

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#ActionBar_dividerDrawable
	 * @attr ref com.dalretra.mdm.R.styleable#ActionBar_dividerWidth
	 * @attr ref com.dalretra.mdm.R.styleable#ActionBar_title
	 * @attr ref com.dalretra.mdm.R.styleable#ActionBar_type
	 * @attr ref com.dalretra.mdm.R.styleable#ActionBar_homeDrawable
	 * @attr ref com.dalretra.mdm.R.styleable#ActionBar_maxItems
	 */
	public static final int[] ActionBar = { 0x7f01004c, 0x7f01004d, 0x7f010050, 0x7f010051, 0x7f010052,
			0x7f010053 };

	/**
	 * ActionBar begins with the same two attribute IDs as SegmentedBar (0x7f01004c, 0x7f01004d).
	 * Both keep them at indices 0 and 1, so the divider indices agree between the two.
	 */
	public static final int ActionBar_dividerDrawable = 0;
	public static final int ActionBar_dividerWidth = 1;
	public static final int ActionBar_title = 2;
	public static final int ActionBar_type = 3;
	public static final int ActionBar_homeDrawable = 4;
	public static final int ActionBar_maxItems = 5;

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#AsyncImageView_defaultSrc
	 * @attr ref com.dalretra.mdm.R.styleable#AsyncImageView_url
	 * @attr ref com.dalretra.mdm.R.styleable#AsyncImageView_inDensity
	 */
	public static final int[] AsyncImageView = { 0x7f010054, 0x7f010055, 0x7f010056 };

	public static final int AsyncImageView_defaultSrc = 0;
	public static final int AsyncImageView_url = 1;
	public static final int AsyncImageView_inDensity = 2;

	/**
	 * An empty array yields a TypedArray of length 0. No index constant goes with it, and any
	 * index read on it is out of range.
	 */
	public static final int[] CustomLayout = {};

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#DrawableItem_drawable
	 */
	public static final int[] DrawableItem = { 0x7f010047 };

	public static final int DrawableItem_drawable = 0;

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#Item_enabled
	 */
	public static final int[] Item = { 0x7f010044 };

	public static final int Item_enabled = 0;
	/**
	 * Like CustomLayout, this array is empty and has no index constants.
	 */
	public static final int[] EmptyItemAttrs = new int[] {};

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#PageIndicator_dotCount
	 * @attr ref com.dalretra.mdm.R.styleable#PageIndicator_activeDot
	 * @attr ref com.dalretra.mdm.R.styleable#PageIndicator_dotDrawable
	 * @attr ref com.dalretra.mdm.R.styleable#PageIndicator_dotSpacing
	 * @attr ref com.dalretra.mdm.R.styleable#PageIndicator_gravity
	 * @attr ref com.dalretra.mdm.R.styleable#PageIndicator_dotType
	 */
	public static final int[] PageIndicator = { 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
			0x7f01005c };

	/**
	 * These are declared out of numeric order, but each value still matches its array position.
	 * For example, dotType = 5 reads 0x7f01005c and gravity = 4 reads 0x7f01005b. Keep the values
	 * tied to the array, not to declaration order.
	 */
	public static final int PageIndicator_activeDot = 1;
	public static final int PageIndicator_dotDrawable = 2;
	public static final int PageIndicator_dotSpacing = 3;
	public static final int PageIndicator_dotType = 5;
	public static final int PageIndicator_gravity = 4;

	/**
	 * dotCount is index 0, 0x7f010057.
	 */
	public static final int PageIndicator_dotCount = 0;

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#ProgressItem_isInProgress
	 */
	public static final int[] ProgressItem = { 0x7f010046 };
	public static final int ProgressItem_isInProgress = 0;

	/**
	 * <ul>
	 * <li>{@link #SegmentedHost_segmentedBar}
	 * <li>{@link #SegmentedHost_segmentedContentView}
	 * </ul>
	 */
	public static final int[] SegmentedHost = { 0x7f01004e, 0x7f01004f };
	/**
	 * segmentedBar is index 0 (0x7f01004e) and segmentedContentView is index 1 (0x7f01004f).
	 */
	public static final int SegmentedHost_segmentedBar = 0;
	public static final int SegmentedHost_segmentedContentView = 1;
	public static final int[] EmptySegmentedAttrs = new int[] {};

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#SubtextItem_subtext
	 */
	public static final int[] SubtextItem = { 0x7f010049 };
	public static final int SubtextItem_subtext = 0;

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#SubtitleItem_subtitle
	 */
	public static final int[] SubtitleItem = { 0x7f010048 };
	public static final int SubtitleItem_subtitle = 0;

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#TextItem_text
	 */
	public static final int[] TextItem = { 0x7f010045 };
	public static final int TextItem_text = 0;

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#ThumbnailItem_thumbnail
	 * @attr ref com.dalretra.mdm.R.styleable#ThumbnailItem_thumbnailURL
	 */
	public static final int[] ThumbnailItem = { 0x7f01004a, 0x7f01004b };
	/**
	 * thumbnail reads 0x7f01004a and thumbnailURL reads 0x7f01004b.
	 */
	public static final int ThumbnailItem_thumbnail = 0;
	public static final int ThumbnailItem_thumbnailURL = 1;

	public static final int[] EmptyThumbnailAttrs = new int[] {};

	/**
	 * @attr ref com.dalretra.mdm.R.styleable#PullToRefresh_adapterViewBackground
	 * @attr ref com.dalretra.mdm.R.styleable#PullToRefresh_headerBackground
	 * @attr ref com.dalretra.mdm.R.styleable#PullToRefresh_headerTextColor
	 * @attr ref com.dalretra.mdm.R.styleable#PullToRefresh_mode
	 */
	public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
	/**
	 * PullToRefresh holds the four lowest attribute IDs, 0x7f010000 to 0x7f010003, at indices 0 to
	 * 3. For example, mode = 3 reads 0x7f010003.
	 */
	public static final int PullToRefresh_adapterViewBackground = 0;
	public static final int PullToRefresh_headerBackground = 1;
	public static final int PullToRefresh_headerTextColor = 2;
	public static final int PullToRefresh_mode = 3;
	/**
	 * @attr ref com.dalretra.mdm.R.styleable#SegmentedBar_dividerDrawable
	 * @attr ref com.dalretra.mdm.R.styleable#SegmentedBar_dividerWidth
	 */
	public static final int[] SegmentedBar = { 0x7f01004c, 0x7f01004d };
	public static final int SegmentedBar_dividerDrawable = 0;
	public static final int SegmentedBar_dividerWidth = 1;

};
