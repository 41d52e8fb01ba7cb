/*
 * Application subclass that records itself in a static field on creation and holds shared
 * constants: version strings, broadcast action names, extra keys, result labels, payment-method
 * labels and shared-preference names.
 */
package com.ixrivik.MultimodeBilling.tools;

import android.app.Application;

public class MyApplication extends Application{
	
    private static MyApplication instance;
    public static final String version = "1.0.5";
    public static final String versionCode = "105";
	/**
	 * Senders and receivers must use these exact action strings for their broadcasts to match.
	 */
	public static final String PAY_CANCEL_ACTION = "com.ixrivik.multimodebilling.paycancel";
	public static final String REQUEST_CHECK_ERROR = "com.ixrivik.multimodebilling.checkerror";
	public static final String RESULT_UPBRANCES ="com.ixrivik.multimodebilling.upbrances";
	public static final String SMS_ACTION ="com.ixrivik.multimodebilling.sms";
	public static final String SMS_RECEIVE_ACTION ="com.ixrivik.multimodebilling.smsreceive";
	public static final String CANCEL_PAY ="isCancel";
	public static final String REQUEST_ERRORMSG ="errorMsg";
	public static final String UPBRACES_MSG ="upbrances";
	public static final String RESULT_SUCCESS ="success";
	public static final String RESULT_FAILED ="failed";
	public static final String WO_PAY ="沃支付支付";
	public static final String ALI_PAY ="支付宝支付";
	public static final String VAC_PAY ="VAC支付";
	public static final String INTEGRATION_PAY ="积分支付";
	public static final String PAY_TITLE="请选择支付方式";
	public static final boolean debug = false;
	/**
	 * Values saved under this file name and key stay readable only while both strings are
	 * unchanged.
	 */
	public static final String SHARED_NAME="MultiMode";
	public static final String SHARED_KEY="isBuyed";
	public static final String SMS_PHONE = "10655198000";
	
	@Override
	public void onCreate() {
		super.onCreate();
		// instance is only set here, so it is null until the framework has created the
		// application.
		instance = this;
	}
	
	/**
	 * Returns the compile-time constant, not the installed package's version name (see
	 * PhoneInfoTools.getVersionName).
	 */
	public static String getVersion(){
		return version;
	}
}
