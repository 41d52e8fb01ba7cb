/*
 * Entry activity that picks a launch path from TouchPay.getPayMode. For Operator.CMCC it shows an
 * OpeningAnimation, for Operator.CUCC an OpeningAnimationView, and for Operator.CTCC or any other
 * value it goes straight on. Every path ends in startGameMainActivity, which opens the activity
 * named by the string resource g_class_name and finishes this one. The animation callbacks report
 * a music state code to TouchPay before moving on, and onDestroy releases the CMCC animation if
 * one was created.
 */
package com.belnotec.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.ui.OpeningAnimation;

import com.soldebex.ui.OpeningAnimationView;

public class GameLauncherActivity extends Activity {

	private OpeningAnimation mOpeningAnimation;
	private OpeningAnimationView mOpeningAnimationView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setOrientationSensor();
		Intent in = getIntent();
		// Without an intent the activity stays open with no content and never launches the game.
		if (in == null)
			return;
		TouchPay.Operator operator = TouchPay.getPayMode(this);
		if (operator == TouchPay.Operator.CMCC) {
			useCmccLauncher();
		} else if (operator == TouchPay.Operator.CUCC) {
			useCuccLauncher();
		} else if (operator == TouchPay.Operator.CTCC) {
			useCtccLauncher();
		} else {
			// 其他情况没有启动界面
			startGameMainActivity();
		}

	}

	private void useCmccLauncher() {
		// A missing or empty resource keeps the sound prompt on. Only text that parses as true
		// turns it off, and any other text parses as false and keeps it on.
		String isNoSound = getRString("gc_billing_is_no_sound");
		boolean isNeedSoundAsk = true;
		if (!TextUtils.isEmpty(isNoSound)) {
			boolean noSounds = Boolean.parseBoolean(isNoSound);
			isNeedSoundAsk = !noSounds;
		}

		// Same rule: only text parsing as true enables low-version mode, and an absent resource or
		// any other text leaves it false.
		String isLowVersionStr = getRString("gc_billing_islow_version");
		boolean isLowVersion = false;
		if (!TextUtils.isEmpty(isLowVersionStr)) {
			isLowVersion = Boolean.parseBoolean(isLowVersionStr);
		}

		mOpeningAnimation = new OpeningAnimation(this, isNeedSoundAsk,
				isLowVersion, new GameInterface.AnimationCompleteCallback() {

					@Override
					public void onAnimationCompleted(boolean isMusicEnabled) {
						// The two codes tell TouchPay whether the user enabled or disabled music,
						// and this happens before the game starts.
						if (isMusicEnabled) {
							TouchPay.setGameMusicState(10);
						} else {
							TouchPay.setGameMusicState(11);
						}
						startGameMainActivity();
					}
				});
		setContentView(mOpeningAnimation);
	}

	private void useCuccLauncher() {
		mOpeningAnimationView = new OpeningAnimationView(this,
				new OpeningAnimationView.AnimationPlayCallBack() {

					@Override
					public void onPlayCallBack() {
						// This path always reports code 12, because the view's callback carries no
						// music choice.
						TouchPay.setGameMusicState(12);
						startGameMainActivity();
					}
				});

		setContentView(mOpeningAnimationView);
	}

	private void useCtccLauncher() {
		startGameMainActivity();
	}

	/**
	 * 启动游戏主界面
	 */
	private void startGameMainActivity() {
		// g_class_name must exist. If it does not, getRString returns an empty string and the
		// intent names no activity in this package.
		String openClass = getRString("g_class_name");

		Intent intent = new Intent();
		intent.setClassName(getPackageName(), openClass);
		startActivity(intent);
		// Finishing removes the launcher from the back stack, so pressing back in the game does
		// not return here.
		finish();
	}

	private int getStringId(String name) {
		// getIdentifier returns 0 when this package has no string resource of that name.
		return getResources().getIdentifier(name, "string", getPackageName());
	}

	/**
	 * 获取R文件字符串,不存在时返回空字符串
	 */
	private String getRString(String name) {
		int i = getStringId(name);
		if (i == 0) {
			return "";
		} else {
			return getResources().getString(i);
		}
	}

	/**
	 * 设置屏幕的横竖屏幕显示 *
	 */
	private void setOrientationSensor() {
		// Locks the requested orientation to whatever the device currently shows, so the launch
		// screens do not rotate.
		int ori = getResources().getConfiguration().orientation;
		// Any other orientation re-applies the current request.
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏幕
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏幕
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(getRequestedOrientation());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the CMCC path sets mOpeningAnimation, so this check skips the other paths.
		if (mOpeningAnimation != null) {
			mOpeningAnimation.destroySplash();
			mOpeningAnimation = null;
		}
	}

}
