/*
 * Moves decoded audio from the activity to its AudioPlayer, one chunk per loop pass, while the
 * activity's isRunning flag stays set.
 */
package com.bramelia;

import com.dalretra.mdm.util.LogUtil;

final class PlayerThread extends Thread {

	final MmsPlayerActivity activity;

	PlayerThread(MmsPlayerActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			while (activity.isRunning) {
				// A decodeState of 0 ends playback: the track is released and the loop exits.
				if (activity.decodeState == 0) {
					activity.audioPlayer.release();
					break;
				}

				byte[] bytes = activity.getmmsBytes();
				LogUtil.v(MmsPlayerActivity.TAG, "bytes.length="+bytes.length);
				// The chunk is cloned before writing, so the player gets its own copy of the
				// array.
				activity.audioPlayer.write(bytes.clone(), bytes.length);
			}
			return;
		} catch (Exception exception) {
			LogUtil.e(MmsPlayerActivity.TAG, (new StringBuilder()).append("Player Thread run occurs errors:").append(exception.getMessage()).toString());
		}
	}
}
