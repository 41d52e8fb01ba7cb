/*
 * Builds, entirely in code, a full-height exit dialog sized from the hosting Activity's screen
 * metrics. It has a title bar with a close button, a row of two logos from assets, and an exit
 * button. The constructor runs buildLayout once, which assembles the nested views, loads asset
 * images and installs the touch handlers, with getBitMapDrawable and readInputStream supplying the
 * downsampled logo bitmaps. The exit button dismisses the dialog and finishes the Activity held in
 * context, while the close button and the back key only dismiss it. The context must be an
 * Activity, because it is cast to one both for display metrics and for finishing.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrivik.MultimodeBilling.tools.DensityUtil;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CuccExitLandscapeDialog extends Dialog {
	public interface SmsOneSureListener {
		void OneSure(int type);
	}
	
	public static final int ENSURE = 0x1;
	public static final int CANCEL = 0x2;
	public static final int OTHERPAY = 0x5;
	/**
	 * Host context. buildLayout and the exit handler cast it to Activity, so setting a
	 * non-Activity through setMyContext makes the exit tap throw ClassCastException.
	 */
	private Context context;
	private DensityUtil density;
	public Context getMyContext() {
		return context;
	}

	public void setMyContext(Context context) {
		this.context = context;
	}

	/**
	 * The whole view tree is built here, so the layout uses the screen metrics at construction
	 * time, not at show time.
	 */
	public CuccExitLandscapeDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		density = new DensityUtil(this.context);
		buildLayout();
	}

	private void buildLayout() {
		// requestWindowFeature has to run before the setContentView call at the end of this
		// method, or the platform throws; it removes the theme's title bar.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int lineThickness = DensityUtil.dip2px(1f);
		int padding = DensityUtil.dip2px(3f);
		int smallPadding = DensityUtil.dip2px(5f);
		int closeButtonSize = DensityUtil.dip2px(30f);
		int titleHeight = DensityUtil.dip2px(40f);
		int logoPadding = DensityUtil.dip2px(10f);
		int buttonHeight = DensityUtil.dip2px(50f);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Dialog width is 80% of screen width, truncated, so a 1280 px wide screen gives 1024 px.
		// The same value goes into the window attributes at the end, so the ScrollView and the
		// window agree.
		int pixel_widthWindow = (int) (dm.widthPixels * 0.8);
		// 获取屏幕高度
		float pixel_height = dm.heightPixels;
		// Vertical spacing is in fortieths of the screen height. On a 720 px screen spacing is
		// 18, doubleSpacing is 36 and tripleSpacing is 54.
		int spacing = (int)pixel_height/40;
		int doubleSpacing = (int)pixel_height*2/40;
		int tripleSpacing = (int)pixel_height*3/40;
		  
		Log.v("xyf", "dm.widthPixels =" + dm.widthPixels+";dm.heightPixels = "+dm.heightPixels);
		System.out.println("dipwith = " + pixel_widthWindow);
		// The background color is fully transparent, so only ll_content's rounded light-gray
		// background shows as the dialog's visible shape.
		this.getWindow().setBackgroundDrawable(PhoneInfoTools.GetCorner(0.1f, Color.argb(0, 255, 255, 255)));
		ScrollView ll_MainView = new ScrollView(context);
		LayoutParams mLayoutwrap = new LayoutParams(pixel_widthWindow, (int)pixel_height);
		ll_MainView.setLayoutParams(mLayoutwrap);
		// Top padding of tripleSpacing pushes the card down inside the full-height scroll view.
		ll_MainView.setPadding(0, tripleSpacing, 0, 0);//间隔
		LinearLayout ll_content = new LinearLayout(context);
		mLayoutwrap = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		ll_content.setLayoutParams(mLayoutwrap);
		ll_content.setOrientation(LinearLayout.VERTICAL);
		ll_content.setBackgroundDrawable(PhoneInfoTools.GetCorner(10.0f,
				Color.rgb(240, 240, 240)));
		RelativeLayout rl_main = new RelativeLayout(context);
		mLayoutwrap = new LayoutParams(LayoutParams.FILL_PARENT,
				titleHeight);
		rl_main.setLayoutParams(mLayoutwrap);
		rl_main.setPadding(0, padding, smallPadding, padding);
		PhoneInfoTools.toCornerTop(rl_main, 10.0f);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				closeButtonSize, closeButtonSize);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView tv_main = new TextView(context);
		tv_main.setText("中国联通沃商店游戏中心");
		tv_main.setTextColor(Color.WHITE);
		tv_main.setLayoutParams(titleParams);
		final Button btn_Right = new Button(context);
		InputStream is;
		// If close.png cannot be opened, the close button keeps its default Button background and
		// the dialog still builds.
		try {
			is = context.getAssets().open("close.png");
			Drawable drawable = Drawable.createFromStream(is, "close.png");
			is.close();
			btn_Right.setBackgroundDrawable(drawable);
		} catch (IOException e) {

			e.printStackTrace();
		}
		btn_Right.setLayoutParams(closeParams);
		rl_main.addView(tv_main);
		rl_main.addView(btn_Right);
		LinearLayout ll_Logo = new LinearLayout(context);
		mLayoutwrap = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll_Logo.setLayoutParams(mLayoutwrap);
		ll_Logo.setOrientation(LinearLayout.HORIZONTAL);
		ll_Logo.setGravity(Gravity.CENTER_HORIZONTAL);
		ll_Logo.setBackgroundColor(Color.rgb(255, 240, 240));
		ll_Logo.setPadding(0, spacing, 0, spacing);
		final LinearLayout ll_ChinaIcon = new LinearLayout(context);
		mLayoutwrap = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ll_ChinaIcon.setLayoutParams(mLayoutwrap);
		ll_ChinaIcon.setOrientation(LinearLayout.VERTICAL);
		ll_ChinaIcon.setGravity(Gravity.CENTER_HORIZONTAL);
		final ImageView iv_ChinaIcon = new ImageView(context);
		mLayoutwrap = new LayoutParams(LayoutParams.WRAP_CONTENT,
				 (int)pixel_height*8/40);
		iv_ChinaIcon.setLayoutParams(mLayoutwrap);
		iv_ChinaIcon.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
		iv_ChinaIcon.setAdjustViewBounds(true);
		ll_ChinaIcon.addView(iv_ChinaIcon);
		final View view_gap = new View(context);
		mLayoutwrap = new LayoutParams(lineThickness,
				LayoutParams.FILL_PARENT);
		view_gap.setLayoutParams(mLayoutwrap);
		view_gap.setBackgroundColor(Color.rgb(255, 240, 240));
		view_gap.setPadding(closeButtonSize, 0, closeButtonSize, 0);
		LinearLayout ll_WoStore = new LinearLayout(context);
		mLayoutwrap = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ll_WoStore.setLayoutParams(mLayoutwrap);
		ll_WoStore.setOrientation(LinearLayout.VERTICAL);
		ll_WoStore.setGravity(Gravity.CENTER_HORIZONTAL);
		ll_WoStore.setPadding(logoPadding, 0, 0, 0);
		ImageView iv_WoStore = new ImageView(context);
		mLayoutwrap = new LayoutParams(LayoutParams.WRAP_CONTENT,
				 (int)pixel_height*8/40);
		iv_WoStore.setLayoutParams(mLayoutwrap);
		iv_WoStore.setImageBitmap(getBitMapDrawable("wostore_logo.png"));
		iv_WoStore.setAdjustViewBounds(true);
		ll_WoStore.addView(iv_WoStore);
		ll_Logo.addView(ll_ChinaIcon);
		ll_Logo.addView(view_gap);
		ll_Logo.addView(ll_WoStore);
		View view_Line = new View(context);
		mLayoutwrap = new LayoutParams(LayoutParams.FILL_PARENT,
				lineThickness);
		view_Line.setLayoutParams(mLayoutwrap);
		view_Line.setBackgroundColor(Color.rgb(116, 116, 116));
		LinearLayout ll_DesContent = new LinearLayout(context);
		mLayoutwrap = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll_DesContent.setLayoutParams(mLayoutwrap);
		ll_DesContent.setPadding(padding, spacing,
				padding, doubleSpacing);// 说明文字
		LinearLayout ll_Button = new LinearLayout(context);
		mLayoutwrap = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll_Button.setLayoutParams(mLayoutwrap);
		ll_Button.setOrientation(LinearLayout.HORIZONTAL);
		ll_Button.setPadding(0, spacing, 0, spacing);
		ll_Button.setGravity(Gravity.CENTER);
		final Button button_OK = new Button(context);//确认按钮
		// Exit button width is 4/10 of the dialog width, so a 1024 px dialog gives 409 px after
		// integer division.
		mLayoutwrap = new LayoutParams(pixel_widthWindow*4/10,
				 buttonHeight);
		button_OK.setLayoutParams(mLayoutwrap);
		button_OK.setText("退出");
		button_OK.setTextColor(Color.WHITE);
		try {
			InputStream isbtn = context.getAssets().open("btn_ac.png");
			Drawable drawableBtnOk = Drawable.createFromStream(isbtn, "btn_ac.png");
			isbtn.close();
			button_OK.setBackgroundDrawable(drawableBtnOk);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Empty spacer, as wide as the close button, placed after the exit button in the centered
		// row.
		View btn_gapview = new View(context);
		mLayoutwrap = new LayoutParams(closeButtonSize, 
				 buttonHeight);
		btn_gapview.setLayoutParams(mLayoutwrap);
		ll_Button.addView(button_OK);
		ll_Button.addView(btn_gapview);
		LinearLayout ll_View = new LinearLayout(context);
		mLayoutwrap = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll_View.setLayoutParams(mLayoutwrap);
		ll_View.setGravity(Gravity.CENTER_HORIZONTAL);
		ll_View.setOrientation(LinearLayout.VERTICAL);
		ll_View.setPadding(0, spacing, 0, 0);
		View view_gapV = new View(context);
		// Divider is 80% of the dialog width: 819 px on a 1024 px dialog.
		mLayoutwrap = new LayoutParams((int) (pixel_widthWindow * 0.8),
				lineThickness);
		view_gapV.setLayoutParams(mLayoutwrap);
		view_gapV.setBackgroundColor(Color.rgb(150, 150, 150));
		ll_View.addView(view_gapV);// 中间线段
		LinearLayout ll_Bottom = new LinearLayout(context);
		mLayoutwrap = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll_Bottom.setLayoutParams(mLayoutwrap);
		ll_Bottom.setOrientation(LinearLayout.VERTICAL);
		ll_Bottom.setPadding(0, spacing, 0, spacing);
		// The order of these addView calls is the top-to-bottom order of the sections in the card.
		ll_content.addView(rl_main);
		ll_content.addView(ll_Logo);
		ll_content.addView(view_Line);
		ll_content.addView(ll_DesContent);
		
		ll_content.addView(ll_Button);
		ll_content.addView(ll_View);
		ll_content.addView(ll_Bottom);
		ll_MainView.addView(ll_content);
		//最外层布局
		button_OK.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns true for every action, so this handler consumes the whole touch sequence
				// and the Button's own click handling never runs. Pressed feedback comes only from
				// the manual image swaps below.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					
					try {
						InputStream isbtnDown = context
								.getAssets().open("btn_ac_click.png");
						Drawable drawableBtnDown = Drawable
								.createFromStream(isbtnDown, "btn_ac_click.png");
						isbtnDown.close();
						button_OK.setBackgroundDrawable(drawableBtnDown);
					} catch (Exception e1) {
						e1.printStackTrace();
					}	
					break;
				// The exit runs on any ACTION_UP, wherever the finger lifts. Clickability is
				// cleared first, and the dialog is dismissed before its Activity finishes, so the
				// dialog window is not left attached to a finishing Activity.
				case MotionEvent.ACTION_UP:	
					try {
						InputStream isbtnDown = context
								.getAssets().open("btn_ac.png");
						Drawable drawableBtnDown = Drawable
								.createFromStream(isbtnDown, "btn_ac.png");
						isbtnDown.close();
						button_OK.setBackgroundDrawable(drawableBtnDown);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					button_OK.setClickable(false);
					CuccExitLandscapeDialog.this.dismiss();
	    			((Activity) getMyContext()).finish();
					break;
				// Covers ACTION_MOVE and ACTION_CANCEL. Since moves arrive during a press, the
				// first move already restores the normal image.
				default:
					try {
						InputStream isbtnDown = context
								.getAssets().open("btn_ac.png");
						Drawable drawableBtnDown = Drawable
								.createFromStream(isbtnDown, "btn_ac.png");
						isbtnDown.close();
						button_OK.setBackgroundDrawable(drawableBtnDown);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				}
				return true;
			}
		});
		
		btn_Right.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP acts here: it dismisses the dialog without finishing the
				// Activity.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
						break;
				case MotionEvent.ACTION_UP:	
					btn_Right.setClickable(false);
					CuccExitLandscapeDialog.this.dismiss();
					break;
				}
				// Returning false lets the Button's default touch handling run as well.
				return false;
			
		}});
		
		this.setContentView(ll_MainView);
		// The window size is made to match the ScrollView: 80% of the screen width and the full
		// screen height.
		lp.width = pixel_widthWindow; // 宽度
		lp.height = (int) (pixel_height); // 高度
		this.getWindow().setAttributes(lp);
		// Touches outside the window do not dismiss, so only the close button, the exit button and
		// the back key can.
		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Reads the current width in pixels from the given Activity's default display. The result does
	 * not depend on this dialog's own context.
	 */
	public int getScreenWidth(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Dismisses only on the initial press, so auto-repeat events from a held key are ignored.
		// The event still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount()==0) {
				this.dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取bitmap
	 * 
	 * @param pngname
	 *            assets中的图片名
	 * @return 缩放后的bitmap
	 */
	public Bitmap getBitMapDrawable(String pngname) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = context.getAssets().open(pngname);
			byte[] bytes = readInputStream(is);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			
			// The first decode reads only the dimensions, without pixels, so the sample size can
			// be chosen before the real decode.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
			int height = opt.outHeight;
			opt.inJustDecodeBounds = false;

			float realHeight = 200;// 定义高度
			// Sample size is the integer quotient of the height by 200, with a minimum of 1. A 450
			// px asset gives 2 and decodes at about 225 px. A 150 px asset gives 0, which is
			// raised to 1 for full size.
			int sampleSize = (int) (height / realHeight);
			if (sampleSize <= 0) {
				sampleSize = 1;
			}
			opt.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					opt);
		} catch (IOException e) {
			// An IOException leaves bitmap null, and that null is returned to the caller.
			e.printStackTrace();
		}finally{
			try {
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * Copies the stream into a byte array in 1024-byte chunks until read returns -1. A read error
	 * is logged and the bytes gathered so far are returned, possibly an empty array. The stream
	 * passed in is closed here, so the caller must not read from it afterwards.
	 */
	public byte[] readInputStream(InputStream inStream){
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			while( (len = inStream.read(buffer)) != -1  ){
				outStream.write(buffer, 0, len);
			}
			outStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] strData = outStream.toByteArray();
		try {
			inStream.close();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strData;
	}
}
