/*
 * Prepares the Robolectric environment the way a host device would for an installed app. It
 * resolves the manifest's launcher entry, grants the permissions the manifest requests, and sets
 * the SIM state and IMSI. The class holds no state, and each method works on the shadows of the
 * Application it is given.
 */
package com.soldebex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The host's part of a run: the launcher's intent, the installer's permissions and the SIM.
 */
public final class HostDevice {

	private HostDevice() {
	}

	/** The MAIN/LAUNCHER entry of the manifest, as Android's launcher finds it. */
	public static Intent launcherIntent(Application app) {
		// Gives null when the manifest has no launcher activity, which StartApp treats as having
		// nothing to start.
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Grants every permission that the manifest asks for, as the installer does for target 17. */
	public static void grantManifestPermissions(Application app) throws Exception {
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
				app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	/** Puts in a ready SIM with this IMSI; null leaves the slot empty. */
	public static void insertSim(Application app, String imsi) {
		ShadowTelephonyManager telephony = shadowOf(
				(TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// The subscriber id is set even when it is null, so an absent SIM also reports no IMSI.
		telephony.setSubscriberId(imsi);
		telephony.setSimState(imsi == null ? TelephonyManager.SIM_STATE_ABSENT
				: TelephonyManager.SIM_STATE_READY);
	}
}
