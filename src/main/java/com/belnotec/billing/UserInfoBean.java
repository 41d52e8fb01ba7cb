/*
 * Captures a snapshot of device and network details at construction time. toString joins them,
 * together with the SDK type and version passed in, into one delimited string. The constructor
 * stores the context first because collectDeviceInfo and its helpers read it. Collection fills
 * fields in a fixed order inside one try block, so the first failing step leaves that field and
 * every later one null. The IMSI field has accessors but no collection step, so it stays null
 * unless set.
 */
package com.belnotec.billing;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.webkit.WebView;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 10L;
    /**
     * 手机设备号-IMEI
     */
	private String imei;

	/**
	 * 手机卡号-IMSI
	 */
	private String imsi;

	/**
	 * 手机Android系统版本
	 */
	private String os;

	/**
	 * 手机型号
	 */
	private String model;

	/**
	 * 手机制造商
	 */
	private String manufacturer;

	/**
	 * UserAgent 包括手机浏览器信息
	 */
	private String userAgent;


	/**
	 * 联网方式
	 */
	private String network;

	/**
	 * 屏幕信息
	 */
	private String screen;
	
	/**
	 * 计费类型 -- 移动 / 联通 /
	 */
	private String sdkType;

	private String sdkVersion;
	
	/**
	 * Marked transient so the context is not serialized with the bean; after deserialization it is
	 * null.
	 */
	private transient Context context;
	
	public UserInfoBean(Context context,String sdkType,String sdkVersion) {
		this.context = context;
		collectDeviceInfo();
		// These run after collection, so both fields are filled even when device collection fails
		// part way.
		setSdkType(sdkType);
		setSdkVersion(sdkVersion);
	}

	/**
	 * 手机设备信息获取
	 */
	private void collectDeviceInfo() {
		try {
			setNetwork(readNetworkType(context));
			// This runs second, so a failure here leaves IMEI, screen and build fields null while
			// network is already set.
			setUA(new WebView(context).getSettings().getUserAgentString());
			setIMEI(readImei(context));
			setScreen(readScreenSize(context));
			setManufacturer(Build.MANUFACTURER);
			setModel(Build.MODEL);
			setOS(Build.VERSION.RELEASE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Imei信息
	 */
	private String readImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 屏幕尺寸获取
	 */
	private String readScreenSize(Context context) {
		if (context instanceof Activity) {
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			// Width and height are joined by an underscore, for example 720_1280; any non-Activity
			// context yields an empty string.
			return display.getWidth() + "_" + display.getHeight();
		}
		return "";
	}

	private String readNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi
		NetworkInfo networkType = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A missing NetworkInfo gives a null state, which activeNetwork treats as inactive.
		State state = networkType != null ? networkType.getState() : null;
		// Wi-Fi is checked before mobile, so a device with both active reports WIFI.
		if (activeNetwork(state)) {
			return "WIFI";
		}
		// 移动网络
		networkType = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		state = networkType != null ? networkType.getState() : null;
		if (activeNetwork(state)) {
			// For an active mobile link the result is the network's extra info rather than a fixed
			// label, and that value may be null.
			return networkType.getExtraInfo();
		}
		return "NONE";
	}

	public static boolean activeNetwork(State state) {
		// CONNECTING counts as active, so a link still being set up already selects its branch.
		return state == State.CONNECTED || state == State.CONNECTING;
	}

	@Override
	public String toString() {
		String symbol = "#UNI_PAY#";
		StringBuilder buffer = new StringBuilder();
		// Ten values are joined by #UNI_PAY# in fixed order, and null fields appear as the text
		// null. For example, an unset IMSI gives ...#UNI_PAY#null#UNI_PAY#... in the second slot.
		buffer.append(imei + symbol).
		append(imsi + symbol).append(manufacturer + symbol).
		append(model + symbol).append(os + symbol).append(userAgent + symbol).
		append(network + symbol).append(screen + symbol).
		append(sdkType + symbol).append(sdkVersion );
		return buffer.toString();
	}

	public String getIMEI() {
		return imei;
	}

	public void setIMEI(String imei) {
		this.imei = imei;
	}

	public String getIMSI() {
		return imsi;
	}

	public void setIMSI(String imsi) {
		this.imsi = imsi;
	}

	public String getOS() {
		return os;
	}

	public void setOS(String os) {
		this.os = os;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getUA() {
		return userAgent;
	}

	public void setUA(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getSdkType() {
		return sdkType;
	}

	public void setSdkType(String sdkType) {
		this.sdkType = sdkType;
	}

    public String getSdkVersion() {  
        return sdkVersion;  
    }  
  
    public void setSdkVersion(String sdkVersion) {  
        this.sdkVersion = sdkVersion;  
    }  
}
