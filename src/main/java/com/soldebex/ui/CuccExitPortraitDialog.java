/*
 * Builds a modal exit prompt entirely in code: a header with a title and a close button, a body
 * with two tappable images, and an exit button. The constructor stores the context and callback,
 * then builds the whole view tree at once. Every size comes either from dip conversions or from
 * the screen metrics of the Activity the context must be. On touch, each control swaps between
 * normal and pressed images loaded from assets. On release it either launches another package or a
 * web address, or reports confirm or cancel to the optional CuccExitCallback, and then dismisses
 * the dialog.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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

/**
 * 
 * 继承Dialog的类，用于退出的提示框
 *
 */
public class CuccExitPortraitDialog extends Dialog {
	/**
	 * Optional listener for the exit or close choice; both button touch handlers check it for null
	 * before calling it.
	 */
	private CuccExitCallback exitCallback;
	public static final int ENSURE = 1;
	public static final int CANCEL = 2;
	public static final int OTHERPAY = 5;
	private DensityUtil densityUtil;
	/**
	 * The touch handlers read this field when they fire, so a context set later with setMyContext
	 * is the one used for their asset reads and launches; the layout itself is built once in the
	 * constructor.
	 */
	private Context myContext;

	public Context getMyContext() {
		return myContext;
	}

	public void setMyContext(Context context) {
		this.myContext = context;
	}

	/**
	 * Builds the complete view tree immediately, so the dialog can be shown as soon as it is
	 * constructed. The context must be an Activity, because buildLayout casts it to read screen
	 * metrics and orientation.
	 */
	public CuccExitPortraitDialog(final Context context, CuccExitCallback callback) {
		super(context, android.R.style.Theme_Dialog);
		myContext = context;
		this.exitCallback = callback;
		densityUtil = new DensityUtil(myContext);
		buildLayout();
	}

	public interface PSmsOneSureListener {
		public void OneSure(int num);
	}

	/**
	 * 构建自己的布局
	 */
	private void buildLayout() {
		// Must come before the setContentView call at the end of this method, since the framework
		// throws if a window feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/***** 所有的尺寸 *****/
		int lineThickness = DensityUtil.dip2px(1);
		int padding = DensityUtil.dip2px(3);
		int smallPadding = DensityUtil.dip2px(5);
		int sizeHead = DensityUtil.dip2px(30);
		int heightHead = DensityUtil.dip2px(40);
		int largePadding = DensityUtil.dip2px(10);
		int heightButton = DensityUtil.dip2px(50);
		/********************/
		WindowManager.LayoutParams l = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) myContext).getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕分辨率
		int width = 0;
		int height = 0;
		// 自适应相关
		if (((Activity) myContext).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { // 竖屏横屏均为竖屏的处理
			width = (int) (dm.widthPixels * 0.9);
			height = (int) (dm.heightPixels * 0.6);
		} else { // 竖屏下的横屏处理
			width = (int) (dm.widthPixels * 0.6);
			height = (int) (dm.heightPixels * 0.9);
		}
		// Spacing in fortieths of the dialog height, truncated. For height 1152 this gives spacing
		// 28, doubleSpacing 57 and tripleSpacing 86.
		int spacing = height / 40;
		int doubleSpacing = height * 2 / 40;
		int tripleSpacing = height * 3 / 40;

		Log.v("dev", "dm.widthPixels =" + dm.widthPixels + ";dm.heightPixels = " + dm.heightPixels);
		// 初始化最大的布局
		getWindow().setBackgroundDrawable(
				PhoneInfoTools.GetCorner(0.1f, Color.argb(0x00, 0xFF, 0xFF, 0xFF)));
		// The window background set just above uses a color with alpha 0, so the visible panel is
		// mainLayout with its own rounded light-gray background. The ScrollView lets the content
		// scroll when it is taller than the window.
		ScrollView mainscroll = new ScrollView(myContext);
		mainscroll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// This top padding leaves a transparent gap above the panel, for example 86 px when height
		// is 1152.
		mainscroll.setPadding(0, tripleSpacing, 0, 0);
		LinearLayout mainLayout = new LinearLayout(myContext);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundDrawable(PhoneInfoTools.GetCorner(10f,
				Color.rgb(240, 240, 240)));
		// 初始化顶部的布局
		RelativeLayout mainHeadLayout = new RelativeLayout(myContext);
		// Fixed 40 dp tall header: the title is centered, and the 30 dp square close button is
		// pinned to the right edge and centered vertically.
		mainHeadLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, heightHead));
		mainHeadLayout.setPadding(0, padding, smallPadding, padding);
		PhoneInfoTools.toCornerTop(mainHeadLayout, 10);
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				sizeHead, sizeHead);
		headParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		headParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams headTextParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView mainHeadText = new TextView(myContext);
		mainHeadText.setText("中国联通沃商店游戏中心");
		mainHeadText.setTextColor(Color.WHITE);
		mainHeadText.setLayoutParams(headTextParams);
		Button btn = new Button(myContext);
		// If the close-button asset cannot be opened, the error is only logged and the button
		// keeps its default background.
		try {
			btn.setBackgroundDrawable(Drawable.createFromStream(myContext.getAssets().open("exit_close.png"),"exit_close.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		btn.setLayoutParams(headParams);
		mainHeadLayout.addView(mainHeadText);
		mainHeadLayout.addView(btn);
		// 初始化中间的布局
		LinearLayout mainBodyLayout = new LinearLayout(myContext);
		mainBodyLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mainBodyLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainBodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainBodyLayout.setBackgroundColor(Color.rgb(255, 240, 240));
		mainBodyLayout.setPadding(0, tripleSpacing, 0, tripleSpacing);
		// 百宝箱部分
		LinearLayout mainBodyLeftLayout = new LinearLayout(myContext);
		mainBodyLeftLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mainBodyLeftLayout.setOrientation(LinearLayout.VERTICAL);
		mainBodyLeftLayout.setGravity(Gravity.CENTER);
		mainBodyLeftLayout.setPadding(0, 0, largePadding, 0);
		final ImageView bodyIcon = new ImageView(myContext);
		bodyIcon.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// getBitMapDrawable returns null when the asset cannot be read, which leaves the view
		// without an image.
		bodyIcon.setImageBitmap(getBitMapDrawable("client_link.png"));
		bodyIcon.setAdjustViewBounds(true);
		LinearLayout bodyLeftTextLayout = new LinearLayout(myContext);
		bodyLeftTextLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		bodyLeftTextLayout
				.setPadding(doubleSpacing, padding, doubleSpacing, padding);
		TextView bodyLeftText = new TextView(myContext);
		bodyLeftText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		String str = "更多游戏请点这里 ";
		SpannableString msp = new SpannableString(str);
		msp.setSpan(new ForegroundColorSpan(Color.rgb(100, 100, 100)), 0,
				str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		bodyLeftText.setText(msp);
		bodyLeftText.setTextSize(12);
		bodyLeftText.setGravity(Gravity.CENTER);

		bodyLeftTextLayout.addView(bodyLeftText);
		mainBodyLeftLayout.addView(bodyIcon);
		mainBodyLeftLayout.addView(bodyLeftTextLayout);
		// 中间的线
		View lineMain = new View(myContext);
		lineMain.setLayoutParams(new ViewGroup.LayoutParams(lineThickness,
				ViewGroup.LayoutParams.FILL_PARENT));
		lineMain.setBackgroundColor(Color.rgb(255, 240, 240));
		lineMain.setPadding(spacing, 0, spacing, 0);
		// 游戏中心部分
		LinearLayout mainBodyRightLayout = new LinearLayout(myContext);
		mainBodyRightLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mainBodyRightLayout.setOrientation(LinearLayout.VERTICAL);
		mainBodyRightLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainBodyRightLayout.setPadding(largePadding, 0, 0, 0);
		final ImageView bodyIconRight = new ImageView(myContext);
		// The height is height*8/40, a fifth of the dialog height, so 153 px for height 768.
		// setAdjustViewBounds lets the width follow the image's aspect ratio.
		bodyIconRight.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, height * 8 / 40));
		bodyIconRight.setAdjustViewBounds(true);
		bodyIconRight.setImageBitmap(getBitMapDrawable("wo_game.png"));
		mainBodyRightLayout.addView(bodyIconRight);

		// 包装
		mainBodyLayout.addView(mainBodyLeftLayout);
		mainBodyLayout.addView(lineMain);
		mainBodyLayout.addView(mainBodyRightLayout);
		// 最下面的线
		View lineBody = new View(myContext);
		lineBody.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, lineThickness));
		lineBody.setBackgroundColor(Color.rgb(200, 200, 200));
		// 初始化底部的布局
		LinearLayout mainButtonLayout = new LinearLayout(myContext);
		// The height is height*4/13, truncated, so 236 px for height 768. It holds the exit button
		// plus a 10 dp spacer view below it.
		mainButtonLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height*4/13));
		mainButtonLayout.setOrientation(LinearLayout.VERTICAL);
		mainButtonLayout.setPadding(0, doubleSpacing, 0, spacing);
		mainButtonLayout.setGravity(Gravity.CENTER);
		final Button mainButtonExitButton = new Button(myContext);
		// The exit button is half the dialog width (324 px for width 648) and 50 dp tall.
		mainButtonExitButton.setLayoutParams(new ViewGroup.LayoutParams(width/2,
				heightButton));
		mainButtonExitButton.setText("退出");
		mainButtonExitButton.setTextColor(Color.WHITE);// 字体
		try {
			mainButtonExitButton.setBackgroundDrawable(Drawable.createFromStream(
					myContext.getAssets().open("exit_button.png"),"exit_button.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		View lineButton = new View(myContext);
		lineButton.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, largePadding));
		mainButtonLayout.addView(mainButtonExitButton);
		mainButtonLayout.addView(lineButton);

		// 初始化底部text
		LinearLayout mainButtomLayout = new LinearLayout(myContext);
		mainButtomLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mainButtomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainButtomLayout.setOrientation(LinearLayout.VERTICAL);
		mainButtomLayout.setPadding(0, spacing, 0, 0);
		
		View lineSecondButton = new View(myContext);
		ViewGroup.LayoutParams lineSecondButtonLayoutParams = new ViewGroup.LayoutParams(
				(int) (width*0.8), lineThickness);
		lineSecondButton.setLayoutParams(lineSecondButtonLayoutParams);
		lineSecondButton.setBackgroundColor(Color.rgb(150, 150, 150));
		mainButtomLayout.addView(lineSecondButton);
		
		// 包装
		mainLayout.addView(mainHeadLayout);
		mainLayout.addView(mainBodyLayout);
		mainLayout.addView(lineBody);
		mainLayout.addView(mainButtonLayout);
		mainscroll.addView(mainLayout);
		// 单机事件

		bodyIconRight.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction())

				{

				case MotionEvent.ACTION_DOWN:// 按下

				case MotionEvent.ACTION_MOVE:// 滑动

					try {
						bodyIconRight.setImageBitmap(getBitMapDrawable("wo_game_down.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				// On release, the normal image is restored and the package's launch intent is
				// started. If that throws, a VIEW intent for a web address is tried instead, and a
				// failure there is only logged. The dialog is dismissed whatever the outcome, and
				// no callback is told.
				case MotionEvent.ACTION_UP:// 抬起

					try {
						bodyIconRight.setImageBitmap(getBitMapDrawable("wo_game.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 跳到百宝箱
					PackageManager packageManager = myContext
							.getPackageManager();
					String str = "com.unicom.android.game";
					Intent intent;
					try {
						intent = packageManager.getLaunchIntentForPackage(str);
						myContext.startActivity(intent);

					} catch (Exception e) {
						try {
							Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://wostore.cn/game"));
							myContext.startActivity(viewIntent);	
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}

					dismiss();

					break;

				// ACTION_CANCEL and any other action restore the normal image without launching
				// anything.
				default:
					try {
						bodyIconRight.setImageBitmap(getBitMapDrawable("wo_game.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				}

				return true;

			}
		});
		// 单机事件
		bodyIcon.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction())

				{

				case MotionEvent.ACTION_DOWN:// 按下

				case MotionEvent.ACTION_MOVE:// 滑动
					try {
						bodyIcon.setImageBitmap(getBitMapDrawable("client_link_down.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case MotionEvent.ACTION_UP:// 抬起

					try {
						bodyIcon.setImageBitmap(getBitMapDrawable("client_link.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 跳到百宝箱
					PackageManager packageManager = myContext
							.getPackageManager();
					String str = "com.unicom.android.game";
					Intent intent;
					try {
						intent = packageManager.getLaunchIntentForPackage(str);
						myContext.startActivity(intent);

					} catch (Exception e) {
						try {
							Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://wostore.cn/game"));
							myContext.startActivity(viewIntent);	
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}

					dismiss();
					break;

				default:
					try {
						bodyIcon.setImageBitmap(getBitMapDrawable("client_link.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				}

				return true;

			}
		});
		// Handles the exit button by touch rather than by click. A press swaps in the pressed
		// background, and a release notifies onConfirmExit and dismisses. Any other action, such
		// as ACTION_CANCEL, only restores the normal background.
		mainButtonExitButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try {
						mainButtonExitButton.setBackgroundDrawable(Drawable
								.createFromStream(myContext.getAssets()
										.open("exit_button_down.png"),"exit_button_down.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					try {
						mainButtonExitButton.setBackgroundDrawable(Drawable
								.createFromStream(myContext.getAssets()
										.open("exit_button.png"),"exit_button.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Clickability is switched off first, then the callback (if set) runs, and
					// dismiss comes last.
					mainButtonExitButton.setClickable(false);
					if (null != exitCallback) {
						exitCallback.onConfirmExit();
					}
					dismiss();
					break;
				default:
					try {
						mainButtonExitButton.setBackgroundDrawable(Drawable
								.createFromStream(myContext.getAssets()
										.open("exit_button.png"),"exit_button.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return true;
			}
		});
		// Same press, release and restore flow as the exit button, except that release reports
		// onCancleExit.
		btn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try {
						btn.setBackgroundDrawable(Drawable
								.createFromStream(myContext.getAssets()
										.open("exit_close_down.png"),"exit_close_down.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					try {
						btn.setBackgroundDrawable(Drawable
								.createFromStream(myContext.getAssets()
										.open("exit_close.png"),"exit_close.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn.setClickable(false);
					if (null != exitCallback) {
						exitCallback.onCancleExit();
					}
					dismiss();
					break;
				default:
					try {
						btn.setBackgroundDrawable(Drawable
								.createFromStream(myContext.getAssets()
										.open("exit_close.png"),"exit_close.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				// Unlike the other listeners, this one returns false, so each event also goes to
				// the Button's own touch handling. Because the Button is clickable it claims the
				// gesture, so later events, including ACTION_UP, still reach this listener.
				return false;
			}
		});
		setContentView(mainscroll);
		// Only the width is forced here; l was read from the window before the content was set.
		// The computed height therefore only scales spacing and section sizes, not the window
		// itself.
		l.width = width;
		getWindow().setAttributes(l);
		// Together with onKeyDown consuming every key, this means outside touches do not close the
		// dialog, leaving the touch handlers as the in-dialog way to close it.
		setCanceledOnTouchOutside(false);

	}

	/**
	 * Returns the default display width in pixels of the given Activity, using the same metrics
	 * query as buildLayout.
	 */
	public int getScreenWidth(Activity a) {
		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

		}
		return true;

	}

	/**
	 * Reads the whole asset into memory, then does a bounds-only decode to get outHeight. The
	 * sample size is outHeight / 200, truncated and raised to at least 1, and then the bytes are
	 * decoded for real. A 450 px tall image gives sample size 2 and decodes about 225 px tall; a
	 * 150 px image gives 0, raised to 1, so it is decoded at full size. Returns null if the asset
	 * cannot be opened.
	 */
	public Bitmap getBitMapDrawable(String fileName) { // 获取本地图片
		InputStream is = null;
		Bitmap ret = null;
		try {
			is = myContext.getAssets().open(fileName);
			byte[] buffer = readInputStream(is);
			BitmapFactory.Options  options = new BitmapFactory.Options(); 
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(buffer, 0, buffer.length,options);
			options.inJustDecodeBounds = false;
			int sampleSize = (int) (options.outHeight / 200f);
			if (sampleSize <= 0)
				sampleSize = 1;
			options.inSampleSize = sampleSize;
			ret = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,options);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	/**
	 * Copies the stream into a byte array in 1 KB chunks until read returns -1, then closes both
	 * streams. A read error is logged and the bytes gathered before it are returned, so the result
	 * can be truncated.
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
		byte[] data = outStream.toByteArray();
		try {
			inStream.close();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 联络开发商的回调接口
	 * 
	 */
	public interface CuccExitCallback {
		/**
		 * Called when the exit button is released, just before the dialog dismisses itself.
		 */
		public void onConfirmExit();
		/**
		 * Called when the header close button is released, just before the dialog dismisses
		 * itself.
		 */
		public void onCancleExit();
	}
}
