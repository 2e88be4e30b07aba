/*
 * Serializable triple naming a window, a popover inside it and the script to run there; all three
 * are stored exactly as given.
 */
package com.dalretra.mdm.model;

import java.io.Serializable;

/**
 * 在弹出层中执行的脚本
 */
public class PopoverScriptVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String windowName;
	public String popoverName;
	public String script;

	public PopoverScriptVO(String windowName, String popoverName, String script) {
		this.windowName = windowName;
		this.popoverName = popoverName;
		this.script = script;
	}
}
