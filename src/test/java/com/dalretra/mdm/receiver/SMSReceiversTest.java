/*
 * Sends a raw SMS PDU and two sent-status broadcasts to the app's receivers and checks the
 * javascript each one posts to the page.
 */
package com.dalretra.mdm.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalretra.mdm.core.CoreTestBase;

import org.junit.Test;

/** The SMS receivers answer the page with SMS.cbReceive / SMS.cbSend. */
public class SMSReceiversTest extends CoreTestBase {
	/** GSM SMS-DELIVER from 13800138000, "Meeting at 3pm, room 204". */
	private static final String PDU = "00040B813108108300F000006221819003510018CD72999E769F41613A68066FB340F2F7BB0D92C168";

	@Test
	public void receivedAndSentReports() {
		// Each pair of hex characters, read base 16, becomes one byte, so the array is half the
		// string's length.
		byte[] pdu = new byte[PDU.length() / 2];
		for (int i = 0; i < pdu.length; i++) {
			pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
		}
		Bundle extras = new Bundle();
		// The received broadcast carries an Object array under pdus, with one byte array for each
		// message part.
		extras.putSerializable("pdus", new Object[] { pdu });
		activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
		settle();
		assertTrue(last(current()), last(current()).startsWith("javascript:tmbSMS.cbReceive(0, 1, "
				+ "'{\"address\":\"13800138000\",\"content\":\"Meeting at 3pm, room 204\",\"endTime\":\"2026-12-"));

		// The result code RESULT_OK gives cbSend '0', and the later plain broadcast with no result
		// set gives '1'.
		activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
		settle();
		assertEquals("javascript:tmbSMS.cbSend(0, 1, '0')", last(current()));
		activity.sendBroadcast(new Intent("SENT_SMS_ACTION"));
		settle();
		assertEquals("javascript:tmbSMS.cbSend(0, 1, '1')", last(current()));
	}
}
