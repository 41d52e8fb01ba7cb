/*
 * Checks the SMS payment flow in MultiModePay. A purchase shows a first confirmation dialog and
 * then a second one, then sends one encrypted text message. The outcome comes from the sent-intent
 * broadcast or from a timeout, and is reported as a toast or through SMSCallBack. Before every
 * test, setUp grants permissions and inserts a SIM with UNICOM_IMSI. The helpers find buttons in
 * the latest dialog by text and run the main looper after each click so that posted work, such as
 * showing the next dialog, is done. decrypt reverses CryptUtil so the message body can be
 * inspected.
 */
package com.soldebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.telephony.SmsManager;
import android.util.Base64;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class MultiModePayTest {

	/**
	 * Inserted by setUp, and expected to appear inside the decrypted message body.
	 */
	private static final String UNICOM_IMSI = "460010123456789";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Only SmsResult codes are recorded; ButtonCLick calls are ignored.
	 */
	private final List<Integer> results = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		HostDevice.grantManifestPermissions(app);
		HostDevice.insertSim(app, UNICOM_IMSI);
		// Cleared so that a null from getLastSentTextMessageParams means nothing was sent during
		// this test.
		sms().clearLastSentTextMessageParams();
	}

	public static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	/** The button of the latest dialog whose text, trimmed, is this. */
	static Button button(String text) {
		// Searches only the latest dialog. The button's text is used as the assertion message when
		// it is missing.
		Button found = find(ShadowDialog.getLatestDialog(), text);
		assertNotNull(text, found);
		return found;
	}

	/**
	 * Returns the first match in layout order, or null, which
	 * otherPayButtonOnlyWithSupportOtherPay uses to check that a button is absent.
	 */
	private static Button find(Dialog dialog, String text) {
		for (Button button : ExitDialogTest.views(dialog, Button.class)) {
			if (button.getText().toString().trim().equals(text)) {
				return button;
			}
		}
		return null;
	}

	public static void click(String text) {
		button(text).performClick();
		ShadowLooper.idleMainLooper();
	}

	private MainActivity buyFromMainActivity() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.btn_sms).performClick();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The first confirmation, then the second, each confirmed. */
	public static void confirmBoth() {
		// In portrait the second dialog must be PSmsEnSureDialog; landscape uses the Sms* dialogs
		// instead.
		click("确定");
		assertTrue(ShadowDialog.getLatestDialog() instanceof PSmsEnSureDialog);
		click("确定");
	}

	public static void deliverSentResult(Activity activity, PendingIntent sentIntent, int resultCode) {
		// The intent saved inside the PendingIntent is sent as an ordered broadcast with
		// resultCode as the initial code, so the receiver reads it through getResultCode as if the
		// radio had reported it.
		Intent sent = shadowOf(sentIntent).getSavedIntent();
		activity.sendOrderedBroadcast(sent, null, null, null, resultCode, null, null);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Mirrors CryptUtil: the same transformation, and the key's UTF-8 bytes cut or zero-padded to
	 * 24 by Arrays.copyOf. DEFAULT decoding also reads the NO_WRAP output.
	 */
	private static String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
				Arrays.copyOf("3DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 24), "DESede"));
		return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
	}

	private final MultiModePay.SMSCallBack recorder = new MultiModePay.SMSCallBack() {
		@Override
		public void SmsResult(int success, String msg) {
			results.add(success);
		}

		@Override
		public void ButtonCLick(int click) {
		}
	};

	/**
	 * Calls sms directly on a plain Activity with the chosen orientation. setEnableSend and
	 * setSupportOtherPay are set on the singleton first, because the dialogs sms shows depend on
	 * them.
	 */
	private Activity payFrom(int orientation, boolean supportOtherPay) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setRequestedOrientation(orientation);
		MultiModePay.getInstance().setEnableSend(true);
		MultiModePay.getInstance().setSupportOtherPay(supportOtherPay);
		MultiModePay.getInstance().sms(activity, "示例科技", "4000000", "捕鱼达人2", "购买120金币",
				"0.1", "PAY_CODE", "CP_ID", "APP_ID", recorder);
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void buyButtonSendsOneSmsAndReportsSuccess() throws Exception {
		MainActivity activity = buyFromMainActivity();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PSmsEnsureOneDialog);
		confirmBoth();
		// After both confirmations, a progress dialog is the latest dialog and stays up until a
		// result arrives.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		ShadowSmsManager.TextSmsParams params = sms().getLastSentTextMessageParams();
		assertEquals("10600000000", params.getDestinationAddress());
		String payload = decrypt(params.getText());
		// The decrypted body must contain each part, including the IMSI inserted by setUp.
		for (String part : new String[] { "YOUR_CP_ID", "YOUR_PAY_CODE", "1000000001", UNICOM_IMSI }) {
			assertTrue(payload, payload.contains(part));
		}
		// Cleared so that the null check after 10 seconds shows no second message goes out once
		// the purchase has succeeded.
		sms().clearLastSentTextMessageParams();

		// RESULT_OK leads to the success toast and closes the progress dialog.
		deliverSentResult(activity, params.getSentIntent(), Activity.RESULT_OK);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(sms().getLastSentTextMessageParams());
	}

	@Test
	public void smsResultAndTimeoutDecideTheOutcome() throws Exception {
		MainActivity activity = buyFromMainActivity();
		confirmBoth();
		// A generic failure from the radio leads to the failure toast.
		deliverSentResult(activity, sms().getLastSentTextMessageParams().getSentIntent(),
				SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn_sms).performClick();
		ShadowLooper.idleMainLooper();
		confirmBoth();
		// No result is delivered for the second purchase. After 9 seconds the latest toast is
		// still the earlier failure, and at 10 seconds a success toast appears, so an unanswered
		// send counts as success after 10 seconds.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherOperatorSimFailsWithoutSending() {
		// With an IMSI other than UNICOM_IMSI, no message is sent and the failure toast appears.
		HostDevice.insertSim(app, "460001234567890");
		buyFromMainActivity();
		confirmBoth();
		assertNull(sms().getLastSentTextMessageParams());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelAtEitherDialog() {
		buyFromMainActivity();
		Dialog first = ShadowDialog.getLatestDialog();
		ExitDialogTest.back(first);
		assertFalse(first.isShowing());
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

		// Resetting toasts means the next assertion must see a cancel toast from the second
		// attempt, not the one left by the first.
		ShadowToast.reset();
		buyFromMainActivity();
		// Confirms the first dialog, then cancels the second, so the flow stops before anything is
		// sent.
		click("确定");
		click("取消");
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertNull(sms().getLastSentTextMessageParams());
	}

	@Test
	public void otherPayButtonOnlyWithSupportOtherPay() {
		payFrom(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
		assertNull(find(ShadowDialog.getLatestDialog(), "其他支付方式"));

		payFrom(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
		// The button exists only when supportOtherPay is true. Clicking it reports OTHERPAY once
		// to SmsResult and closes the dialog.
		click("其他支付方式");
		assertEquals(Arrays.asList(PSmsEnsureOneDialog.OTHERPAY), results);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void landscapeActivityGetsTheLandscapeDialogs() throws Exception {
		payFrom(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SmsEnsureOneDialog);
		click("确定");
		assertTrue(ShadowDialog.getLatestDialog() instanceof SmsEnSureDialog);
		click("确定");
		// The body carries the cpId passed to sms, which shows that the landscape path encrypts
		// the caller's arguments.
		assertTrue(decrypt(sms().getLastSentTextMessageParams().getText()).contains("CP_ID"));
	}
}
