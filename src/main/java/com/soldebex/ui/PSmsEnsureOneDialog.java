/*
 * Builds the whole confirmation dialog in code: a title bar with a close button, three lines for
 * item, fee and service number, and one or two buttons depending on whether MultiModePay supports
 * another payment. Every way out goes through report, which calls the listener before dismissing.
 * All sizes come from DensityUtil, which the constructor primes before building the layout.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivik.MultimodeBilling.tools.DensityUtil;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;

import java.io.IOException;

/**
 * 第一次支付确认框: shows the item, the price and the service number. The listener gets ENSURE,
 * CANCEL (close button or Back) or OTHERPAY, and each report dismisses the dialog. The context
 * must be an Activity.
 */
public class PSmsEnsureOneDialog extends Dialog {

	public static final int ENSURE = 1;
	public static final int CANCEL = 2;
	public static final int OTHERPAY = 5;

	private Context myContext;
	private PSmsOneSureListener listener;

	public interface PSmsOneSureListener {
		public void OneSure(int num);
	}

	/**
	 * @param orderName 购买的道具
	 * @param fee 金额(元)
	 * @param serviceNumber 客服电话
	 */
	public PSmsEnsureOneDialog(Context context, String orderName, String fee,
			String serviceNumber, PSmsOneSureListener listener) {
		super(context, android.R.style.Theme_Dialog);
		myContext = context;
		this.listener = listener;
		// Sets DensityUtil's static scale from this context; without it the dip2px calls in
		// buildLayout would use the default density of 1.
		new DensityUtil(myContext);
		buildLayout(orderName, fee, serviceNumber);
	}

	private void buildLayout(String orderName, String fee, String serviceNumber) {
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DensityUtil.dip2px(3);
		int smallPadding = DensityUtil.dip2px(5);
		int bodyPadding = DensityUtil.dip2px(15);
		int sizeHead = DensityUtil.dip2px(30);
		int heightHead = DensityUtil.dip2px(40);
		int heightButton = DensityUtil.dip2px(50);

		WindowManager.LayoutParams l = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) myContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width;
		// Any requested orientation other than SCREEN_ORIENTATION_LANDSCAPE, including unspecified
		// or sensor, gets 90% of the screen width; landscape gets 60%. For example, a 720 px width
		// gives 648 px in portrait and 432 px in landscape.
		if (((Activity) myContext).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			width = (int) (dm.widthPixels * 0.9);
		} else {
			width = (int) (dm.widthPixels * 0.6);
		}
		// The window background is built from a zero-alpha colour, so mainLayout's grey background
		// is what shows.
		getWindow().setBackgroundDrawable(
				PhoneInfoTools.GetCorner(0.1f, Color.argb(0x00, 0xFF, 0xFF, 0xFF)));

		LinearLayout mainLayout = new LinearLayout(myContext);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundDrawable(PhoneInfoTools.GetCorner(10f, Color.rgb(240, 240, 240)));

		// 顶部
		RelativeLayout headLayout = new RelativeLayout(myContext);
		headLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, heightHead));
		headLayout.setPadding(0, padding, smallPadding, padding);
		PhoneInfoTools.toCornerTop(headLayout, 10);
		RelativeLayout.LayoutParams headTextParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView headText = new TextView(myContext);
		headText.setText("支付确认");
		headText.setTextColor(Color.WHITE);
		headText.setLayoutParams(headTextParams);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(sizeHead, sizeHead);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		Button close = new Button(myContext);
		// If the close image is missing from assets, the stack trace is printed and the button
		// keeps its default background; it stays clickable.
		try {
			close.setBackgroundDrawable(Drawable.createFromStream(
					myContext.getAssets().open("exit_close.png"), "exit_close.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		close.setLayoutParams(closeParams);
		headLayout.addView(headText);
		headLayout.addView(close);

		// 内容
		LinearLayout bodyLayout = new LinearLayout(myContext);
		bodyLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setPadding(bodyPadding, bodyPadding, bodyPadding, bodyPadding);
		bodyLayout.addView(bodyText("您即将购买：" + orderName));
		bodyLayout.addView(bodyText("共需支付话费：" + fee + "元"));
		bodyLayout.addView(bodyText("客服电话：" + serviceNumber));

		// 按钮
		LinearLayout buttonLayout = new LinearLayout(myContext);
		buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setPadding(0, 0, 0, bodyPadding);
		// Each button is two fifths of the dialog width: 648 px gives 1296 / 5 = 259 px with
		// integer division.
		buttonLayout.addView(reportButton("确定", ENSURE, width * 2 / 5, heightButton));
		// Without support for another payment, the only ways out are confirm, close and Back.
		if (MultiModePay.getInstance().isSupportOtherPay()) {
			buttonLayout.addView(reportButton("其他支付方式", OTHERPAY, width * 2 / 5, heightButton));
		}

		mainLayout.addView(headLayout);
		mainLayout.addView(bodyLayout);
		mainLayout.addView(buttonLayout);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report(CANCEL);
			}
		});
		setContentView(mainLayout);
		// Writes the computed width back into the window attributes fetched at the start.
		l.width = width;
		getWindow().setAttributes(l);
		// Outside touches do not dismiss the dialog, so it only ends through report and the
		// listener always hears a result.
		setCanceledOnTouchOutside(false);
	}

	private TextView bodyText(String text) {
		TextView textView = new TextView(myContext);
		textView.setText(text);
		textView.setTextColor(Color.BLACK);
		textView.setPadding(0, DensityUtil.dip2px(3), 0, DensityUtil.dip2px(3));
		return textView;
	}

	private Button reportButton(String text, final int result, int width, int height) {
		Button button = new Button(myContext);
		button.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the clicked button stops a quick second tap from reporting the same
				// result again before the dismiss takes effect.
				v.setClickable(false);
				report(result);
			}
		});
		return button;
	}

	private void report(int result) {
		// The listener runs while the dialog is still showing. A null listener throws here, before
		// dismiss is reached.
		listener.OneSure(result);
		dismiss();
	}

	/**
	 * Back reports CANCEL once; a held key's repeats do not report again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			report(CANCEL);
		}
		// Returns true for every key, so no key press reaches the default Dialog handling; Back
		// never cancels through the framework.
		return true;
	}
}
