/*
 * Stand-in for StartApp's interstitial (no ad network here): no ad is ever ready, and
 * loading and showing do nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public static void disableSplash() {
	}

	/**
	 * Always false here, unlike StartApp's.
	 */
	public boolean isReady() {
		return false;
	}

	public void showAd() {
	}

	public void loadAd() {
	}
}
