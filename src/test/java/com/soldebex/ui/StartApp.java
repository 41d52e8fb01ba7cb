/*
 * Follows the app's chain of activities from the launcher entry. Each activity is built with the
 * intent that started it. The main looper is then advanced in 100 ms steps until the activity
 * starts another one or SCREEN_MILLIS pass, and the screen is drawn to a PNG. The run ends when an
 * activity starts nothing in time. The imsi system property goes to insertSim, so the SIM is
 * absent when the property is unset.
 */
package com.soldebex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as a device would: mvn test -Dtest=StartApp [-Dimsi=...].
 * Each screen's activity is printed and saved as a screenshot under target/screens/. Surefire's
 * default name patterns leave this class out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Allows at most 100 looper steps of 100 ms for each screen.
	 */
	private static final int SCREEN_MILLIS = 10000;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostDevice.grantManifestPermissions(app);
		HostDevice.insertSim(app, System.getProperty("imsi"));
		File screens = new File("target/screens");
		screens.mkdirs();
		Intent intent = HostDevice.launcherIntent(app);
		for (int screen = 1; intent != null; screen++) {
			// The activity is built with the same intent that started it, so it sees that intent's
			// extras through getIntent.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
			// Reset before waiting, so the previous screen's intent is not followed again.
			intent = null;
			// For example, an activity that starts the next one 2.5 s after setup is caught after
			// the 25th step, when 2500 ms have run.
			for (int waited = 0; intent == null && waited < SCREEN_MILLIS; waited += 100) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				intent = shadowOf(activity).getNextStartedActivity();
			}
			// The screen as it stands when it hands on, or after SCREEN_MILLIS.
			File shot = new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png");
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			// Drawing gives real pixels because the class runs in NATIVE graphics mode. The bitmap
			// takes the decor view's laid-out size.
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(shot);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> " + shot);
		}
	}
}
