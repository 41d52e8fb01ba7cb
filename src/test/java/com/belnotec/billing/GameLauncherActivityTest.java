/*
 * Robolectric tests that launch GameLauncherActivity with a SIM set through HostDevice. They check
 * which opening screen it shows and when it moves on to MainActivity, and they check
 * TouchPay.getPayMode against a table. Each launch grants the manifest permissions, inserts the
 * SIM, then runs the activity through setup, which drives its lifecycle up to resumed. The timing
 * checks advance the main looper's clock by hand.
 */
package com.belnotec.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.ui.OpeningAnimation;

import com.soldebex.ui.HostDevice;
import com.soldebex.ui.MainActivity;
import com.soldebex.ui.OpeningAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameLauncherActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private GameLauncherActivity launch(String imsi) throws Exception {
		HostDevice.grantManifestPermissions(app);
		HostDevice.insertSim(app, imsi);
		Intent launcher = HostDevice.launcherIntent(app);
		// Fails early if the launcher intent names another activity, so the tests cover what the
		// manifest actually starts.
		assertEquals(GameLauncherActivity.class.getName(), launcher.getComponent().getClassName());
		ActivityController<GameLauncherActivity> controller = Robolectric.buildActivity(
				GameLauncherActivity.class, launcher);
		return controller.setup().get();
	}

	private static View content(GameLauncherActivity activity) {
		// The first child of android.R.id.content is the view the activity passed to
		// setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void assertStartedMain(GameLauncherActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unicomSimShowsOpeningViewThenMain() throws Exception {
		GameLauncherActivity activity = launch("460010123456789");
		assertTrue(content(activity) instanceof OpeningAnimationView);
		// At 500 ms the opening is still running; a further 2500 ms, 3000 ms in all, is enough to
		// reach MainActivity.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertFalse(activity.isFinishing());
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		assertStartedMain(activity);
	}

	@Test
	public void mobileSimShowsSplashThenMain() throws Exception {
		GameLauncherActivity activity = launch("460000123456789");
		assertTrue(content(activity) instanceof OpeningAnimation);
		assertFalse(activity.isFinishing());
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertStartedMain(activity);
	}

	@Test
	public void noSimStartsMainAtOnce() throws Exception {
		// With no SIM, the activity starts MainActivity and finishes during setup itself, before
		// any looper time passes.
		assertStartedMain(launch(null));
	}

	@Test
	public void operatorFollowsTheImsi() {
		// Only the first five characters decide the operator, so six-character strings are enough;
		// 310260 and null both expect OTHER.
		String[][] cases = { { "460001", "CMCC" }, { "460021", "CMCC" }, { "460071", "CMCC" },
				{ "460011", "CUCC" }, { "460061", "CUCC" }, { "460031", "CTCC" },
				{ "460051", "CTCC" }, { "460111", "CTCC" }, { "310260", "OTHER" }, { null, "OTHER" } };
		for (String[] c : cases) {
			HostDevice.insertSim(app, c[0]);
			// The IMSI is the assertion message, so a failing row names itself.
			assertEquals(c[0], TouchPay.Operator.valueOf(c[1]), TouchPay.getPayMode(app));
		}
	}
}
