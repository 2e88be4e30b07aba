package com.dalretra.mdm.callback;

import static com.dalretra.mdm.player.MediaSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Environment;

import com.bramelia.AudioPlayer;
import com.dalretra.mdm.core.CoreTestBase;
import com.dalretra.mdm.player.MediaSupport;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The Audio object plays files, records from the microphone, plays MMS audio. */
public class AudioCallbackTest extends CoreTestBase {

	/**
	 * Samples begin at byte 44, after a standard WAV header, with two bytes per mono frame; the
	 * MMS test indexes the raw file on that layout.
	 */
	private static final File TONE = new File("stubs/media/tone.wav"); // 1 s, 8000 Hz mono 16 bit

	/**
	 * The playback thread writes to this stream while the test thread reads it, so both lock on
	 * it.
	 */
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private AudioFormat writtenFormat;
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = new ShadowAudioTrack.OnAudioDataWrittenListener() {
		@Override
		public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
			synchronized (written) {
				written.write(data, 0, data.length);
				writtenFormat = format;
			}
		}
	};

	@After
	public void tearDown() {
		// The listener is registered through a static ShadowAudioTrack method, so leaving it in
		// place would let later tests append audio to this instance.
		ShadowAudioTrack.removeAudioDataListener(listener);
	}

	@Test
	public void openDrivesTheMediaPlayerAndAnswersCbOpen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/music/tone.wav");
		file.getParentFile().mkdirs();
		Files.copy(TONE.toPath(), file.toPath());
		// ShadowMediaPlayer needs media info registered for a data source. A duration of 1000 ms
		// and a preparation delay of 0 give the 1000 in the cbOpen reply.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

		AudioCallback audio = js(current(), "Audio");
		audio.open("box://music/tone.wav");
		assertEquals("javascript:tmbAudio.cbOpen(0, 2, 1000)", last(current()));
		audio.start();
		assertTrue(audio.mMediaPlayer.isPlaying());
		audio.seekTo(400);
		// The new position is only checked after pending work has run.
		settle();
		assertEquals(400, audio.mMediaPlayer.getCurrentPosition());
		audio.pause();
		assertFalse(audio.mMediaPlayer.isPlaying());
		audio.release();
		// release must also clear the field, not just stop playback.
		assertNull(audio.mMediaPlayer);
	}

	@Test
	public void recordingGoesToTheSdCardAndAnswersCbRecord() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Recording goes through MediaStore, so a provider must answer its authority for the
		// insert to succeed.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaProvider());
		AudioCallback audio = js(current(), "Audio");
		audio.startRecord();
		audio.stopRecord();
		String js = last(current());
		assertTrue(js, js.matches("javascript:tmbAudio\\.cbRecord\\(0,'box://Audio/AID_\\d{8}_\\d{6}\\.3gpp'\\)"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast asks the media scanner to index the recording.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void aSecondStopRecordAnswersNothingAndASecondOpenReleasesTheFirstPlayer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaProvider());
		AudioCallback audio = js(current(), "Audio");
		audio.startRecord();
		audio.stopRecord();
		// The number of loads after the first stop is the baseline; an extra stop must not add to
		// it.
		int sent = loads(current()).size();
		audio.stopRecord();
		assertEquals(sent, loads(current()).size());

		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/music/tone.wav");
		file.getParentFile().mkdirs();
		Files.copy(TONE.toPath(), file.toPath());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		audio.open("box://music/tone.wav");
		MediaPlayer first = audio.mMediaPlayer;
		// Opening again without a release must end the earlier player; END is the shadow's state
		// after release.
		audio.open("box://music/tone.wav");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	/** The media provider as it answers an app of target SDK 11 (legacy storage): it takes file paths. */
	static class LegacyMediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Every insert returns the given URI with row id 1 appended, which is enough for the
			// caller to receive a content URI.
			return ContentUris.withAppendedId(uri, 1);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void mmsAudioIsDecodedAndPlayedAsStereo16Bit() throws Exception {
		// Registered only in this test.
		ShadowAudioTrack.addAudioDataListener(listener);
		AudioCallback audio = js(current(), "Audio");
		audio.playMms(TONE.getAbsolutePath());
		// One second at 8000 Hz, 16-bit stereo, is 8000 × 2 × 2 = 32000 bytes, so the wait ends
		// once the whole tone has been written.
		pumpUntil(() -> {
			synchronized (written) {
				return written.size() >= 32000;
			}
		});
		MediaSupport.pump(5); // the player thread ends and releases the track
		audio.closeMMSPlayer();
		byte[] pcm = written.toByteArray();
		// Each 2-byte mono sample becomes a 4-byte stereo frame, so 8000 frames make 32000 bytes.
		assertEquals(8000 * 4, pcm.length);
		assertEquals(8000, writtenFormat.getSampleRate());
		assertEquals(2, writtenFormat.getChannelCount());
		byte[] wav = Files.readAllBytes(TONE.toPath());
		for (int f = 0; f < 8000; f += 997) { // left and right both carry the mono sample
			// Mono frame f sits at WAV offset 44 + 2f and stereo frame f at PCM offset 4f. For
			// example, for f = 997, WAV bytes 2038 and 2039 must reappear at PCM offsets 3988 to
			// 3991.
			assertEquals(wav[44 + 2 * f], pcm[4 * f]);
			assertEquals(wav[45 + 2 * f], pcm[4 * f + 1]);
			assertEquals(wav[44 + 2 * f], pcm[4 * f + 2]);
			assertEquals(wav[45 + 2 * f], pcm[4 * f + 3]);
		}
	}

	@Test
	public void audioPlayerStartsAgainAfterItsTrackIsReleased() {
		// 8000 Hz, one channel, 16 bits per sample.
		AudioPlayer output = new AudioPlayer(8000, 1, 16);
		output.start();
		output.release(); // as the player thread does at the end of the data
		// A second release must be harmless, and start must still bring the track back to playing.
		output.release();
		output.start();
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, output.track.getPlayState());
		output.release();
	}
}
