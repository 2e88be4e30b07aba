/*
 * Serializable request to run a script in a named window; frame is kept as a string code and is
 * not validated here.
 */
package com.dalretra.mdm.model;

import java.io.Serializable;

/**
 * 在窗口中执行的脚本；frame："0"页面主体，"1"第一个框架（顶部），"2"第二个框架（底部）
 */
public class WindowScriptVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String windowName;
	public String frame;
	public String script;

	public WindowScriptVO(String windowName, String frame, String script) {
		this.windowName = windowName;
		this.frame = frame;
		this.script = script;
	}
}
