/*
 * Writes payment-step lines to the system log and, when the SD card is present, to a text file in
 * a log folder on external storage. It also keeps a payment counter, a pending-upload flag and a
 * first-use flag in one private SharedPreferences file named by MyApplication.SHARED_NAME.
 * deleteFile resets both the file and the counter, so the two are cleared together. Every
 * preference write uses commit, which writes synchronously before returning.
 */
package com.ixrivik.multimode_billig.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.ixrivik.MultimodeBilling.tools.MyApplication;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The payment log on the SD card, and its bookkeeping in the SDK's shared preferences.
 */
public class LogUtils {

	private static final String LOG_DIR = "log";
	private static final String KEY_COUNTS = "logCounts";
	private static final String KEY_UPDATE_LOG = "updateLog";
	private static final String KEY_FIRST_USE = "firstUseSdk";

	/**
	 * Logs msg under tag and, where the SD card is mounted, appends it with a time stamp to
	 * fileName.txt in the log folder.
	 */
	public static void myLog_i(String msg, String tag, String fileName) {
		Log.i(tag, msg);
		if (!PhoneInfoTools.isExistSdCard()) {
			return;
		}
		File file = new File(GetTotalFilePath(fileName + ".txt"));
		// Creates the log folder on the first write; the FileWriter below would fail if the folder
		// were absent.
		file.getParentFile().mkdirs();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		try {
			// Opens the file in append mode, so each call adds a line. On an IOException the stack
			// trace is printed and the line is lost.
			FileWriter writer = new FileWriter(file, true);
			writer.write(time + " " + msg + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 日志文件在SD卡log目录下的完整路径
	 */
	public static String GetTotalFilePath(String fileName) {
		// For smsSdkLog.txt this gives the file smsSdkLog.txt inside the log folder at the root of
		// external storage.
		return new File(new File(Environment.getExternalStorageDirectory(), LOG_DIR), fileName)
				.getPath();
	}

	/**
	 * 支付次数加一
	 */
	public static void setCounts(Context context) {
		// Reads the count and then writes it back one higher, so 4 becomes 5.
		getShared(context).edit().putInt(KEY_COUNTS, getCounts(context) + 1).commit();
	}

	public static int getCounts(Context context) {
		return getShared(context).getInt(KEY_COUNTS, 0);
	}

	/**
	 * Deletes fileName.txt and sets the payment count back to 0.
	 */
	public static void deleteFile(String fileName, Context context) {
		new File(GetTotalFilePath(fileName + ".txt")).delete();
		getShared(context).edit().putInt(KEY_COUNTS, 0).commit();
	}

	/**
	 * 是否有日志等待上传
	 */
	public static void setUpdateLog(Context context, boolean updateLog) {
		getShared(context).edit().putBoolean(KEY_UPDATE_LOG, updateLog).commit();
	}

	public static boolean getUpdateLog(Context context) {
		return getShared(context).getBoolean(KEY_UPDATE_LOG, false);
	}

	/**
	 * True the first time it is asked on an install, false after.
	 */
	public static boolean getFirstUseSdk(Context context) {
		SharedPreferences shared = getShared(context);
		boolean firstUse = shared.getBoolean(KEY_FIRST_USE, true);
		if (firstUse) {
			shared.edit().putBoolean(KEY_FIRST_USE, false).commit();
		}
		return firstUse;
	}

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(MyApplication.SHARED_NAME, Context.MODE_PRIVATE);
	}
}
