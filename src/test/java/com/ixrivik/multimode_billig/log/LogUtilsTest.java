/*
 * Drives the SMS payment flow in Robolectric and checks what LogUtils and LogNet leave behind.
 * That means the step markers in smsSdkLog.txt, the device message in both the log and each POST,
 * the counter reset on the tenth attempt, the one-shot first-use flag, and no file when the SD
 * card is absent. setUp gives each test a SIM that maps to CUCC, mounted storage and no log file.
 */
package com.ixrivik.multimode_billig.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.soldebex.ui.HostDevice;
import com.soldebex.ui.MainActivity;
import com.soldebex.ui.MultiModePay;
import com.soldebex.ui.MultiModePayTest;
import com.soldebex.ui.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Uses the same path LogUtils builds for smsSdkLog, so the tests read the file the SDK writes.
	 */
	private final File log = new File(LogUtils.GetTotalFilePath("smsSdkLog.txt"));

	@Before
	public void setUp() throws Exception {
		HostDevice.grantManifestPermissions(app);
		HostDevice.insertSim(app, "460010123456789");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Deleting the file first keeps lines from earlier tests from satisfying this test's
		// checks.
		log.delete();
	}

	private String logText() throws Exception {
		return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void paymentStepsAreLoggedAndUploaded() throws Exception {
		final BlockingQueue<String> posts = new LinkedBlockingQueue<String>();
		// Port 0 lets the system pick a free port. Each request's URI and URL-decoded body are
		// queued for the test thread.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream body = exchange.getRequestBody();
			posts.add(exchange.getRequestURI() + " " + URLDecoder.decode(
					new String(body.readAllBytes(), StandardCharsets.UTF_8), "utf-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// Making this server the HTTP proxy routes the SDK's log requests to it. The previous
		// proxy settings are saved so finally can restore or clear them.
		String[] given = { System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort") };
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			activity.findViewById(R.id.btn_sms).performClick();
			ShadowLooper.idleMainLooper();
			// confirmBoth, then a RESULT_OK sent result, take the payment through to the last
			// step, so markers S11 to S71 should all be in the file.
			MultiModePayTest.confirmBoth();
			MultiModePayTest.deliverSentResult(activity,
					MultiModePayTest.sms().getLastSentTextMessageParams().getSentIntent(), Activity.RESULT_OK);
			String text = logText();
			for (String step : new String[] { "S11:", "S21:", "S31:", "S41:", "S51:", "S61:", "S71:" }) {
				assertTrue(text, text.contains(step));
			}

			// The device message: "[...#UNI_PAY#<pay mode>#UNI_PAY#<version>]" in the log, the phoneMessage field of each POST
			String device = "#UNI_PAY#CUCC#UNI_PAY#1.0.5";
			assertTrue(text, text.contains(device + "]"));
			// Matches a phoneMessage field ending in the device suffix, followed either by the log
			// field or by the end of the body; ending at the body's end marks a device-only POST.
			Pattern phoneMessage = Pattern.compile(" phoneMessage=[^&]*" + Pattern.quote(device) + "(&log=|$)");

			String upload = null, firstUse = null;
			// Waits up to ten seconds per post and stops once both a log upload and a device-only
			// message have arrived, so later posts are not examined.
			for (String post; (upload == null || firstUse == null)
					&& (post = posts.poll(10, TimeUnit.SECONDS)) != null;) {
				// A request sent through a proxy carries the full URL, which is why the queued URI
				// starts with the scheme and host.
				assertTrue(post, post.startsWith("http://logs.example/log-app/sendLog"));
				assertTrue(post, phoneMessage.matcher(post).find());
				if (post.contains("S71:")) {
					upload = post;
				} else if (!post.contains("&log=")) {
					firstUse = post;
				}
			}
			assertNotNull("no log arrived", upload);
			assertNotNull("no device message arrived", firstUse);
		} finally {
			server.stop(0);
			for (int i = 0; i < 2; i++) {
				String key = i == 0 ? "http.proxyHost" : "http.proxyPort";
				if (given[i] == null) {
					System.clearProperty(key);
				} else {
					System.setProperty(key, given[i]);
				}
			}
		}
	}

	@Test
	public void tenthAttemptClearsTheLog() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int attempt = 1; attempt <= 10; attempt++) {
			MultiModePay.getInstance().sms(activity, "p", "1", "t", "c", "0.1", "prd", "cp", "app",
					null);
			ShadowDialog.getLatestDialog().dismiss();
			// attempt % 10 expects the counter to climb from 1 to 9 and read 0 after the tenth
			// attempt.
			assertEquals(attempt % 10, LogUtils.getCounts(app));
		}
		String text = logText();
		// Equal first and last positions mean the divider line occurs at most once in what remains
		// of the file.
		assertEquals(text, text.indexOf("--------------------"), text.lastIndexOf("--------------------"));
	}

	@Test
	public void firstUseOnlyOnceAndNothingWrittenWithoutSdCard() {
		assertTrue(LogUtils.getFirstUseSdk(app));
		// The second call reads the false that the first call stored.
		assertFalse(LogUtils.getFirstUseSdk(app));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		LogUtils.myLog_i("step", "smspay", "smsSdkLog");
		// With storage removed, myLog_i still writes to the system log but creates no file.
		assertFalse(log.exists());
	}
}
