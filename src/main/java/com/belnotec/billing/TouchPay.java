/*
 * Maps the first five characters of the SIM's IMSI to an Operator constant, with OTHER for any
 * unlisted prefix. A static setter stores the game's music-state number in a class-wide field.
 */
package com.belnotec.billing;

import android.content.Context;

import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;

/**
 * Picks the pay mode from the SIM's operator, read off the IMSI's MCC-MNC.
 */
public class TouchPay {

	public enum Operator {
		CMCC, CUCC, CTCC, OTHER
	}

	private static int gameMusicState;

	public static Operator getPayMode(Context context) {
		String imsi = PhoneInfoTools.getIMSI(context);
		// An IMSI under five characters gives an empty prefix, which matches no case and falls
		// through to OTHER.
		String mccMnc = imsi.length() >= 5 ? imsi.substring(0, 5) : "";
		if (mccMnc.equals("46000") || mccMnc.equals("46002") || mccMnc.equals("46007")) {
			return Operator.CMCC;
		} else if (mccMnc.equals("46001") || mccMnc.equals("46006")) {
			return Operator.CUCC;
		} else if (mccMnc.equals("46003") || mccMnc.equals("46005") || mccMnc.equals("46011")) {
			return Operator.CTCC;
		}
		return Operator.OTHER;
	}

	/**
	 * 10 and 11: music on or off as chosen on the CMCC splash; 12: set by the CUCC opening.
	 */
	public static void setGameMusicState(int state) {
		gameMusicState = state;
	}
}
