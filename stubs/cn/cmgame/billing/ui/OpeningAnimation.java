/*
 * Stand-in for the operator's game-billing SDK splash, which no registry serves: a plain
 * placeholder screen that reports completion after a short time. Where the sound question was to
 * be asked, it is taken as answered yes.
 */
package cn.cmgame.billing.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

public class OpeningAnimation extends View {

	private static final long SPLASH_MILLIS = 2000;

	private final Runnable report;

	public OpeningAnimation(Activity activity, final boolean isNeedSoundAsk, boolean isLowVersion,
			final GameInterface.AnimationCompleteCallback callback) {
		super(activity);
		report = new Runnable() {
			@Override
			public void run() {
				callback.onAnimationCompleted(isNeedSoundAsk);
			}
		};
		postDelayed(report, SPLASH_MILLIS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0, 0x6E, 0xB8));
	}

	public void destroySplash() {
		removeCallbacks(report);
	}
}
