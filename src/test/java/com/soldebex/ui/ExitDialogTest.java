/*
 * Checks the exit dialogs under Robolectric. MultiModePay.exit with a CuccExitCallback shows a
 * portrait dialog, and the landscape dialog is built directly. A test finds a dialog's buttons and
 * images by walking its view tree, picks them by index in layout order, and presses them with a
 * down/up touch pair. The calls list records which callback method fired and in what order.
 * MultiModePayTest reuses the static helpers views and back.
 */
package com.soldebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	/**
	 * JUnit makes a new instance for each test method, so this list starts empty in every test and
	 * gathers only that test's callback tags.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final CuccExitPortraitDialog.CuccExitCallback callback = new CuccExitPortraitDialog.CuccExitCallback() {
		@Override
		public void onConfirmExit() {
			calls.add("confirm");
		}

		@Override
		public void onCancleExit() {
			calls.add("cancel");
		}
	};

	/** The views of this type in the dialog, in layout order. */
	static <T extends View> List<T> views(Dialog dialog, Class<T> type) {
		// The search starts at the window's decor view, so it covers the whole dialog window and
		// not only the content layout.
		List<T> found = new ArrayList<T>();
		collect(dialog.getWindow().getDecorView(), type, found);
		return found;
	}

	/**
	 * Walks the tree depth-first, adding a view before its children, so get(0) and get(1) follow
	 * the layout's nesting order. A ViewGroup that matches the type is added and its children are
	 * still searched.
	 */
	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	/**
	 * Sends the events through the view's own touch handling rather than calling performClick, so
	 * the path a real finger takes is exercised.
	 */
	private static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * Delivers only a key-down, straight to onKeyDown, so the tests see what each dialog's
	 * onKeyDown does with back: the portrait exit dialog stays up, while the landscape one and the
	 * first payment dialog close.
	 */
	static void back(Dialog dialog) {
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * getLatestDialog is the most recently created dialog, so each call checks the dialog that
	 * this exit() just showed, even when earlier ones were shown on the same activity.
	 */
	private Dialog portraitExit(Activity activity) {
		MultiModePay.getInstance().exit(activity, callback);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void exitButtonOpensPortraitDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.btn_exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CuccExitPortraitDialog);
		assertTrue(dialog.isShowing());
		back(dialog);
		assertTrue(dialog.isShowing());
		// Button 1 closes the dialog; the next test shows that it is the confirming one.
		touch(views(dialog, Button.class).get(1));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void portraitButtonsCallTheCallback() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = portraitExit(activity);
		touch(views(dialog, Button.class).get(1));
		assertFalse(dialog.isShowing());
		dialog = portraitExit(activity);
		touch(views(dialog, Button.class).get(0));
		assertFalse(dialog.isShowing());
		// Button 1 was pressed first and button 0 second, so the expected order shows that index 1
		// calls onConfirmExit and index 0 calls onCancleExit.
		assertEquals(List.of("confirm", "cancel"), calls);
	}

	@Test
	public void gameImageOpensTheGameAppOrItsPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = portraitExit(activity);
		// With no matching package installed, tapping the second image closes the dialog and
		// starts an ACTION_VIEW intent for a web page instead.
		touch(views(dialog, ImageView.class).get(1));
		assertFalse(dialog.isShowing());
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://wostore.cn/game", page.getDataString());

		PackageInfo game = new PackageInfo();
		game.packageName = "com.unicom.android.game";
		shadowOf(activity.getPackageManager()).installPackage(game);
		// Registering a MAIN/LAUNCHER resolve entry for the installed package gives the dialog a
		// launch intent to find; the second tap must then start a component in that package.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(game.packageName);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch,
				new android.content.pm.ResolveInfo() {
					{
						activityInfo = new ActivityInfo();
						activityInfo.packageName = game.packageName;
						activityInfo.name = "GameCenter";
					}
				});
		touch(views(portraitExit(activity), ImageView.class).get(1));
		assertEquals(game.packageName, shadowOf(activity).getNextStartedActivity().getComponent()
				.getPackageName());
	}

	@Test
	public void landscapeExitFinishesOnlyOnExit() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The orientation is set before the dialog is constructed, and the dialog is created
		// directly rather than through MultiModePay.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		CuccExitLandscapeDialog dialog = new CuccExitLandscapeDialog(activity);
		dialog.show();
		back(dialog);
		assertFalse(dialog.isShowing());
		dialog.show();
		// Button 0 only closes the dialog and leaves the activity running; button 1 on a new
		// dialog both closes it and finishes the activity.
		touch(views(dialog, Button.class).get(0));
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog = new CuccExitLandscapeDialog(activity);
		dialog.show();
		touch(views(dialog, Button.class).get(1));
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}
}
