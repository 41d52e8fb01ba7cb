/*
 * Robolectric checks of PhoneInfoTools. They cover meta-data parsing for AppId and cpId, the fid
 * value, SIM readiness, the APN text when there is no active network, and the user agent.
 */
package com.ixrivik.MultimodeBilling.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoToolsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void metaData(String appId, String cpId) {
		Bundle metaData = new Bundle();
		metaData.putString("AppId", appId);
		metaData.putString("cpId", cpId);
		// Writes the meta-data straight into Robolectric's package info for this app, as if it
		// were declared in the manifest.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData = metaData;
	}

	@Test
	public void appIdAndCpIdLoseTheirPrefixes() {
		// Values keep the part after their prefix; values without the AppId: or cpId: prefix come
		// back empty rather than as given.
		metaData("AppId:9000123", "cpId:88001");
		assertEquals("9000123", PhoneInfoTools.getAppid(app));
		assertEquals("88001", PhoneInfoTools.getCpid(app));
		metaData("12345", "1234");
		assertEquals("", PhoneInfoTools.getAppid(app));
		assertEquals("", PhoneInfoTools.getCpid(app));
	}

	@Test
	public void fidSimAndApn() {
		assertEquals("1000000001", PhoneInfoTools.getFidVac(app));

		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(PhoneInfoTools.isSimVaild(app));
		// A READY SIM counts as valid, while a PIN-locked SIM does not.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
		assertFalse(PhoneInfoTools.isSimVaild(app));

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals("手机未取到网络信息", PhoneInfoTools.getAPN(app));

		String ua = new WebView(app).getSettings().getUserAgentString();
		// Guards that the WebView agent lacks the zh-cn; token, so the equality below shows getUA
		// returns it unchanged in that case.
		assertFalse(ua.contains("zh-cn;"));
		assertEquals(ua, PhoneInfoTools.getUA(app));
	}
}
