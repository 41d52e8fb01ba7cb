/*
 * Static helpers that read device, SIM, network, display, package and asset information from a
 * Context, plus helpers that build rounded GradientDrawable backgrounds. Many readers turn a null
 * or missing value into an empty string or a fixed fallback. Several telephony and network helpers
 * catch nothing, so callers see any exception. getFidSms wraps getFidVac, while getAppid and
 * getCpid both go through getMetaInfo and then cut a fixed number of leading characters from the
 * stored value.
 */
package com.ixrivik.MultimodeBilling.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PhoneInfoTools {
	
	/**
	 * Used whenever a caller passes a radius of exactly 0, so these helpers cannot give a zero
	 * radius through that argument.
	 */
	private final static float defaultRadius = 10;
	/**
	 * 获取应用程序版本号 Retrieve the current package version number.
	 * 
	 * @return An integer representing the package version.
	 */
	public static final int getVersionCode(Context context) {
		PackageManager sysPackageMgr = context.getPackageManager();
		String sysPackageName = context.getPackageName();
		int versionCode;
		try {
			versionCode = sysPackageMgr.getPackageInfo(sysPackageName, 0).versionCode;
		} catch (NameNotFoundException ex) {
			// Falls back to 1 if the package manager cannot find this package.
			versionCode = 1;
		}
		return versionCode;
	}

	/**
	 * 获取应用程序包版本名称
	 */
	public static final String getVersionName(Context context) {

		PackageManager sysPackageMgr = context.getPackageManager();
		String sysPackageName = context.getPackageName();
		String versionName = "";
		try {
			versionName = sysPackageMgr.getPackageInfo(sysPackageName, 0).versionName;
		} catch (NameNotFoundException ex) {
			// This fallback applies only when the package lookup fails.
			versionName = "1.0.0";
		}
		return versionName;
	}

	public static final String getPhoneNum(Context context) {
		// Unlike getMSISDN, this catches any exception and returns an empty string.
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String num = mTelephonyMgr.getLine1Number();
			if (num == null) {
				num = "";
			}
			return num;
		} catch (Exception e) {
			return "";
		}
	}

	public static final String getIMSI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String code = mTelephonyMgr.getSubscriberId();
		if (code == null) {
			code = "";
		}
		return code;
	}

	// 检查手机SIM卡是否有效
	public static final boolean isSimVaild(Context context) {
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts as valid; every other state returns false.
		if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取设备的IMEI
	 */
	public final static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null) {
			imei = "";
		}
		return imei;
	}

	public final static String getMSISDN(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String msisdn = tm.getLine1Number();
		if (msisdn == null) {
			return "";
		}
		return msisdn;
	}

	public static final String getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Pixel size written as width*height, for example 720*1280.
		return screenWidth + "*" + screenHeight;
	}

	public static final String getDensity(Context context) {
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		float density = dm.density;
		// String concatenation formats the float, so a density of 2 gives "2.0".
		return density + "";
	}

	public static final String getWidth(Context context) {
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		return screenWidth + "";
	}

	public static final String getHeight(Context context) {
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		int height = dm.heightPixels;
		return height + "";
	}

	public static final String getUA(Context context) {
		// Each call builds a new WebView just to read its default user agent string.
		WebView webview = new WebView(context);
		String ua = webview.getSettings().getUserAgentString();
		// Offset 7 skips the 6-character "zh-cn;" marker plus the character after it, e.g. "...;
		// zh-cn; MODEL Build/..." becomes "MODEL Build/...". Without the marker the whole user agent
		// is returned.
		int siteLoc = ua.indexOf("zh-cn;");
		if (siteLoc >= 0) {
			ua = ua.substring(siteLoc + 7);
		}
		return ua;
	}

	public static String getAPN(Context context) {
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the method returns the fixed Chinese message instead of an APN
		// name. The same text is returned when the network has no extra info.
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		// 检查网络连接
		if (info == null) {
			return "手机未取到网络信息";
		}
		// apn名称
		String apnName = info.getExtraInfo();
		if (apnName == null) {
			apnName = "手机未取到网络信息";
		}
		return apnName;
	}

	/**
	 * 获取系统版本号
	 */
	public static final String getSdkVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 判断sdcard是否挂上
	 */
	public final static boolean isExistSdCard() {
		// Only MEDIA_MOUNTED counts, so a read-only mount reports false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断网络是否可用
	 */
	public static final boolean isNetAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// isAvailable is checked rather than isConnected, so an available network that is not yet
		// connected still counts.
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * 获取配置文件中的metadata
	 */
	public final static Object getMetaInfo(Context context, String name) throws Exception {
		ApplicationInfo appInfo = context.getPackageManager()
				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		// If the manifest declares no meta-data, metaData is null and this line throws to the
		// caller. A missing key returns an empty string instead. Values keep their stored type, so
		// callers call toString or cast.
		Object msg = appInfo.metaData.get(name);
		if (msg == null) {
			msg = "";
		}
		return msg;
	}

	/**
	 * 获取计费点
	 */
	public static final String getFidSms(Context context) {
		String fidSms = "";
		try {
			// Any exception from getFidVac is logged and turned into an empty string. getFidVac
			// catches its own exceptions, so in practice its result passes through.
			fidSms = PhoneInfoTools.getFidVac(context);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return fidSms;
	}

	/**
	 * 获取AppId
	 */
	public static final String getAppid(Context context) {
		try {
			String appIdStr = PhoneInfoTools.getMetaInfo(context, "AppId").toString();
			// Drops the first six characters, so a stored value XXXXXX123 gives 123. A value
			// shorter than six characters throws, and the method then returns an empty string.
			appIdStr = appIdStr.substring(6, appIdStr.length());
			return appIdStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取CpId
	 */
	public static final String getCpid(Context context) {
		try {
			String cpidStr = PhoneInfoTools.getMetaInfo(context, "cpId").toString();
			// Same scheme with a five-character cut: XXXXX42 becomes 42, and shorter values end in
			// an empty string.
			cpidStr = cpidStr.substring(5, cpidStr.length());
			return cpidStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 设置圆角灰色背景
	 */
	public static void toCorner(View view, float radius) {
		if (radius == 0) {
			radius = defaultRadius;
		}
		GradientDrawable gd = new GradientDrawable();
		// The array lists x,y radius pairs clockwise from top-left, so the top corners get
		// radius+2 and the bottom corners radius. With the default radius that is 12 and 10.
		gd.setCornerRadii(new float[] { radius + 2, radius + 2, radius + 2, radius + 2, radius, radius, radius,radius });
		gd.setColor(Color.rgb(240, 240, 240));  //the fill -- body
		view.setBackgroundDrawable(gd);
	}
	/**
	 * 
	 * @param radius +border edge
	 * @param color
	 * @return
	 */
	public static GradientDrawable GetCorner(float radius, int color) {
		if (radius == 0) {
			radius = defaultRadius;
		}

		GradientDrawable gd = new GradientDrawable();
		// Same corner shape as toCorner, but with a caller-chosen fill, and the drawable is
		// returned rather than applied.
		gd.setCornerRadii(new float[] { radius + 2, radius + 2, radius + 2,
				radius + 2,
				radius, radius, radius, radius});
		gd.setColor(color);	
		return gd;
	}

	/**
	 * top corner
	 */
	public static void toCornerTop(View view, float radius) {
		if (radius == 0) {
			radius = defaultRadius;
		}
		// Vertical linear gradient from the first fixed blue at the top to the second at the
		// bottom.
		GradientDrawable gd = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				Color.rgb(0x18, 0xA2, 0xFF), Color.rgb(0, 0x7D, 0xE7) });
		gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// Only the top two corners are rounded; the bottom ones stay square.
		gd.setCornerRadii(new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });
		view.setBackgroundDrawable(gd);
	}

	/**
	 * 
	 * Gradient
	 * 
	 * @param radius
	 * @param gradientStart
	 * @param gradientEnd
	 * @return
	 */
	public static GradientDrawable GetCornerGradientDrawable(float radius, int gradientStart, int gradientEnd) {
		if (radius == 0) {
			radius = defaultRadius;
		}
		GradientDrawable gd = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {gradientStart, gradientEnd });
		gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gd.setCornerRadii(new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });
		return gd;
	}

	/**
	 * VAC
	 */
	public static final String getFidVac(Context context) {
		try {
			// Reads only the first line of the asset. An empty file makes readLine return null,
			// which is returned as is, while a missing asset or read error returns an empty
			// string.
			InputStream is = context.getAssets().open("premessable.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String fid = reader.readLine();
			reader.close();
			return fid;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
