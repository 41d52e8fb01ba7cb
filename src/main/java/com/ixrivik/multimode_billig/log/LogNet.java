/*
 * Reads the payment log file or takes a device message, bundles it with the static phoneMessage,
 * and posts it asynchronously through AsyncMultimode with HttpNet.POST. The outcome is only
 * written to the system log; no caller is told whether the upload succeeded. Every Parameters set
 * adds phoneMessage first, so initParams has to run before an upload or the field is sent empty.
 * Both upload methods end in the same private post helper.
 */
package com.ixrivik.multimode_billig.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.ixrivik.multimode_billing5.net.AsyncMultimode;
import com.ixrivik.multimode_billing5.net.HttpNet;
import com.ixrivik.multimode_billing5.net.Parameters;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Sends the payment log and the device-information message to the log server.
 */
public class LogNet {

	private static LogNet instance;

	/** 设备信息, sent with each upload */
	private static String phoneMessage = "";

	public static LogNet getInstance() {
		if (instance == null)
			instance = new LogNet();
		return instance;
	}

	public static void initParams(String phoneMessage) {
		// Null is stored as an empty string, so every upload still sends a phoneMessage field.
		LogNet.phoneMessage = phoneMessage == null ? "" : phoneMessage;
	}

	public static boolean isNetWorkAvaible(Context context) {
		return PhoneInfoTools.isNetAvailable(context);
	}

	/**
	 * 上传日志文件
	 */
	public void UpdateHttpLog(String url, String filePath, Context context) {
		StringBuilder log = new StringBuilder();
		try {
			// The file is decoded as UTF-8, so multi-byte step text reaches the server intact.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(filePath), "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so each line gets a newline back; a two-line file
				// is sent as two newline-ended lines.
				log.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e) {
			Log.w("smspay", "no log to upload: " + e.getMessage());
			// A missing or unreadable file ends the upload before any request is made.
			return;
		}
		Parameters params = new Parameters();
		params.add("phoneMessage", phoneMessage);
		params.add("log", log.toString());
		post(url, params, context);
	}

	/**
	 * 上传设备信息
	 */
	public void UpdateHttpMessage(String url, String message, Context context) {
		Parameters params = new Parameters();
		params.add("phoneMessage", phoneMessage);
		// A null or empty message leaves the field out, and the POST then carries phoneMessage
		// alone.
		if (!TextUtils.isEmpty(message)) {
			params.add("message", message);
		}
		post(url, params, context);
	}

	private void post(String url, Parameters params, Context context) {
		new AsyncMultimode(new HttpNet()).request(context, url, HttpNet.POST, params,
				new AsyncMultimode.RequestListener() {

					@Override
					public void onComplete(String response) {
						Log.v("smspay", "log sent");
					}

					@Override
					public void onError(Exception exception) {
						Log.w("smspay", "log not sent: " + exception);
					}
				});
	}
}
