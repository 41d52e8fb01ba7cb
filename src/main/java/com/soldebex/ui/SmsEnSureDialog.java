/*
 * Adds no behaviour: the constructor passes every argument straight to PSmsEnSureDialog, and the
 * listener type only narrows PSmsEnSureResultListener so callers can name their own type.
 */
package com.soldebex.ui;

import android.content.Context;

/**
 * 横屏的第二次支付确认框, the landscape twin of PSmsEnSureDialog.
 */
public class SmsEnSureDialog extends PSmsEnSureDialog {

	public interface SmsEnSureResultListener extends PSmsEnSureResultListener {
	}

	public SmsEnSureDialog(Context context, String providerName, String serviceNumber,
			String itemName, String orderName, String fee,
			SmsEnSureResultListener resultListener) {
		super(context, providerName, serviceNumber, itemName, orderName, fee, resultListener);
	}
}
