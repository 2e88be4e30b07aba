/*
 * An Observable that records a start time and runs an ExtractTask on the source and target paths.
 * The task sets endTime and notifies the observers with its Boolean result.
 */
package com.dalretra.mdm.zip;

import com.dalretra.mdm.util.LogUtil;

import java.util.Observable;

/**
 * 异步解压文件，完成后通知观察者。
 *
 */
public final class Unzipper extends Observable {
	/**
	 * 源文件路径
	 */
	private String sourcePath;
	/**
	 * 解压后的路径
	 */
	private String targetPath;
	/**
	 * ExtractTask
	 */
	public ExtractTask task;
	/**
	 * 开始时间
	 */
	long startTime;
	/**
	 * 结束时间
	 */
	long endTime;

	/**
	 * 构造方法。
	 * @param sourcePath 源文件路径
	 * @param targetPath 解压后的路径
	 */
	public Unzipper(String sourcePath, String targetPath) {
		this.sourcePath = sourcePath;
		this.targetPath = targetPath;
	}

	/**
	 * 标记已改变（供同包的ExtractTask在通知观察者前调用）
	 */
	@Override
	protected synchronized void setChanged() {
		// Observable's setChanged is protected in java.util, which ExtractTask can't reach.
		// Redeclaring it here makes it callable within this package.
		super.setChanged();
	}

	/**
	 * 执行文件解压。
	 */
	public final void unzip() {
		// This is set before execute, because the task's completion log subtracts it from endTime.
		startTime = System.currentTimeMillis();
		LogUtil.d("Zip", "unzipping " + sourcePath + " to " + targetPath);
		// A new task is made per call, since an AsyncTask instance can be executed only once.
		task = new ExtractTask(this);
		task.execute(sourcePath, targetPath);
	}
}
