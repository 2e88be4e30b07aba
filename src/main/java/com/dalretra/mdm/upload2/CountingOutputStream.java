/*
 * Passes every write straight to the wrapped stream and keeps a running total of bytes written.
 * After each write it hands that total to the listener, so the listener sees a cumulative count,
 * not the size of each write.
 */
package com.dalretra.mdm.upload2;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream {
	/**
	 * 收听输出活动的收听者。
	 */
	private final ProgressListener listener;
	/**
	 * 输出字节数
	 */
	private long count;

	/**
	 * 构造方法。
	 * @param out
	 * @param listener 收听输出活动的收听者
	 */
	public CountingOutputStream(final OutputStream out,
			final ProgressListener listener) {
		super(out);
		this.listener = listener;
		this.count = 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(int b) throws IOException {
		out.write(b);
		// The total is never reset, so a listener gets a steadily growing value such as 1, 2, 3
		// for single bytes.
		this.count++;
		// 回调方法
		this.listener.onProgress(count);
	}

	/**
	 * {@inheritDoc}
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		// Overriding the block write keeps it a single call with a single callback;
		// FilterOutputStream would otherwise split the block into one write(int), and one
		// callback, per byte.
		this.count += len;
		this.listener.onProgress(count);
	}

}
