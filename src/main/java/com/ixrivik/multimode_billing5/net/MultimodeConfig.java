/*
 * Holds process-wide static billing settings and the table of result codes with their messages.
 * Other code writes the identifiers through the setters and reads them back anywhere, so every
 * caller shares one copy. Codes are grouped by hundreds: 1xx missing parameters, 2xx app
 * configuration, 3xx network, 4xx result checks and 5xx user or SMS problems, plus 0 for success
 * and 999 for a server-side failure. Messages exist only after initMessage has filled the map.
 */
package com.ixrivik.multimode_billing5.net;

import java.util.HashMap;

public class MultimodeConfig {

	/**
	 * All string settings start empty rather than null, so getters return "" until they are set.
	 */
	private static String cpId = "";
	private static String appId = "";
	private static String  consumeCode = "";
	private static String  fid = "";
	private static String  imsi = "";
	/**
	 * Stays false until setNeedSave is called.
	 */
	private static boolean needSave = false;
	private static String passwd="";
	private static String fidsms ="";
	private static String authentime="";
	private static String hmac = "";
	private static String key = "";

	/**
	 * 请求成功
	 * */
	public static final int SUCCESS = 0;

	/**
	 * 请求失败
	 * */
	public static final int FAIL = 999;

	/**
	 * 参数异常 - cpId 问题
	 * */
	public static final int NO_CPID = 101;

	/**
	 * 参数异常 - appId 问题
	 * */
	public static final int NO_APPID = 102;

	/**
	 * 参数异常 - fid 问题
	 * */
	public static final int NO_FID = 103;

	/**
	 * 参数异常 - ConsumCode 问题
	 * */
	public static final int NO_CONSUMECODE = 104;

	/**
	 * 参数异常 - imsi 问题
	 * */
	public static final int NO_IMSI = 105;

	/**
	 * 参数异常
	 * 
	 * */
	public static final int NO_DATA = 106;

	/**
	 * 软件配置异常 - appId
	 * */
	public static final int ERROR_SOFT_APPIDMISS = 201;

	/**
	 * 软件配置异常 - 配置权限android.permission.READ_PHONE_STATE
	 * */
	public static final int ERROR_SOFT_PERMISSION_PHONESTATE = 202;

	/**
	 * 软件配置异常 - 配置权限android.permission.INTERNET
	 * */
	public static final int ERROR_SOFT_PERMISSION_INTENT = 203;

	/**
	 * 软件配置异常 - 配置权限android.permission.ACCESS_NETWORK_STATE
	 * */
	public static final int ERROR_SOFT_PERMISSION_NETWORK_STATE = 204;

	/**
	 * 网络异常 - 超时
	 * */
	public static final int ERROR_NET_TIMEOUT = 301;

	/**
	 * 网络异常 - 拒绝服务
	 * */
	public static final int ERROR_NET_COPYRIGHT_DENIED = 302;

	/**
	 * 网络异常
	 * */
	public static final int INTERNET_FAIL = 303;

	/**
	 * 空异常 
	 * */
	public static final int NULLPOINT_FAIL = 304;
	
	/**
	 * 网络连接超时 
	 * */
	public static final int SOCKET_TIME_OUT = 305;
	
	/**
	 * 沃帐号登录失败
	 * */
	public static final int ERROR_RESULT_FAILD = 401;

	/**
	 * 支付宝校验失败
	 * */
	public static final int ERROR_CHECK_RESULT = 402;

	/**
	 * 用户取消操作
	 * */
	public static final int ERROR_CONNECT_CANCEL = 501;

	/**
	 * 发送指令过长
	 * */
	public static final int ERROR_SMS_TOO_LONG = 502;

	/**
	 * Fixed value returned by getAuthKeyStr. Unlike the other settings, it has no setter.
	 */
	public static final String authKeyStr = "YOUR_AUTH_KEY";
	/**
	 * Public and mutable so it can be repointed. It ends in "?" because HttpNet appends GET
	 * parameters directly after it.
	 */
	public static String URL = "http://203.0.113.10:9008/servicedata.do?";
 
	/**
	 * Empty until initMessage runs. Because it is public and non-final, any code can replace or
	 * edit it.
	 */
	public static HashMap<Integer, String> map = new HashMap<Integer, String>();

	/**
	 * 根据错误码获取错误消息
	 * */
	public static String getErrorMsgByCode(Integer errorCode) {
		// The map is created at declaration, so the fallback text is returned only if some code
		// has set map to null. An unregistered code such as 501, or any code asked for before
		// initMessage, gives null instead.
		if (null != map) {
			return map.get(errorCode);
		}
		return "未知错误";
	}

	/**
	 * 初始化提示语
	 * */
	public static void initMessage() {
		// Each put overwrites any earlier entry for the same code, so calling initMessage more
		// than once gives the same table. ERROR_CONNECT_CANCEL gets no message here.
		map.put(SUCCESS, "版权校验成功");
		map.put(NO_CPID, "请配置cpId");
		map.put(NO_APPID, "请配置AppId");
		map.put(NO_FID, "请配置fid");
		map.put(NO_CONSUMECODE, "计费点ID为空");
		map.put(NO_IMSI, "未获取到IMSI");
		map.put(NO_DATA, "参数异常");
		map.put(ERROR_SOFT_APPIDMISS, "需要配置应用ID");
		map.put(ERROR_SOFT_PERMISSION_PHONESTATE,
				"需要配置android.permission.READ_PHONE_STATE权限");
		map.put(ERROR_SOFT_PERMISSION_INTENT,
				"需要配置android.permission.INTERNET权限");
		map.put(ERROR_SOFT_PERMISSION_NETWORK_STATE,
				"需要配置android.permission.ACCESS_NETWORK_STATE权限");
		map.put(ERROR_NET_TIMEOUT, "网络超时");
		map.put(ERROR_NET_COPYRIGHT_DENIED, "联网成功，但版权校验非法");
		map.put(FAIL, "服务端校验失败");
		map.put(INTERNET_FAIL, "网络异常,请检查网络");
		map.put(NULLPOINT_FAIL, "空异常");
		// SOCKET_TIME_OUT and INTERNET_FAIL are the codes AsyncMultimode sends to its handler, so
		// these two texts describe its HTTP failures.
		map.put(SOCKET_TIME_OUT,"网络连接超时");
		map.put(ERROR_RESULT_FAILD, "沃帐号登录失败");
		map.put(ERROR_CHECK_RESULT, "支付宝验签失败");
		map.put(ERROR_SMS_TOO_LONG, "发送指令过长");
	}
 	/**
	 * 密码
	 */
	public static String getPasswd() {
		return passwd;
	}
	
	/**
	 * 密码
	 */
	public static void setPasswd(String passwd) {
		MultimodeConfig.passwd = passwd;
	}
	
	/**
	 * 服务端验证时标签
	 */
	public static String getAuthentime() {
		return authentime;
	}

	/**
	 * 服务端验证时标签
	 */
	public static void setAuthentime(String authentime) {
		MultimodeConfig.authentime = authentime;
	}
	
	/**
	 * 是否需要保存
	 */
	public static boolean isNeedSave() {
		return needSave;
	}

	/**
	 * 是否需要保存
	 */
	public static void setNeedSave(boolean needSave) {
		MultimodeConfig.needSave = needSave;
	}
	
	/**
	 * key值
	*/
	public static String getKey() {
		return key;
	}

	/**
	 * key值
	 */
	public static void setKey(String key) {
		MultimodeConfig.key = key;
	}
	
	/**
	 *  得到计费点的cpId
	*/
	public static String getCpId() {
		return cpId;
	}

	/**
	 * 计费点的cpId
	 */
	public static void setCpId(String cpId) {
		MultimodeConfig.cpId = cpId;
	}
	
	/**
	 *  得到计费点的appId
	*/
	public static String getAppId() {
		return appId;
	}

	/**
	 * 计费点的appId
	 */
	public static void setAppId(String appId) {
		MultimodeConfig.appId = appId;
	}
	
	/**
	 *  得到计费点的ConsumeCode
	*/
	public static String getConsumeCode() {
		return consumeCode;
	}

	/**
	 * 计费点的ConsumeCode
	 */
	public static void setConsumeCode(String consumeCode) {
		MultimodeConfig.consumeCode = consumeCode;
	}
	
	/**
	 *  得到计费点的fid
	*/
	public static String getFid() {
		return fid;
	}

	/**
	 * 计费点的fid
	 */
	public static void setFid(String fid) {
		MultimodeConfig.fid = fid;
	}
	
	/**
	 * 计费点的fidsms
	 */
	public static String getFidsms() {
		return fidsms;
	}

	/**
	 * 计费点的fidsms
	 */
	public static void setFidsms(String fidsms) {
		MultimodeConfig.fidsms = fidsms;
	}
	
	/**
	 *  得到计费点的imsi
	*/
	public static String getImsi() {
		return imsi;
	}

	/**
	 * 计费点的imsi
	 */
	public static void setImsi(String imsi) {
		MultimodeConfig.imsi = imsi;
	}
	
	/**
	 * 授权时候的hmac加密值
	 */
	public static String getHmac() {
		return hmac;
	}

	/**
	 * Stores the value as given, with no check for null or empty, and getHmac returns exactly this
	 * reference.
	 */
	public static void setHmac(String hmac) {
		MultimodeConfig.hmac = hmac;
	}
	
	/**
	 * 授权时候的hmac加密值固定前缀
	 */
	public static String getAuthKeyStr() {
		// Returns the constant authKeyStr, so every call gives the same value.
		return authKeyStr;
	}

}
