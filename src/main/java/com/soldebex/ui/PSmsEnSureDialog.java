/*
 * Builds a full-window purchase confirmation dialog entirely in code, listing the order, fee,
 * item, provider and service number above OK and Cancel buttons. The constructor stores the
 * strings and builds the whole view tree once; nothing is rebuilt afterwards. Each exit path
 * reports one result code to the PSmsEnSureResultListener and then dismisses: OK reports SEND_SMS,
 * while Cancel or the first Back press reports CANCEL_SMS. The two operator logos come from assets
 * through getBitMapDrawable, which buffers the asset with readInputStream and downsamples tall
 * images.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrivik.MultimodeBilling.tools.DensityUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PSmsEnSureDialog extends Dialog {

	/**
	 * Must be non-null: buildLayout calls length() on it to place the colour spans. A null in the
	 * other text fields is only concatenated and shows as the text "null".
	 */
	private String fee;
	private String orderName;
	private String serviceNumber;
	private String itemName;
	private String providerName;
	/**
	 * Result codes passed to PSmsEnSureResultListener.SmsResult: SEND_SMS for OK, CANCEL_SMS for
	 * Cancel or Back.
	 */
	public static final int SEND_SMS = 1;
	public static final int CANCEL_SMS = 2;
	private Context context;
	/**
	 * Called without a null check from both buttons and from the Back key, so it must be non-null.
	 */
	private PSmsEnSureResultListener resultListener;
	private DensityUtil densityUtil;

	public interface PSmsEnSureResultListener {
		public void SmsResult(int result);
	}

	public PSmsEnSureDialog(Context context, String providerName,
			String serviceNumber, String itemName, String orderName,
			String fee, PSmsEnSureResultListener resultListener) {
		// Uses the base android.R.style.Theme rather than a dialog theme, so the dialog is not
		// shown as a small floating box.
		super(context, android.R.style.Theme);
		// The context is cast to Activity here and again in buildLayout, so an Activity must be
		// passed or construction throws ClassCastException.
		setOwnerActivity((Activity) context);
		this.context = context;
		this.providerName = providerName;
		this.serviceNumber = serviceNumber;
		this.itemName = itemName;
		this.orderName = orderName;
		this.fee = fee;
		this.resultListener = resultListener;
		densityUtil = new DensityUtil(this.context);
		buildLayout();
	}

	/**
	 * Reads the display size in pixels for the current orientation, so width and height swap when
	 * the device is rotated.
	 */
	public int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Matches exact pixel sizes in either orientation to a mode number; several sizes share a
	 * mode, so 480x800 and 540x960 both give 2. Any size not listed, such as 1080x1920, falls
	 * through to 3.
	 */
	public int getMode(int sw, int sh) {

		if ((sw == 320 && sh == 480) || (sw == 480 && sh == 320))
			return 1;
		else if ((sw == 480 && sh == 800) || (sw == 800 && sh == 480))
			return 2;
		else if ((sw == 540 && sh == 960) || (sw == 960 && sh == 540))
			return 2;
		else if ((sw == 640 && sh == 960) || (sw == 960 && sh == 640))
			return 4;
		else if ((sw == 720 && sh == 1280) || (sw == 1280 && sh == 720))
			return 5;
		else if ((sw == 800 && sh == 1280) || (sw == 1280 && sh == 800))
			return 5;
		else if ((sw == 768 && sh == 1280) || (sw == 1280 && sh == 768))
			return 5;
		else if ((sw == 1080 && sh == 1776) || (sw == 1776 && sh == 1080))
			return 6;
		else
			return 3;
	}

	private void buildLayout() {
		// The no-title feature has to be requested before setContentView at the end of this
		// method, because Android rejects feature requests once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// 获取屏幕分辨率
		int screenWidth = getScreenWidth((Activity) context);
		int screenHeight = getScreenHeight((Activity) context);

		getMode(screenWidth, screenHeight);

		// define size
		int viewDivHeight = DensityUtil.dip2px(1f);
		int padding = DensityUtil.dip2px(8);
		int padding15 = DensityUtil.dip2px(15);
		int padding10 = DensityUtil.dip2px(10);

		int marginTop = DensityUtil.dip2px(40f);
		int logoHeight = DensityUtil.dip2px(90);
		int marginBottom = DensityUtil.dip2px(20f);

	
		// Root layout
		ScrollView rootLayout = new ScrollView(context);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		rootLayout.setBackgroundColor(Color.WHITE);
		
		LinearLayout rootLayoutItem = new LinearLayout(context);
		rootLayoutItem.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		rootLayoutItem.setOrientation(LinearLayout.VERTICAL);
		rootLayoutItem.setBackgroundColor(Color.WHITE);

		// Middle layout
		LinearLayout middleLayout = new LinearLayout(context);
		middleLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		middleLayout.setOrientation(LinearLayout.VERTICAL);
		// The light grey background and padding around the white child layouts form a grey frame
		// around the details block.
		middleLayout.setBackgroundColor(Color.LTGRAY);
		middleLayout.setPadding(padding, padding15, padding, padding);

		/**
		 * 游戏<br>
		 * 
		 * 金额<br>
		 * 名称<br>
		 * 提供商<br>
		 * 客服电话<br>
		 */
		LinearLayout gameLayout = new LinearLayout(context);
		gameLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gameLayout.setOrientation(LinearLayout.VERTICAL);
		gameLayout.setBackgroundColor(Color.WHITE);

		/**
		 * 订单名称:
		 */
		TextView order_name = new TextView(context);
		order_name.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The prefix is coloured grey and the rest black. With orderName "AB", the 6-char prefix
		// gives grey 0-6 and black 6-8.
		SpannableString order_nameText = new SpannableString("您即将购买："
				+ orderName);
		order_nameText.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
				"您即将购买：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		order_nameText.setSpan(new ForegroundColorSpan(Color.BLACK),
				"您即将购买：".length(), order_nameText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		order_name.setText(order_nameText);
		order_name.setPadding(padding, padding, 0, padding);
		order_name.setSingleLine();

		// 分割线
		View view_div1 = new View(context);
		view_div1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, viewDivHeight));
		view_div1.setBackgroundColor(Color.GRAY);

		/**
		 * 金额:
		 */
		TextView fee = new TextView(context);
		fee.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Three spans split the text by length: a grey 7-char prefix, the fee in red, and the
		// trailing unit in black. For fee "6" the text has 9 chars, giving grey 0-7, red 7-8 and
		// black 8-9.
		SpannableString realMoneyText = new SpannableString("共需支付话费："
				+ this.fee + "元");
		realMoneyText.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
				"共需支付话费:".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Both span ends depend on this.fee.length(), so the red span covers exactly the fee
		// digits.
		realMoneyText.setSpan(new ForegroundColorSpan(Color.RED),
				"共需支付话费:".length(), "共需支付话费:".length() + this.fee.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		realMoneyText.setSpan(new ForegroundColorSpan(Color.BLACK),
				"共需支付话费:".length() + this.fee.length(),
				realMoneyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fee.setText(realMoneyText);
		fee.setPadding(padding, padding, 0, padding);
		fee.setSingleLine();

		// 分割线
		View view_div2 = new View(context);
		view_div2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, viewDivHeight));
		view_div2.setBackgroundColor(Color.GRAY);

		/**
		 * 名称:
		 */
		TextView item_Name = new TextView(context);
		item_Name.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The same two-colour pattern as the order line: a grey label prefix and the item name in
		// black.
		SpannableString item_NameText = new SpannableString("游戏名称："
				+ this.itemName);
		item_NameText.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
				"游戏名称：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		item_NameText.setSpan(new ForegroundColorSpan(Color.BLACK),
				"游戏名称：".length(), item_NameText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		item_Name.setText(item_NameText);
		item_Name.setPadding(padding, padding, 0, padding);
		item_Name.setSingleLine();

		// 分割线
		View view_div3 = new View(context);
		view_div3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, viewDivHeight));
		view_div3.setBackgroundColor(Color.GRAY);

		/**
		 * 提供商:
		 */
		TextView provider = new TextView(context);
		provider.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// A grey label prefix is followed by the provider name in black; the single-line setting
		// below keeps long names on one line.
		SpannableString providerText = new SpannableString("游戏提供商："
				+ this.providerName);
		providerText.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
				"游戏提供商：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		providerText.setSpan(new ForegroundColorSpan(Color.BLACK),
				"游戏提供商：".length(), providerText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		provider.setText(providerText);
		provider.setPadding(padding, padding, 0, padding);
		provider.setSingleLine();

		// 分割线
		View view_div4 = new View(context);
		view_div4.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, viewDivHeight));
		view_div4.setBackgroundColor(Color.GRAY);

		/**
		 * customerService_phone: 客服电话
		 */
		TextView customerService_phone = new TextView(context);
		customerService_phone.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The service number is shown as plain text after a grey label prefix.
		SpannableString customerService_phoneText = new SpannableString(
				"客服电话：" + this.serviceNumber);
		customerService_phoneText.setSpan(new ForegroundColorSpan(Color.GRAY),
				0, "客服电话：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		customerService_phoneText.setSpan(new ForegroundColorSpan(Color.BLACK),
				"客服电话：".length(), customerService_phoneText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		customerService_phone.setText(customerService_phoneText);
		customerService_phone.setPadding(padding, padding, 0,
				padding);
		customerService_phone.setSingleLine();

		// 分割线
		View view_div6 = new View(context);
		view_div6.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, padding));
		view_div6.setBackgroundColor(Color.LTGRAY);

		/**
		 * 详细话费说明
		 */
		LinearLayout detailFeeLayout = new LinearLayout(context);
		detailFeeLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		detailFeeLayout.setOrientation(LinearLayout.VERTICAL);
		detailFeeLayout.setBackgroundColor(Color.WHITE);

		TextView detailFee = new TextView(context);
		detailFee.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		detailFee.setText("请点击《确定》发送短信确认购买\n（本次支付不含通信费）");
		detailFee.setTextColor(Color.BLACK);
		detailFee.setPadding(padding, padding10, 0, padding);
		// Centering the gravity in a full-width view centres both lines of the two-line message.
		detailFee.setGravity(Gravity.CENTER_HORIZONTAL);

		// Rows are added in display order, with a divider between each pair and none after the
		// last row.
		gameLayout.addView(order_name);
		gameLayout.addView(view_div1);
		gameLayout.addView(fee);
		gameLayout.addView(view_div2);
		gameLayout.addView(item_Name);
		gameLayout.addView(view_div3);
		gameLayout.addView(provider);
		gameLayout.addView(view_div4);
		gameLayout.addView(customerService_phone);

		detailFeeLayout.addView(detailFee);

		// The buttons sit side by side and are centred horizontally, with a top gap separating
		// them from the message.
		LinearLayout bottomLayout = new LinearLayout(context);
		bottomLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		bottomLayout.setPadding(0, padding15, 0, 0);

		Button ok = new Button(context);
		ok.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ok.setText("  确定  ");

		View view_div8 = new View(context);
		// A padding15-wide light-grey spacer separates OK and Cancel and blends with the
		// surrounding frame colour.
		view_div8.setLayoutParams(new ViewGroup.LayoutParams(padding15,
				ViewGroup.LayoutParams.FILL_PARENT));
		view_div8.setBackgroundColor(Color.LTGRAY);

		Button cancel = new Button(context);
		cancel.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		cancel.setText("  取消  ");

		bottomLayout.addView(ok);
		bottomLayout.addView(view_div8);
		bottomLayout.addView(cancel);

		middleLayout.addView(gameLayout);
		middleLayout.addView(view_div6);
		middleLayout.addView(detailFeeLayout);
		middleLayout.addView(bottomLayout);

		/** operator layout */

		LinearLayout operatorLayout = new LinearLayout(context);
		operatorLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		operatorLayout.setOrientation(LinearLayout.VERTICAL);
		operatorLayout.setPadding(padding, marginTop, padding, padding);
		operatorLayout.setGravity(Gravity.CENTER);
		operatorLayout.setBackgroundColor(Color.WHITE);

		LinearLayout logoRowLayout = new LinearLayout(context);
		logoRowLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		logoRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		logoRowLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout unicomLogoLayout = new LinearLayout(context);
		unicomLogoLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		unicomLogoLayout.setOrientation(LinearLayout.VERTICAL);
		unicomLogoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		unicomLogoLayout.setPadding(0, 0, padding, 0);

		ImageView unicomLogo = new ImageView(context);
		unicomLogo.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, logoHeight));
		// getBitMapDrawable returns null if the asset cannot be opened, and that null is passed
		// straight to the ImageView.
		unicomLogo.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
		// The height is fixed at logoHeight and the width wraps, so with adjustViewBounds the
		// image keeps its aspect ratio.
		unicomLogo.setAdjustViewBounds(true);

		unicomLogoLayout.addView(unicomLogo);

		// div
		View logoDivider = new View(context);
		// A vertical divider viewDivHeight wide and as tall as the logos, placed between the two
		// logo columns.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				viewDivHeight, logoHeight);

		logoDivider.setLayoutParams(layoutParams);

		logoDivider.setBackgroundColor(Color.LTGRAY);
		logoDivider.setPadding(padding, 0, padding, 0);

		LinearLayout woStoreLogoLayout = new LinearLayout(context);
		woStoreLogoLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		woStoreLogoLayout.setOrientation(LinearLayout.VERTICAL);
		woStoreLogoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		woStoreLogoLayout.setPadding(padding, 0, 0, 0);
		
		ImageView woStoreLogo = new ImageView(context);
		woStoreLogo.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, logoHeight));
		woStoreLogo.setAdjustViewBounds(true);
		// The second logo uses the same fixed height and aspect-preserving bounds as the first, so
		// both logos line up in the row.
		woStoreLogo.setImageBitmap(getBitMapDrawable("wostore_logo.png"));

		woStoreLogoLayout.addView(woStoreLogo);

		logoRowLayout.addView(unicomLogoLayout);
		logoRowLayout.addView(logoDivider);
		logoRowLayout.addView(woStoreLogoLayout);

		LinearLayout operatorNameLayout = new LinearLayout(context);
		operatorNameLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		operatorNameLayout.setOrientation(LinearLayout.VERTICAL);
		operatorNameLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView operatorChineseName = new TextView(context);
		operatorChineseName.setPadding(0, padding, 0, 0);
		operatorChineseName.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		operatorChineseName.setText("中国联通");
		operatorChineseName.setTextColor(Color.BLACK);
		operatorChineseName.setTextSize(22);

		TextView operatorEnglishName = new TextView(context);
		operatorEnglishName.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		operatorEnglishName.setText("China Unicom");
		operatorEnglishName.setTextColor(Color.BLACK);
		operatorEnglishName.setTextSize(13);

		operatorNameLayout.addView(operatorChineseName);
		operatorNameLayout.addView(operatorEnglishName);

		operatorLayout.addView(logoRowLayout);
		operatorLayout.addView(operatorNameLayout);

		// service layout
		LinearLayout serviceLayout = new LinearLayout(context);
		serviceLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// The top padding pushes the version label away from the operator block, and the right
		// padding keeps it off the screen edge.
		serviceLayout.setPadding(0, marginBottom, padding15, 0);

		TextView version = new TextView(context);
		version.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		String versionName = "V1.0.5";
		version.setText(versionName);
		// Right and bottom gravity places the fixed version text in the lower-right corner of its
		// full-width row.
		version.setGravity(Gravity.RIGHT | Gravity.BOTTOM);

		serviceLayout.addView(version);

		rootLayoutItem.addView(middleLayout);
		rootLayoutItem.addView(operatorLayout);
		rootLayoutItem.addView(serviceLayout);
		rootLayout.addView(rootLayoutItem);

		// The finished tree is installed only after the no-title request made at the start of
		// buildLayout.
		setContentView(rootLayout);

		// Listeners are attached after setContentView. The views are already built, so the order
		// only matters in that both buttons must exist first.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Disabling clicks before the callback stops further taps on OK from reaching this
				// listener while the result is handled and the dialog closes.
				v.setClickable(false);
				resultListener.SmsResult(SEND_SMS);
				dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel reports CANCEL_SMS and closes the dialog, the same as a first Back press.
				resultListener.SmsResult(CANCEL_SMS);
				dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			resultListener.SmsResult(CANCEL_SMS);
			dismiss();
		}
		
		return false;
	}

	/**
	 * Reads the whole asset into memory so it can be decoded twice: once for bounds and once for
	 * pixels. The result is null if the asset cannot be opened.
	 */
	public Bitmap getBitMapDrawable(String path) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		int sampleSize;

		try {
			inputStream = context.getAssets().open(path);
			byte[] b = readInputStream(inputStream);

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this call only fills opts.outHeight and returns no
			// bitmap.
			BitmapFactory.decodeByteArray(b, 0, b.length, opts);

			int outH = opts.outHeight;

			opts.inJustDecodeBounds = false;

			// The sample size is the source height divided by 200, truncated and never below 1. A
			// 450-px image gives 2 and is decoded at about half size, while a 150-px image gives
			// 0, which is raised to 1.
			sampleSize = (int) (outH / 200f);
			if (sampleSize <= 0) {
				sampleSize = 1;
			}
			opts.inSampleSize = sampleSize;

			bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, opts);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1. If a read fails,
	 * the bytes gathered so far are returned. The input stream is closed here, not only by the
	 * caller.
	 */
	public byte[] readInputStream(InputStream inStream) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		int len = -1;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The byte array is taken before closing the streams, so a failing close still returns the
		// full data.
		byte[] data = outStream.toByteArray();
		try {
			inStream.close();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;

	}
}
