/*
 * Comparator that orders files by last-modified time, oldest first.
 */
package com.dalretra.shoppingwidget.greendroid.image;

import java.io.File;
import java.util.Comparator;

/**
 * 按最后修改时间升序排列文件（最旧的在前）
 */
public class FileLastModifSort implements Comparator<File> {

	@Override
	public int compare(File a, File b) {
		long ta = a.lastModified();
		long tb = b.lastModified();
		// Comparing explicitly avoids the overflow that casting a long difference to int could
		// cause.
		return ta < tb ? -1 : (ta == tb ? 0 : 1);
	}
}
