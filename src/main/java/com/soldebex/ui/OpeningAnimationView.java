/*
 * Shows an asset logo on a white screen that fades in, holds, fades out, then notifies the caller.
 * The constructor chains two AlphaAnimations: the fade-in's listener starts the fade-out, and the
 * fade-out's listener invokes the callback. The callback fires about 2.5 s after construction (500
 * ms in, 1000 ms offset, 1000 ms out).
 */
package com.soldebex.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.io.IOException;
import java.io.InputStream;

public class OpeningAnimationView extends View {

	/** 渐出动画 */
	private AlphaAnimation fadeOutAnimation;

	/** 渐入动画 */
	private AlphaAnimation fadeInAnimation;

	private Context context;
	
	/**屏幕信息*/
	private DisplayMetrics displayMetrics;
	
	/**动画播放完毕后的回调*/
	private AnimationPlayCallBack callBack;

	public interface AnimationPlayCallBack{
		void onPlayCallBack();
	}
	

	public OpeningAnimationView(Context context, AnimationPlayCallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(500);
		fadeInAnimation.setAnimationListener(new FadeInListener());
		
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setStartOffset(1000);
		fadeOutAnimation.setDuration(1000);
		// Keeps the view transparent after the fade-out instead of snapping back to opaque before
		// the callback runs.
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setAnimationListener(new FadeOutListener());
		
		displayMetrics = new DisplayMetrics();
		((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		startAnimation(fadeInAnimation);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw the Bitmap.
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawColor(Color.WHITE);

		Bitmap bitmap = null;
		try {
			// The asset is reopened and decoded on every draw; if it cannot be read, only the
			// white background is painted.
			InputStream is = context.getAssets().open("cucc_logo.png");
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (bitmap != null) {
			int startX = 0;
			int startY = 0;
			
			// A bitmap wider than the screen is drawn from x = 0 and centered only vertically; a
			// 400x300 logo on a 720x1280 screen lands at (160, 490).
			if (displayMetrics.widthPixels >= bitmap.getWidth()) {
				startX = (displayMetrics.widthPixels- bitmap.getWidth()) / 2;
				startY = (displayMetrics.heightPixels- bitmap.getHeight() )/ 2;
			}else{
				startY = (displayMetrics.heightPixels- bitmap.getHeight()) / 2;
			}
		
			canvas.drawBitmap(bitmap, startX, startY, paint);
		}

	}
	
	class FadeInListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
			startAnimation(fadeOutAnimation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
	
	class FadeOutListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
			callBack.onPlayCallBack();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
				
		}

		@Override
		public void onAnimationStart(Animation animation) {
	
		}
		
	}

}
