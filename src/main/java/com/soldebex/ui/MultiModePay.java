/*
 * Runs an SMS-billed purchase: sms() stores the purchase details and shows a first confirmation
 * dialog, chosen by screen orientation. That dialog's listener opens a second dialog, and its
 * listener registers a broadcast receiver, starts a 10-second countdown and calls sendSms. sendSms
 * checks the configuration and the IMSI, builds an encrypted payload and sends it with a
 * PendingIntent that carries a random token. The receiver or the countdown then reports through
 * SMSCallBack, after which the timer and receiver are torn down and the local log is uploaded. All
 * state lives in fields of the shared instance, so sms() must run first and a later call
 * overwrites an earlier one.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.ixrivik.MultimodeBilling.tools.Utilities;
import com.ixrivik.multimode_billig.log.LogNet;
import com.ixrivik.multimode_billig.log.LogUtils;
import com.ixrivik.multimode_billing5.net.MultimodeConfig;
import com.zte.appstore.common.tool.crypt.CryptUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MultiModePay {
	private static MultiModePay sharedInstance = null;
	private String appId = "";
	private String cpId = "";

	private String extraText = "";
	
	private String payAmount;

	private ProgressDialog progressDialog;

	private SMSCallBack paycallback;

	private Context context;

	/**
	 * Creates the instance on first call and returns the same one afterwards, so every caller
	 * works on the same purchase fields.
	 */
	public static MultiModePay getInstance() {
		if (sharedInstance == null)
			sharedInstance = new MultiModePay();
		return sharedInstance;
	}

	private Message resultMessage;

	private String productId;
	private String payName;

	private static final int SMS_TOKEN_VALUE = 1234;

	private final SecureRandom tokenRandom = new SecureRandom();

	/**
	 * Token of the most recent send; the receiver ignores any broadcast whose SMS_TOKEN extra
	 * differs, and a missing extra reads as -1, which the random range 0 to Integer.MAX_VALUE - 1
	 * never produces.
	 */
	private int smsToken = SMS_TOKEN_VALUE;

	/**
	 * Cleared by every send in sendSms, so the host must call setEnableSend(true) before each
	 * purchase or sendSms takes its failure path.
	 */
	private boolean enableSend = false;

    private boolean supportOtherPay = false;  //是否支持第三方支付，默认不支持
	public boolean isSupportOtherPay() {
		return supportOtherPay;
	}
	public void setSupportOtherPay(boolean supportOtherPay) {
		this.supportOtherPay = supportOtherPay;
	}
	public boolean isEnableSend() {
		return enableSend;
	}

	public void setEnableSend(boolean enableSend) {
		this.enableSend = enableSend;
	}

	/**
	 * 检测手机信息，同时判断是否支持短信计费
	 * 
	 * @return true 支持， false 不支持
	 */
	public boolean checkStatus() {
		// A new Message on each call; its what field is set only when the block below throws, so a
		// plain false from an empty value leaves it unset.
		resultMessage = new Message();
		try {
			// Copies the appId and cpId stored by sms() into MultimodeConfig, so the result is
			// only meaningful after sms() has run.
			MultimodeConfig.setAppId(appId);
			MultimodeConfig.setCpId(cpId);
			MultimodeConfig.setFidsms(PhoneInfoTools.getFidSms(context));

			// equals("") runs before the null test, so a null value throws NullPointerException,
			// which the catch turns into NO_APPID and false.
			if (MultimodeConfig.getAppId().equals("")
					|| MultimodeConfig.getAppId() == null) {
				return false;
			} else if (MultimodeConfig.getCpId().equals("")
					|| MultimodeConfig.getCpId() == null) {
				return false;
			} else if (MultimodeConfig.getFidsms().equals("")
					|| MultimodeConfig.getFidsms() == null) {
				return false;
			}
		} catch (Exception e) {
			resultMessage.what = MultimodeConfig.NO_APPID;
			return false;
		}

		// 读取IMSI
		try {
			// An empty IMSI gives false, and so does any exception; otherwise the IMSI is stored
			// in MultimodeConfig, where sendSms reads its prefix.
			if (PhoneInfoTools.getIMSI(context).equals("")) {
				return false;
			} else {
				MultimodeConfig.setImsi(PhoneInfoTools.getIMSI(context));
			}
		} catch (Exception e) {
			return false;
		}
		return true;

	}

	/**
	 * Pixel width of the activity's default display, read through DisplayMetrics.
	 */
	public int getScreenWidth(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;

	}

	/**
	 * SmsResult receives one of SUCCESS to OTHERPAY plus a message; ButtonCLick receives the raw
	 * second-dialog result before it is acted on.
	 */
	public interface SMSCallBack {
		void SmsResult(int success, String msg);
		void ButtonCLick(int click);
	}

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog(String msg) {
		// Indeterminate and not cancelable, so it stays up until DismissProgressDialog; the field
		// holds only the latest dialog.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * The null check and reset make any call after the first do nothing.
	 */
	public void DismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private String confirmTitle;
	private String confirmHint;
	private String confirmContent;

	public static final int SUCCESS = 1;
	public static final int FAILD = 2;
	public static final int TIMEOUT = 3;
	public static final int CANCEL = 4;
	public static final int OTHERPAY = 5;

	/**
	 * @param context
	 * @param payName 支付项描述
	 * @param payAmount 支付金额
	 * @param confirmTitle 确认框标题
	 * @param confirmContent 确认内容
	 * @param confirmHint 确认框底部描述
	 * @param productId 道具id
	 * @param cpId cpid
	 * @param appId appId
	 * @param callback    回调
	 */
	public void sms(Context context, String payName, String payAmount,
			String confirmTitle, String confirmContent, String confirmHint,
			String productId, String cpId, String appId, SMSCallBack callback) {
		// Everything the dialogs, sendSms and the receiver need later is kept in fields here;
		// context must be an Activity, because it is later cast to one.
		this.context = context;
		this.productId = productId;
		this.paycallback = callback;
		this.payName = payName;
		this.payAmount = payAmount;
		this.confirmTitle = confirmTitle;
		this.confirmContent = confirmContent;
		this.confirmHint = confirmHint;
		this.cpId = cpId;
		this.appId = appId;
		// phoneMessage goes to LogNet here, so setPhoneMessage must be called before sms() for it
		// to reach the log parameters.
		MultimodeConfig.initMessage();
		LogNet.initParams(phoneMessage);
		// Sends any log left pending from an earlier purchase before this run appends new lines.
		uploadStartupLogs();
		try {
			// Once getCounts reports MAX_LOG_COUNT (10) or more, the log file is deleted and its
			// pending-upload flag is cleared.
			LogUtils.setCounts(this.context);
			// 日志次数达到上限时清空日志
			if (LogUtils.getCounts(this.context) >= MAX_LOG_COUNT) {
				LogUtils.deleteFile("smsSdkLog", this.context);
				LogUtils.setUpdateLog(this.context, false);
			}
			LogUtils.myLog_i("--------------------", "smspay", "smsSdkLog");
			LogUtils.myLog_i("[" + productId + "|" + PhoneInfoTools.getFidSms(this.context) + "|"
					+ this.appId + "|" + this.cpId + "]", "smspay", "smsSdkLog");
			LogUtils.myLog_i("[" + phoneMessage + "]", "smspay", "smsSdkLog");
			LogUtils.myLog_i("S11:展示第一次确认界面", "smspay", "smsSdkLog");
		} catch (Exception e) {
			// Logging errors are only logged, so the confirmation dialog is still shown.
			LogUtils.myLog_i("S73异常:" + e.getMessage(), "smspay", "smsSdkLog");
		}

		// Only the exact value SCREEN_ORIENTATION_LANDSCAPE selects the landscape dialogs; any
		// other orientation, including unspecified, gets the portrait ones.
		if (((Activity) this.context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
			new SmsEnsureOneDialog(this.context, confirmContent, confirmHint, payAmount,
					new SmsOneListener()).show();
		}else{
			new PSmsEnsureOneDialog(this.context, confirmContent, confirmHint, payAmount, 
					new PSmsOneListener()).show();
		}

	}

	/**
	 * Each of the three failure branches cancels the timer, unregisters the receiver, dismisses
	 * the progress dialog, reports FAILD and uploads the log, undoing what the caller set up just
	 * before.
	 */
	private void sendSms(String prdId) throws Exception {

		if (checkStatus()) {
			// Only IMSIs starting with 46001 go on to send; every other IMSI takes the S44 failure
			// branch.
			if (MultimodeConfig.getImsi().startsWith("46001")) {
				boolean rs = false;
				SmsManager sms = SmsManager.getDefault();
				// Limiting the broadcast to this package and using the receiver's filter action
				// lets the sent-status reach SmsBroadcastReceiver.
				Intent it = new Intent("com.ixrivik.multimodebilling.sms");
				it.setPackage(context.getPackageName());
				smsToken = tokenRandom.nextInt(Integer.MAX_VALUE);
				it.putExtra("SMS_TOKEN", smsToken);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
				// its extras, so it always carries the newest token.
				PendingIntent sentIt = PendingIntent.getBroadcast(context, 0,
						it, PendingIntent.FLAG_UPDATE_CURRENT);
				String smsStr = buildPayload(prdId);
				// The send happens only when the host enabled it and the SIM check passes; either
				// missing leads to the toast and FAILD branch.
				if (enableSend && PhoneInfoTools.isSimVaild(context)) {
					rs = true;
					enableSend = false;
				}
				if (rs) {
					LogUtils.myLog_i("S41:状态检测完毕，正在发送短信", "smspay", "smsSdkLog");
					// Only a sent-status intent is given; the outcome arrives through the
					// receiver, or through the countdown after 10 seconds.
					sms.sendTextMessage("10600000000", null, smsStr, sentIt,
							null);
					LogUtils.myLog_i(
							"S51:短信发出,开始等待回调", "smspay",
							"smsSdkLog");
				} else {
					if (countTimer != null) {
						countTimer.cancel();
					}
					try {
						context.unregisterReceiver(smsReceiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(context, "请将SIM卡放入卡槽1后重试",
									2000).show();
						}
					});
					LogUtils.myLog_i("S42:状态检测失败,卡不可用",
							"smspay", "smsSdkLog");
					DismissProgressDialog();
					paycallback.SmsResult(FAILD, "状态检测失败");
					uploadLog();
				}
			} else {
				if (countTimer != null) {
					countTimer.cancel();
				}
				try {
					context.unregisterReceiver(smsReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtils.myLog_i("S44:状态检测失败,非LT卡", "smspay", "smsSdkLog");
				DismissProgressDialog();
				paycallback.SmsResult(FAILD, "状态检测失败");
				uploadLog();
			}
		} else {
			if (countTimer != null) {
				countTimer.cancel();
			}
			try {
				context.unregisterReceiver(smsReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtils.myLog_i(
					"S45:状态检测失败，配置文件错误", "smspay",
					"smsSdkLog");
			DismissProgressDialog();
			paycallback.SmsResult(FAILD, "状态检测失败");
			uploadLog();
		}
	}

	/**
	 * Concatenates command, fee type, cp id, product id, fid, cp param, the literal 105, the IMSI
	 * and a 14-digit timestamp, then encrypts with 3DES and Base64; it reads MultimodeConfig, so
	 * it must follow checkStatus.
	 */
	private String buildPayload(String productid) {

		// Uses the device's default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		StringBuffer sb = new StringBuffer();
		sb.append(Utilities.getInstances().getCommand())
				.append(Utilities.getInstances().getFeetype())
				.append(MultimodeConfig.getCpId()).append(productid)
				.append(MultimodeConfig.getFidsms())
				.append(Utilities.getInstances().getCpparam())
				.append("105").append(PhoneInfoTools.getIMSI(context))
				.append(sdf.format(new Date()));
		return CryptUtil.encryptBy3DesAndBase64(sb.toString(),
				"3DES_KEY_PLACEHOLDER");
	}

	private SmsBroadcastReceiver smsReceiver;

	private IntentFilter intentFilter;

	/**
	 * Handles the landscape second dialog, comparing against the same PSmsEnSureDialog constants
	 * as PSMSResultListener.
	 */
	class SMSResultListener implements SmsEnSureDialog.SmsEnSureResultListener {

		@Override
		public void SmsResult(int result) {

		    // Reports every result, including values that match neither branch below.
		    paycallback.ButtonCLick(result);
			if (result == PSmsEnSureDialog.SEND_SMS) {
				try {
					// Timer and receiver are set up before sendSms so the sent-status cannot
					// arrive unobserved; 10000 ms with 1000 ms ticks gives about ten tick log
					// lines.
					countTimer = new SmsResultCountDown(10000, 1000);
					countTimer.start();
					LogUtils.myLog_i("S31:用户确认选择，准备发送短信",
							"smspay", "smsSdkLog");
					smsReceiver = new SmsBroadcastReceiver();
					intentFilter = new IntentFilter(
							"com.ixrivik.multimodebilling.sms");
					context.registerReceiver(smsReceiver, intentFilter);
					showProgressDialog("正在支付...");
					sendSms(productId);
				} catch (Exception e) {
					if (countTimer != null) {
						countTimer.cancel();
					}
					e.printStackTrace();
					LogUtils.myLog_i(
							"发送短信产生异常:" + e.getMessage(), "smspay",
							"smsSdkLog");
					DismissProgressDialog();
					try {
						context.unregisterReceiver(smsReceiver);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					paycallback.SmsResult(FAILD, "短信发送异常:" + e.getMessage());
					uploadLog();
				}
			} else if (result == PSmsEnSureDialog.CANCEL_SMS) {

			   try {
					LogUtils.myLog_i("S32:用户取消支付",
							"smspay", "smsSdkLog");
					paycallback.SmsResult(CANCEL, "用户取消支付");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}
	
	/**
	 * Portrait counterpart of SMSResultListener with the same steps and order.
	 */
	class PSMSResultListener implements PSmsEnSureDialog.PSmsEnSureResultListener {

		@Override
		public void SmsResult(int result) {

		    paycallback.ButtonCLick(result);
			if (result == PSmsEnSureDialog.SEND_SMS) {
				try {
					countTimer = new SmsResultCountDown(10000, 1000);
					countTimer.start();
					LogUtils.myLog_i("S31:用户确认选择，准备发送短信",
							"smspay", "smsSdkLog");
					smsReceiver = new SmsBroadcastReceiver();
					intentFilter = new IntentFilter(
							"com.ixrivik.multimodebilling.sms");
					context.registerReceiver(smsReceiver, intentFilter);
					showProgressDialog("正在支付...");
					sendSms(productId);
				} catch (Exception e) {
					if (countTimer != null) {
						countTimer.cancel();
					}
					e.printStackTrace();
					LogUtils.myLog_i(
							"发送短信产生异常:" + e.getMessage(), "smspay",
							"smsSdkLog");
					DismissProgressDialog();
					try {
						context.unregisterReceiver(smsReceiver);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					paycallback.SmsResult(FAILD, "短信发送异常:" + e.getMessage());
					uploadLog();
				}
			} else if (result == PSmsEnSureDialog.CANCEL_SMS) {

			   try {
					LogUtils.myLog_i("S32:用户取消支付",
							"smspay", "smsSdkLog");
					paycallback.SmsResult(CANCEL, "用户取消支付");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Shows the exit dialog and passes the callback through; it does not touch the purchase
	 * fields.
	 */
	public void exit(Context cx,CuccExitPortraitDialog.CuccExitCallback callback){
	    CuccExitPortraitDialog dialog = new CuccExitPortraitDialog(cx,callback);
	    dialog.show();
	}

	class SmsBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			int token = intent.getIntExtra("SMS_TOKEN", -1);
			// Both token and action must match; otherwise the broadcast is ignored and the
			// countdown keeps running.
			if (token == smsToken
					&& intent
							.getAction()
							.equals("com.ixrivik.multimodebilling.sms")) {
				try {
					// Cancelling first keeps onFinish from reporting a second result for this
					// send.
					if (countTimer != null) {
						countTimer.cancel();
					}
					LogUtils
							.myLog_i("S61:接收到系统系统发送短信结果回调",
									"smspay", "smsSdkLog");
					// The result code is the one SmsManager sets for sentIt: RESULT_OK means the
					// message left the device, and any error code leads to FAILD.
					if (getResultCode() == Activity.RESULT_OK) {
						LogUtils.myLog_i("S71:给游戏发送支付成功回调结果",
								"smspay", "smsSdkLog");
						LogUtils.myLog_i("S71:成功发送道具", "smspay",
								"smsSdkLog");
						paycallback.SmsResult(SUCCESS, "发送成功");
						uploadLog();
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(context,
										"支付失败，请确保您的联通卡插入卡槽1中", 1000).show();
							}
						});
						LogUtils.myLog_i("S72:给游戏发送支付失败回调结果:getResultCode = "
								+ getResultCode(), "smspay", "smsSdkLog");
						LogUtils.myLog_i("S72:失败不送道具", "smspay", "smsSdkLog");
						paycallback.SmsResult(FAILD, "发送失败");
						uploadLog();
					}
					// Unregistering after either outcome stops later broadcasts from reaching this
					// receiver.
					context.unregisterReceiver(smsReceiver);

				} catch (Exception e) {
					// An exception anywhere in the block is reported as SUCCESS with the
					// exception's message.
					LogUtils.myLog_i(
							"S73异常:" + e.getMessage(), "smspay", "smsSdkLog");
					paycallback.SmsResult(SUCCESS, e.getMessage());
					uploadLog();
				}
			}
		}

	}

	/**
	 * Landscape first dialog: ENSURE opens the second dialog, CANCEL and OTHERPAY are reported
	 * directly; no timer or receiver exists yet, so nothing needs undoing.
	 */
	class SmsOneListener implements SmsEnsureOneDialog.SmsOneSureListener {

		@Override
		public void OneSure(int result) {
			if (result == PSmsEnsureOneDialog.ENSURE) {
				LogUtils.myLog_i("S21:展示第二次支付确认界面",
						"smspay", "smsSdkLog");
				new SmsEnSureDialog(context, payName, payAmount, confirmTitle,
						confirmContent, confirmHint,
						new SMSResultListener()).show();
			} else if (result == PSmsEnsureOneDialog.CANCEL) {
				try {
					LogUtils.myLog_i("S22:用户取消支付",
							"smspay", "smsSdkLog");
					paycallback.SmsResult(CANCEL, "用户取消支付");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(result == PSmsEnsureOneDialog.OTHERPAY) {
			    try {
                    LogUtils.myLog_i("S22:第三方支付",
                            "smspay", "smsSdkLog");
                    paycallback.SmsResult(OTHERPAY, "第三方支付");
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}

		}

	}
	
	/**
	 * Portrait counterpart of SmsOneListener, opening PSmsEnSureDialog on ENSURE.
	 */
	class PSmsOneListener implements PSmsEnsureOneDialog.PSmsOneSureListener {

		@Override
		public void OneSure(int result) {
			if (result == PSmsEnsureOneDialog.ENSURE) {
				LogUtils.myLog_i("S21:展示第二次支付确认界面",
						"smspay", "smsSdkLog");
				new PSmsEnSureDialog(context, payName, payAmount, confirmTitle,
						confirmContent, confirmHint,
						new PSMSResultListener()).show();
			} else if (result == PSmsEnsureOneDialog.CANCEL) {
				try {
					LogUtils.myLog_i("S22:用户取消支付",
							"smspay", "smsSdkLog");
					paycallback.SmsResult(CANCEL, "用户取消支付");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(result == PSmsEnsureOneDialog.OTHERPAY){
			      try {
	                    LogUtils.myLog_i("S22:第三方支付",
	                            "smspay", "smsSdkLog");
	                    paycallback.SmsResult(OTHERPAY, "第三方支付");
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
			}

		}

	}

	/**
	 * 10s倒计时
	 */
	private SmsResultCountDown countTimer;
	/**
	 * Set by setPhoneMessage; sms() passes it to LogNet and writes it to the log.
	 */
	private String phoneMessage;

	class SmsResultCountDown extends CountDownTimer {

		public SmsResultCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// If 10 seconds pass with no matching broadcast, unregisters the receiver and reports
			// SUCCESS with a timeout message.
			try {
				context.unregisterReceiver(smsReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtils.myLog_i("S62:超时未收到回调，返回成功消息",
					"smspay", "smsSdkLog");
			LogUtils.myLog_i("S62:超时发送道具", "smspay",
					"smsSdkLog");
			paycallback.SmsResult(SUCCESS, "超时未收到回调");
			uploadLog();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Logs the remaining milliseconds on each tick.
			LogUtils.myLog_i(millisUntilFinished + "", "smspay",
					"smsSdkLog");
		}

	}

	private static final int MAX_LOG_COUNT = 10;

	private void uploadLog() {
		// Marks the log as pending before trying, so when no network is available the flag stays
		// set and uploadStartupLogs retries at the next sms().
		LogUtils.setUpdateLog(context, true);
		if (LogNet.isNetWorkAvaible(context)) {
			Log.v("smspay", "update log now");

			LogNet.getInstance().UpdateHttpLog(
					"http://logs.example/log-app/sendLog",
					LogUtils.GetTotalFilePath("smsSdkLog.txt"), context);
		}
	}

	public void setPhoneMessage(String string) {
		this.phoneMessage = string;
	}

	/**
	 * When a network is available, sends the first-use message if getFirstUseSdk is true, then
	 * sends the pending log if getUpdateLog is true.
	 */
	private void uploadStartupLogs() {
		if (LogNet.isNetWorkAvaible(context)) {

			if (LogUtils.getFirstUseSdk(context)) {
				Log.v("smspay", "update usermessage now");

				LogNet.getInstance().UpdateHttpMessage(
						"http://logs.example/log-app/sendLog", "",
						context);
			}
		}

		if (LogUtils.getUpdateLog(context)) {
			if (LogNet.isNetWorkAvaible(context)) {

				Log.v("smspay", "upload lasttime log");

				LogNet.getInstance().UpdateHttpLog(
						"http://logs.example/log-app/sendLog",
						LogUtils.GetTotalFilePath("smsSdkLog.txt"), context);
			}
		}
	}

}
