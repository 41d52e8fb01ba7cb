/*
 * Forwards all five arguments unchanged to PSmsEnsureOneDialog, so its layout, buttons and
 * reported results are exactly the parent's.
 */
package com.soldebex.ui;

import android.content.Context;

/**
 * 横屏的第一次支付确认框: PSmsEnsureOneDialog sizes itself by the activity's requested orientation.
 */
public class SmsEnsureOneDialog extends PSmsEnsureOneDialog {

	public interface SmsOneSureListener extends PSmsOneSureListener {
	}

	public SmsEnsureOneDialog(Context context, String orderName, String fee,
			String serviceNumber, SmsOneSureListener listener) {
		super(context, orderName, fee, serviceNumber, listener);
	}
}
