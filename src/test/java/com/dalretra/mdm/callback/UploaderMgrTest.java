/*
 * Creates an upload job in the UploaderMgr object that the current page gets from CoreTestBase,
 * starts a file upload against the local stub server, and checks the status scripts sent back to
 * the page. StubServer must be started before the upload URL is used.
 */
package com.dalretra.mdm.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalretra.mdm.core.CoreTestBase;
import com.dalretra.mdm.util.StringUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

import java.io.File;

import stubserver.StubServer;

/** UploaderMgr posts the file multipart; the page gets the server's reply. */
public class UploaderMgrTest extends CoreTestBase {
	/**
	 * The page's UploaderMgr object, taken from the current WebView in setUp, so each call below
	 * goes through the same path that page JavaScript would take.
	 */
	private UploaderMgrCallback uploader;

	@Before
	public void setUp() throws Exception {
		// Starts the stub HTTP server that both tests send their uploads to.
		StubServer.start();
		uploader = js(current(), "UploaderMgr");
	}

	@Test
	public void uploadPostsTheBoxFileAndReportsTheReply() throws Exception {
		// Writes 1234 bytes to the file system path that the box path maps to, so the upload has a
		// real file of known size.
		FileUtils.writeByteArrayToFile(new File(StringUtil.handleBoxPath("box://DeviceTest/up.txt")), new byte[1234]);
		uploader.createUploader(5, "http://127.0.0.1:18090/upload");
		assertEquals("javascript:tmbUploaderMgr.cbCreateUploader(5,2,0)", last(current()));
		uploader.uploadToast(5, "t", "m");
		uploader.uploadFile(5, "box://DeviceTest/up.txt", "photo", "");
		// The expected prefix of the status script. awaitLast polls the main looper until the last
		// script starts with it, because the upload finishes off the main thread.
		String done = "javascript:tmbUploaderMgr.onStatus('5', '1234', '100','";
		awaitLast(current(), done);
		// The whole reply is checked: the form field name "photo", the file's base name and its
		// size 1234 come back escaped inside a single-quoted script argument.
		assertEquals(done + "{\\\"parts\\\":[{\\\"name\\\":\\\"photo\\\",\\\"filename\\\":\\\"up.txt\\\","
				+ "\\\"size\\\":1234,\\\"sum\\\":0}]}', 1)", last(current()));
	}

	@Test
	public void aMissingFileIsReportedAsFailedOnly() throws Exception {
		uploader.createUploader(6, "http://127.0.0.1:18090/upload");
		uploader.uploadFile(6, "box://DeviceTest/none.txt", "photo", "");
		awaitLast(current(), "javascript:tmbUploaderMgr.onStatus('6'");
		// The pause lets any further status call land before the last script is read. This shows
		// that the failure report stays the final one.
		Thread.sleep(300);
		settle();
		assertTrue(last(current()), last(current()).endsWith("'0',\"\", 2)"));
	}
}
