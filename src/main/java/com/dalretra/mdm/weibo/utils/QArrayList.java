package com.dalretra.mdm.weibo.utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Basic ArrayList with nonEmpty param check
 * @ClassName: QArrayList
 */
public class QArrayList extends ArrayList {
	private static final long serialVersionUID = 1L;
	
	//Add param only if param value is not empty
	public final boolean addNonEmpty(NameValuePair param) {
		if (ParamUtil.isNotEmpty(param.getValue())) {
			return super.add(param);
		}
		
		return false;
	}

	/**
	 * Every add goes through the empty-value check. A non-NameValuePair element throws
	 * ClassCastException, and a skipped element returns false.
	 */
	@Override
	public boolean add(Object object) {
		return addNonEmpty((NameValuePair) object);
	}
	
}
