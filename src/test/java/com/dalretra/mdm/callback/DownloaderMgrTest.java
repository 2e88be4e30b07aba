package com.dalretra.mdm.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;

import com.dalretra.mdm.core.CoreTestBase;
import com.dalretra.mdm.download.db.DownloadDbHelper;
import com.dalretra.mdm.util.StringUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import stubserver.StubServer;

/** DownloaderMgr saves the file, reports progress, and resumes from download.db. */
public class DownloaderMgrTest extends CoreTestBase {
	private static final String BASE = "http://127.0.0.1:18090/files/5000/";
	private static final String DIR = "box://DeviceTest/";
	private DownloaderMgrCallback downloader;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		downloader = js(current(), "DownloaderMgr");
	}

	/** What the stand-in serves for /files/SIZE/NAME. */
	private static byte[] served(String name, int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			// Byte i is (31·i + the name's hash) mod 256, so content varies with both offset and
			// name; for example, byte 1 is byte 0 plus 31, modulo 256.
			b[i] = (byte) ((i * 31 + name.hashCode()) & 0xff);
		}
		return b;
	}

	private byte[] download(int id, String name, int resume) throws Exception {
		downloader.createDownloader(id);
		// The creation reply must arrive before download is called with the same id.
		assertEquals("javascript:tmbDownloaderMgr.cbCreateDownloader('" + id + "',2,'0')", last(current()));
		downloader.download(id, BASE + name, DIR, resume);
		// The finishing report carries the size 5000, then 100, then status 1; the failing case
		// below ends with status 2 instead.
		String done = "javascript:tmbDownloaderMgr.onStatus('" + id + "','5000','100','1')";
		awaitLast(current(), done);
		assertEquals(done, last(current()));
		// The file is read from the filesystem path that handleBoxPath gives for DIR.
		return FileUtils.readFileToByteArray(new File(StringUtil.handleBoxPath(DIR) + name));
	}

	/** A download.db row and a file as an earlier download left them. */
	private void earlier(String name, byte[] content, int position) throws Exception {
		FileUtils.writeByteArrayToFile(new File(StringUtil.handleBoxPath(DIR) + name), content);
		SQLiteDatabase db = new DownloadDbHelper(activity).getWritableDatabase();
		// The row pairs the full download URL with the byte offset already written.
		db.execSQL("INSERT INTO filedown(url, position) VALUES(?, ?)", new Object[] { BASE + name, position });
		db.close();
	}

	@Test
	public void downloadSavesTheFileWithProgress() throws Exception {
		assertArrayEquals(served("a.bin", 5000), download(1, "a.bin", 1));
		// No failure status may appear during a good download.
		assertFalse(loads(current()).contains("javascript:tmbDownloaderMgr.onStatus('1','5000','100','2')"));
	}

	@Test
	public void resumeContinuesFromTheStoredOffset() throws Exception {
		earlier("b.bin", new byte[2000], 2000);
		byte[] expected = served("b.bin", 5000);
		// The planted zeros must stay in the first 2000 bytes, which shows the download continued
		// at offset 2000 instead of starting over.
		Arrays.fill(expected, 0, 2000, (byte) 0);
		assertArrayEquals(expected, download(2, "b.bin", 1));
	}

	@Test
	public void resumeZeroStartsOverEvenAfterACompleteDownload() throws Exception {
		earlier("c.bin", new byte[5000], 5000);
		// With resume 0, the stored offset of 5000 is not honoured and the zero-filled file is
		// overwritten with the served content.
		assertArrayEquals(served("c.bin", 5000), download(3, "c.bin", 0));
	}

	@Test
	public void aFailedDownloadIsNotReportedAsDone() throws Exception {
		downloader.createDownloader(4);
		downloader.download(4, "http://127.0.0.1:18090/none/d.bin", DIR, 1);
		awaitLast(current(), "javascript:tmbDownloaderMgr.onStatus('4'");
		// The extra wait gives any late report time to arrive, so it would become the last load
		// and fail the checks below.
		Thread.sleep(300);
		settle();
		// The first 42 characters run up to the opening quote of the second argument; the last 8
		// are '0','2').
		assertEquals("javascript:tmbDownloaderMgr.onStatus('4','", last(current()).substring(0, 42));
		assertEquals("'0','2')", last(current()).substring(last(current()).length() - 8));
	}
}
