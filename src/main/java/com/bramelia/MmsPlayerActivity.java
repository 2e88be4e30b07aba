/*
 * Plays an audio file by splitting work between a decoding thread and a playing thread that share
 * a bounded queue of PCM blocks. play stops any earlier playback, resets the queue and flags, then
 * starts both threads; decode fills the queue and getmmsBytes drains it, setting decodeState to 0
 * once decoding has finished and the queue is empty. close clears isRunning, which ends the decode
 * loop, waits up to a second for each thread and releases the current output. Every queued block
 * is 16-bit little-endian stereo, whatever the source format.
 */
package com.bramelia;

import android.media.AudioTrack;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 彩信音频播放器（普通对象，由new创建）：DecoderThread把音频文件解码为PCM放入队列，
 * PlayerThread从队列取出经AudioPlayer（双声道16位）播放。
 * 支持WAV（PCM 8/16位，单/双声道）；没有RIFF头的文件按8000Hz单声道16位PCM处理。
 */
public class MmsPlayerActivity {

	public static String TAG = MmsPlayerActivity.class.getSimpleName();

	/** 没有文件头时的采样率（AMR-NB彩信音频的采样率） */
	private static final int RAW_SAMPLE_RATE = 8000;
	/** 每次解码的输入帧数 */
	private static final int FRAMES_PER_BLOCK = 1024;

	/** 播放中 */
	volatile boolean isRunning;
	/** 解码状态：1 解码中或还有未播放的数据，0 结束 */
	volatile int decodeState;
	/** 当前的音频输出 */
	volatile AudioPlayer audioPlayer;

	/**
	 * At most 32 blocks, so put blocks while the player lags; 32 × 1024 frames is 32768 frames,
	 * about four seconds at 8000 Hz.
	 */
	private final BlockingQueue<byte[]> pcmQueue = new LinkedBlockingQueue<byte[]>(32);
	/**
	 * Set only in decode's finally block, so it turns true on end of file, on a read error and on
	 * a stop alike.
	 */
	private volatile boolean decodeFinished;
	private Thread decoderThread;
	private Thread playerThread;

	/**
	 * 播放音频文件（文件路径）
	 */
	public void play(String path) {
		// Must come first, because close clears isRunning and decodeState, which would undo the
		// values set below.
		close();
		pcmQueue.clear();
		decodeFinished = false;
		// Gives audioPlayer a value at the headerless format until decode creates one matching the
		// file.
		audioPlayer = new AudioPlayer(RAW_SAMPLE_RATE, 1, 16);
		decodeState = 1;
		isRunning = true;
		DecoderThread decoder = new DecoderThread(this);
		decoder.setFilePath(path);
		decoderThread = decoder;
		playerThread = new PlayerThread(this);
		decoder.start();
		playerThread.start();
	}

	/**
	 * 停止播放并释放音频输出
	 */
	public void close() {
		isRunning = false;
		// Emptying the queue frees a decode thread blocked in put, so it reaches the isRunning
		// check and exits.
		pcmQueue.clear();
		join(decoderThread);
		join(playerThread);
		decodeState = 0;
		// 播放线程播完时已释放
		AudioPlayer player = audioPlayer;
		if (player != null && player.track != null && player.track.getState() == AudioTrack.STATE_INITIALIZED) {
			player.release();
		}
	}

	private static void join(Thread thread) {
		// Skips the current thread, since joining itself would only wait out the timeout; close
		// goes on after one second even if a thread still runs.
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * 解码文件（"file://"+路径）为双声道16位PCM，分块放入队列；队列满时等待播放线程取走
	 */
	void decode(String url) throws IOException, InterruptedException {
		String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
		try {
			int sampleRate = RAW_SAMPLE_RATE;
			int channels = 1;
			int bits = 16;
			// The mark lets the 12 bytes read for the RIFF check be unread when the file has no
			// header.
			in.mark(12);
			byte[] riff = new byte[12];
			int got = in.read(riff);
			if (got == 12 && new String(riff, 0, 4, "US-ASCII").equals("RIFF")
					&& new String(riff, 8, 4, "US-ASCII").equals("WAVE")) {
				// 找到fmt块和data块
				while (true) {
					// Walks chunks until data; each header is a 4-byte id and a 4-byte
					// little-endian size, and a file with no data chunk ends in EOFException.
					byte[] id = new byte[4];
					in.readFully(id);
					long size = readLE(in, 4);
					String chunk = new String(id, "US-ASCII");
					if (chunk.equals("fmt ")) {
						int format = (int) readLE(in, 2);
						channels = (int) readLE(in, 2);
						sampleRate = (int) readLE(in, 4);
						// Skips byte rate (4 bytes) and block align (2 bytes) to reach bits per
						// sample.
						readLE(in, 6);
						bits = (int) readLE(in, 2);
						// 16 bytes of fmt are read; the rest plus a pad byte for odd sizes is
						// skipped, e.g. size 18 skips 2 and size 17 skips 2.
						skip(in, size - 16 + (size & 1));
						// Only PCM format 1 with 8 or 16 bits and one or two channels passes;
						// anything else aborts decode.
						if (format != 1 || (bits != 8 && bits != 16) || channels < 1 || channels > 2) {
							throw new IOException("unsupported wav format " + format + "/" + bits + "bit/" + channels + "ch");
						}
					} else if (chunk.equals("data")) {
						break;
					} else {
						skip(in, size + (size & 1));
					}
				}
			} else {
				// No RIFF/WAVE header, so all bytes from the start are sample data.
				in.reset();
			}
			AudioPlayer player = new AudioPlayer(sampleRate, channels, bits);
			player.start();
			audioPlayer = player;

			// Bytes per frame, e.g. 2 × 16 / 8 = 4 gives a 4096-byte block; mono 8-bit gives 1 and
			// 1024 bytes.
			int frameBytes = channels * bits / 8;
			byte[] block = new byte[FRAMES_PER_BLOCK * frameBytes];
			int n;
			while (isRunning && (n = readBlock(in, block)) > 0) {
				// n / frameBytes drops a trailing partial frame in the last short block.
				pcmQueue.put(toStereo16(block, n / frameBytes, channels, bits));
			}
		} finally {
			in.close();
			decodeFinished = true;
		}
	}

	/**
	 * 取下一块PCM数据；暂时没有数据时返回空数组，解码结束且数据取完时decodeState置0
	 */
	byte[] getmmsBytes() throws InterruptedException {
		byte[] data = pcmQueue.poll(100, TimeUnit.MILLISECONDS);
		if (data != null) {
			return data;
		}
		// decodeFinished is read before isEmpty: it turns true only after the last put, so an
		// empty queue then really means the end.
		if (decodeFinished && pcmQueue.isEmpty()) {
			decodeState = 0;
		}
		// An empty array, not null, means no data yet.
		return new byte[0];
	}

	/** 单声道复制为双声道，8位无符号转为16位有符号，小端 */
	static byte[] toStereo16(byte[] in, int frames, int channels, int bits) {
		byte[] out = new byte[frames * 4];
		int bytesPerSample = bits / 8;
		for (int f = 0; f < frames; f++) {
			for (int c = 0; c < 2; c++) {
				// Stereo input reads each channel's own sample; mono reads the same one twice.
				// E.g. mono 16-bit frame 3 reads byte 6.
				int src = (f * channels + (channels == 2 ? c : 0)) * bytesPerSample;
				// 8-bit samples are unsigned around 128, so 200 becomes (200-128)<<8 = 18432; for
				// 16-bit, the high byte's sign extension keeps the value signed.
				int sample = bits == 8 ? ((in[src] & 0xff) - 128) << 8 : (in[src] & 0xff) | (in[src + 1] << 8);
				out[f * 4 + c * 2] = (byte) sample;
				out[f * 4 + c * 2 + 1] = (byte) (sample >> 8);
			}
		}
		return out;
	}

	private static int readBlock(DataInputStream in, byte[] block) throws IOException {
		int total = 0;
		int n;
		// One read may return fewer bytes, so it loops; a result below the block size means end of
		// stream.
		while (total < block.length && (n = in.read(block, total, block.length - total)) > 0) {
			total += n;
		}
		return total;
	}

	private static long readLE(DataInputStream in, int bytes) throws IOException {
		long v = 0;
		for (int i = 0; i < bytes; i++) {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			// Byte i is shifted by 8*i, e.g. bytes 0x40 0x1F give 8000.
			v |= (long) b << (8 * i);
		}
		return v;
	}

	private static void skip(DataInputStream in, long n) throws IOException {
		while (n > 0) {
			long s = in.skip(n);
			// A zero-length skip is treated as end of file, so a truncated chunk cannot loop
			// forever.
			if (s <= 0) {
				throw new EOFException();
			}
			n -= s;
		}
	}
}
