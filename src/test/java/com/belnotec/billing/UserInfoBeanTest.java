/*
 * Checks that UserInfoBean.toString joins ten fields with #UNI_PAY#. Field 6 follows the connected
 * network, and fields 7 to 9 carry the screen size, pay mode and version. Java serialization must
 * keep the string unchanged.
 */
package com.belnotec.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.soldebex.ui.HostDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserInfoBeanTest {

	private static NetworkInfo network(int type, boolean connected) {
		// Builds a NetworkInfo whose detailed state and plain state agree, either connected or
		// disconnected, for the given network type.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected
				? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void toStringJoinsTenFieldsWithTheNetwork() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HostDevice.grantManifestPermissions(activity.getApplication());
		ShadowConnectivityManager connectivity = shadowOf(
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, true);
		shadowOf(mobile).setExtraInfo("3gnet");
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);

		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		// The -1 limit keeps trailing empty fields, so the length check counts all ten even if the
		// last ones are blank.
		String[] fields = new UserInfoBean(activity, "CUCC", "1.0.5").toString().split("#UNI_PAY#", -1);
		assertEquals(10, fields.length);
		// With both Wi-Fi and mobile connected, Wi-Fi wins and the field reads WIFI rather than
		// the mobile extra info.
		assertEquals("WIFI", fields[6]);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Screen size is written as width, underscore, height in pixels, for example 480_800.
		assertEquals(dm.widthPixels + "_" + dm.heightPixels, fields[7]);
		assertEquals("CUCC", fields[8]);
		assertEquals("1.0.5", fields[9]);

		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		// Once Wi-Fi is down, the field shows the mobile network's extra info set above.
		assertEquals("3gnet", new UserInfoBean(activity, "CUCC", "1.0.5").toString().split("#UNI_PAY#")[6]);

		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		// With both networks down, the field reads NONE.
		assertEquals("NONE", new UserInfoBean(activity, "CUCC", "1.0.5").toString().split("#UNI_PAY#")[6]);

		UserInfoBean bean = new UserInfoBean(activity, "CUCC", "1.0.5");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(bean);
		// Round-tripping through ObjectOutputStream shows UserInfoBean is Serializable and that
		// toString gives the same text after reading back.
		assertEquals(bean.toString(), new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
				.readObject().toString());
	}
}
