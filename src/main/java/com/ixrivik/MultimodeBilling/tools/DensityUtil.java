/*
 * Converts dp to pixels using a density kept in a static field, so every caller shares the density
 * of the most recently built instance.
 */
package com.ixrivik.MultimodeBilling.tools;

import android.content.Context;

/**
 * dp to pixel conversion. The density is taken when an instance is built, so build one before
 * calling dip2px.
 */
public class DensityUtil {

	private static float scale = 1f;

	public DensityUtil(Context context) {
		scale = context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(float dpValue) {
		// Adding 0.5 before the int cast rounds half up: 15 dp at density 1.5 gives 22.5 + 0.5 =
		// 23.
		return (int) (dpValue * scale + 0.5f);
	}
}
