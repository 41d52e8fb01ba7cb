/*
 * Stand-in for the operator's game-billing SDK, which no registry serves: only the callback type
 * that GameLauncherActivity hands to OpeningAnimation.
 */
package cn.cmgame.billing.api;

public class GameInterface {

	public interface AnimationCompleteCallback {
		void onAnimationCompleted(boolean isMusicEnabled);
	}
}
