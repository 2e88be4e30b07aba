/*
 * Holds four style identifiers as compile-time constants, 0x7f0b0000 through 0x7f0b0003, in name
 * order.
 */
package com.dalretra.mdm;

public final class R$style {
	public static final int AppTheme = 0x7f0b0000;
	public static final int CustomProgressStyle = 0x7f0b0001;
	public static final int TextAppearance = 0x7f0b0002;
	public static final int TextAppearance_Small = 0x7f0b0003;
}
