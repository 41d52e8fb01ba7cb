/*
 * Hands out one lazily created instance whose getters each return a constant string, so every
 * payload built from it carries the same command, fee type and CP parameter.
 */
package com.ixrivik.MultimodeBilling.tools;

/**
 * The fixed parts of the payment SMS that MultiModePay.buildPayload puts around the cpId, product
 * id and fid.
 */
public class Utilities {

	private static Utilities instance;

	public static Utilities getInstances() {
		if (instance == null)
			instance = new Utilities();
		return instance;
	}

	/**
	 * 短信指令
	 */
	public String getCommand() {
		return "UNIPAY";
	}

	/**
	 * 计费类型
	 */
	public String getFeetype() {
		return "01";
	}

	/**
	 * CP透传参数
	 */
	public String getCpparam() {
		return "0000000000000000";
	}
}
